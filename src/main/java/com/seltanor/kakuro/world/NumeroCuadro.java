/*
 * Holds one white Kakuro cell: the digit placed in it, where 0 means empty, nine pencil-mark flags
 * for the digits 1 to 9, and a draw color. The mark methods take a 1-based digit and map it to
 * slot index-1 of help, and an index outside 1..9 is logged and ignored. clone goes through the
 * copy constructor, and equals compares position, tile type and digit but not marks or color.
 */
package com.seltanor.kakuro.world;

import android.graphics.Color;
import android.util.Log;

import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.Panel.TipoFicha;

/**
 * Clase que hereda de Cuadro y que sera utilizado para registrar los valores
 * numericos y las ayudas (1-9) marcadas en el cuadro.
 */
public class NumeroCuadro extends Cuadro implements Cloneable{
	
	private int kNumero;
	/**
	 * One slot per digit 1..9, at index digit-1; a slot above 0 means that mark is set.
	 */
	private int[] help;

	private int color;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public NumeroCuadro() {
		super();
		super.valor = TipoFicha.NUMERO;
		this.kNumero=0;
		this.help = new int[] {0,0,0,0,0,0,0,0,0};
		this.color = Color.BLACK;
	}
	
	@Override
	public Cuadro clone() {
	    return new NumeroCuadro(this);
	  }
	
	public void reset() {
		kNumero = 0;
		for(int i = 0; i < help.length; i++) {
			help[i] = 0;
		}
	}
	
	public NumeroCuadro(int x, int y, int kNumero){
		super();
		super.x = x;
		super.y = y;
		super.valor = TipoFicha.NUMERO;
		this.help = new int[] {0,0,0,0,0,0,0,0,0};
		this.kNumero=kNumero;
		this.color = Color.BLACK;
	}
	
	// copia numero, posicion y color; las ayudas no se copian
	public NumeroCuadro(NumeroCuadro nC){
		// this() sets tile type NUMERO, black color and a fresh mark array; the lines after it
		// overwrite digit, position and color.
		this();
		this.setNumero(nC.getNumero());
		this.x = nC.x;
		this.y = nC.y;
		this.color = nC.color;
		this.help = new int[] {0,0,0,0,0,0,0,0,0};
	}
	
	public boolean getHelperbyIndex(int index) {
		// For index 3 this reads help[2]; index 0 or 10 fails the range test, is logged and
		// returns false.
		if( 0 < index && index <= this.help.length)return this.help[index-1] > 0;
		Log.i("NumeroCuadro:", "Valores por encima de 9 o por debajo de 1 no admitidos. Ignorando...");
		return false;
	}
	
	public void resetHelperbyIndex(int index) {
		if( 0 < index && index <= this.help.length) this.help[index-1] = 0;
		else Log.i("NumeroCuadro:", "Valores por encima de 9 o por debajo de 1 no admitidos. Ignorando...");
	}
	
	public void  setHelpByIndex(int index) {
		if( 0 < index && index <= this.help.length)this.help[index-1] = 1;
		else Log.i("NumeroCuadro:", "Valores por encima de 9 o por debajo de 1 no admitidos. Ignorando...");
	}
	
	public boolean helpExists() {
		int i = 0;
		while(i < this.help.length) {
			// The i++ sits inside the test, so each slot is read once and the loop stops after the
			// ninth; it returns on the first set mark.
			if(this.help[i++] > 0)return true; 
		}
		return false;
	}
	
	public int getNumero() {
		return kNumero;
	}

	public void setNumero(int kNumero) {
		this.kNumero = kNumero;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof NumeroCuadro){
			NumeroCuadro novo =(NumeroCuadro) obj;
			// Marks and color are not compared, so two cells that differ only in these are equal.
			return ( novo.x == this.x 
					&& novo.y == this.y 
					&& novo.valor == this.valor
					&& novo.kNumero == this.kNumero
					);
		}
		return false;
	}
	
	 //imprime el cuadro de forma compacta en consola 
	@Override
	public void shortPrint(){
		// Zero, and any negative value, prints "*".
		if(kNumero > 0){
			System.out.print(this.kNumero );
		}else{
			System.out.print("*");
		}
	}
}
