/*
 * Holds one Kakuro clue cell: the target sum for the run to its right and for the run below it,
 * each with its own draw color. RangoKakuro checks a horizontal run against its opening clue's
 * right value and a vertical run against the lower value. PanelKakuro stores clues through the
 * copy constructor, and equals compares position, type and both sums but not colors.
 */
package com.seltanor.kakuro.world;

import android.graphics.Color;

import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.Panel.TipoFicha;

/**
 * Clase que hereda de Cuadro y que sera utilizado para registrar las pistas 
 * hacia la derecha y hacia abajo.
 */
public class PistaCuadro extends Cuadro implements Cloneable{
	
	/**
	 * Protected, so RangoKakuro in the same package writes the sums directly through its
	 * setValorPista methods.
	 */
	protected int longpistaInferior;
	protected int longpistaDerecha;

	private int colorPistaDerecha;
	private int colorPistaInferior;
	
	public int getColorPistaDerecha() {
		return colorPistaDerecha;
	}

	public void setColorPistaDerecha(int colorPistaDerecha) {
		this.colorPistaDerecha = colorPistaDerecha;
	}

	public int getColorPistaInferior() {
		return colorPistaInferior;
	}

	public void setColorPistaInferior(int colorPistaInferior) {
		this.colorPistaInferior = colorPistaInferior;
	}

	public PistaCuadro() {
		super();
		// Tile type PISTA is what equals compares here, and getRangosPanel starts no run on a cell
		// of this type.
		super.valor = TipoFicha.PISTA;
		this.longpistaInferior=0;
		this.longpistaDerecha=0;
		this.colorPistaDerecha = Color.BLACK;
		this.colorPistaInferior = Color.BLACK;
	}
	
	@Override
	public Cuadro clone() {
	    return new PistaCuadro(this);
	  }
	
	public PistaCuadro(int x, int y, int longPistaD, int longPistaI){
		super();
		super.x = x;
		super.y = y;
		super.valor = TipoFicha.PISTA;
		// The argument order is the right sum first, then the lower sum, which is the reverse of
		// the order the fields are declared in.
		this.longpistaDerecha = longPistaD;
		this.longpistaInferior = longPistaI;
		this.colorPistaDerecha = Color.BLACK;
		this.colorPistaInferior = Color.BLACK;
	}
	
	// copia pistas y posicion; los colores quedan por defecto
	public PistaCuadro(PistaCuadro nC){
		// this() sets the type to PISTA and both colors to black before the sums and the position
		// are copied over.
		this();
		this.longpistaDerecha = nC.longpistaDerecha;
		this.longpistaInferior = nC.longpistaInferior;
		this.x = nC.x;
		this.y = nC.y;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof PistaCuadro){
			PistaCuadro novo =(PistaCuadro) obj;
			return ( novo.x == this.x 
					&& novo.y == this.y 
					&& novo.valor == this.valor
					&& novo.longpistaDerecha == this.longpistaDerecha
					&& novo.longpistaInferior == this.longpistaInferior
					);
		}
		return false;
	}
	
	public int getLPistaDerecha() {
		return longpistaDerecha;
	}

	public void setLPistaDerecha(int longpistaDerecha) {
		this.longpistaDerecha = longpistaDerecha;
	}

	public int getLPistaInferior() {
		return longpistaInferior;
	}

	public void setLPistaInferior(int longpistaInferior) {
		this.longpistaInferior = longpistaInferior;
	}
	

	//imprime el cuadro de forma compacta en consola 
		@Override
		public void shortPrint(){
			// The lower sum is printed before the right one, e.g. "I:16 D:7".
			System.out.print("I:"+this.longpistaInferior+" D:"+this.longpistaDerecha);
		}
	
}
