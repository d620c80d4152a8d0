package com.seltanor.kakuro.world;

import com.seltanor.kakuro.world.Panel.Cuadro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clase que define los rangos de números de un panel o modelo de Kakuro. Según las reglas del juego los rangos se 
 * definen por dos pistas y la lista de números/componentes que existe entre las dos. 
 * En el caso de la última ficha o la primera ficha, cuando una de las dos pistas no exista, el modelo tendrá la
 * propiedad cO/cF  === null.
 */
public class RangoKakuro {
	
	/**
	 * Clase interna que añade metodos contains para buscar dentro de 
	 * la lista tanto valores enteros como valores Cuadro, junto con Cuadros NumeroCuadro.
	 */
	public class ListaCuadros<T> extends ArrayList<T> {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Funcion especial para buscar dentro de la lista un numero, 
		 * Casteado a Cuadro o a NumeroCuadro, solamente cuando se esten comparando 
		 * numeros
		 */
		public boolean containsEquals(Integer n){
			for (int i = 0; i < this.size(); i++) {
				// The casts assume every element is a NumeroCuadro; any other Cuadro throws
				// ClassCastException.
				if(((NumeroCuadro)this.get(i)).getNumero() == n ) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Funcion especial para buscar dentro de la lista un Cuadro/NumeroCuadro, 
		 * solamente se comparan las coordenadas de los puntos y 
		 * se asume que no existe a la misma altura, un cuadro con otro
		 * tendo ámbolos el mismo valor
		 */
		public boolean containsCuadroXY(Cuadro c){
			for (int i = 0; i < this.size(); i++) {
				if(((NumeroCuadro)this.get(i)).x == c.x && ((NumeroCuadro)this.get(i)).y == c.y ) {
					return true;
				}
			}
			return false;
		}
		
	}
	
	protected PistaCuadro cO;
	protected PistaCuadro cF;
	protected final ListaCuadros<Cuadro> l ;
	private ListaCuadros<Cuadro> dup;
	private int acc;
	
	public RangoKakuro() {
		// Ranges start with placeholder hints rather than null; PanelKakuro.getRango replaces them
		// with the found hints or null.
		this.cO = new PistaCuadro();
		this.cF = new PistaCuadro();
		this.l = new ListaCuadros<Cuadro>();
		this.dup = new ListaCuadros<Cuadro>();
	}

	public PistaCuadro getPistaOrigen() {
		return cO;
	}

	public PistaCuadro getPistaFinal() {
		return cF;
	}

	public void setPistaOrigen(PistaCuadro cO) {
		this.cO = cO;
	}

	public void setPistaFinal(PistaCuadro cF) {
		this.cF = cF;
	}
	
	public void setValorPistaOrigenD(int v) {
		if(cO != null) this.cO.longpistaDerecha = v;
	}
	
	public void setValorPistaOrigenInf(int v) {
		if(cO != null) this.cO.longpistaInferior = v;
	}
	
	public void setValorPistaFinalD(int v) {
		if(cF != null) this.cF.longpistaDerecha = v;
	}
	
	public void setValorPistaFinalInf(int v) {
		if(cF != null) this.cF.longpistaInferior = v;
	}
	
	public void addElement(Cuadro cuadro) {
		this.l.add(cuadro);
	}
	
	public int getNumerosLength() {
		return this.l.size();
	}

	private int getNumero(NumeroCuadro c) {
		return c.getNumero();
	}
	
	public boolean contieneNumero(int i) {
		for(Cuadro nC : this.l)if(this.getNumero((NumeroCuadro) nC) == i) return true;
		return false;
	}
	
	public boolean contieneCuadroenXY(Cuadro nC) {
		return this.l.containsCuadroXY(nC);
	}

	public Iterator<Cuadro> getIterator() {
		return this.l.iterator();
	}

	public boolean sumaCorrectaV() {
		// Passes if the cells sum to the origin's lower clue, or if that clue is 0 and the range
		// has one cell. Because && binds tighter than ||, both cases also need every cell filled
		// and no repeated digit.
		return (cO.longpistaInferior == 0 && this.l.size() == 1 || this.getSumaRango() == cO.longpistaInferior)
				&& !hayVacios() && this.extraeDuplicados().isEmpty() ;
	}
	
	public boolean sumaCorrectaH() {
		return (cO.longpistaDerecha == 0 && this.l.size() == 1 || this.getSumaRango() == cO.longpistaDerecha) &&
				!hayVacios() && this.extraeDuplicados().isEmpty();
	}

	public boolean hayVacios() {
		for(int i = 0; i < l.size(); i++) {
			if(((NumeroCuadro)this.l.get(i)).getNumero() == 0)return true;
		}
		return false;
	}

	public List<Cuadro> extraeDuplicados() {
		// dup is reused and returned as is, so a new call clears the list an earlier caller still
		// holds.
		dup.clear();
		for(int i = 0; i < l.size(); i++){
			NumeroCuadro c = ((NumeroCuadro)this.l.get(i));
			for(int j = i+1; j < l.size(); j++) {
				NumeroCuadro x = ((NumeroCuadro)this.l.get(j));
				// Zeros are skipped, so empty cells never count as duplicates. A cell can be added
				// more than once: 3,5,3 gives [third, first, third].
				if(x.getNumero() == c.getNumero() && c.getNumero() > 0)this.dup.add(x);
			}
			if(dup.containsEquals(c.getNumero())){
				this.dup.add(c);
			}
		}
		return this.dup;
	}

	public int getSumaRango() {
		int acc = 0;
		for(Cuadro nc : this.l)acc += ((NumeroCuadro)nc).getNumero();
		// Also keeps the last computed sum in the field acc.
		this.acc = acc;
		return this.acc;
	}

	public boolean equals(Object obj){
		if (!(obj instanceof RangoKakuro))return false;
		RangoKakuro otro = (RangoKakuro) obj;
		// Equality looks only at clue positions and cell count, never at cell contents; two
		// ranges with no clues and the same length are equal.
		if(cO == null && otro.cO == null && cF == null && otro.cF == null && this.l.size() == otro.l.size()) {
			return true;
		}
		if(cO == null && otro.cO == null && cF != null && otro.cF != null && cF.x == otro.cF.x && cF.y == otro.cF.y && this.l.size() == otro.l.size()) {
			return true;
		}
		if(cO != null && otro.cO != null && cO.x == otro.cO.x && cO.y == otro.cO.y && cF == null && otro.cF == null && this.l.size() == otro.l.size()) {
			return true;
		}
		// A clue that is null on one side only makes the ranges differ.
		return (cO != null && otro.cO != null && cF != null && otro.cF != null
				&& cO.x == otro.cO.x
				&& cO.y == otro.cO.y
				&& cF.x == otro.cF.x
				&& cF.y == otro.cF.y
				&& this.l.size() == otro.l.size()
				);
	}
}
