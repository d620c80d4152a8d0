/*
 * Kakuro grid built on Panel, stored as panel[y][x] while getCuadro takes (x, y). SetCuadro writes
 * cells, keeps the occupied count ocupacion and pushes each written cell onto the front of pila,
 * and removeLast pops from that front and puts an empty number cell back. getPistaAnterior and
 * getPistaPosterior walk a row or column from a cell to the nearest PistaCuadro on each side,
 * getRango gathers the cells between those two clues, and getRangosPanel sweeps the grid to list
 * each run once.
 */
package com.seltanor.kakuro.world;

import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.Panel.Panel;
import com.seltanor.kakuro.world.Panel.TipoFicha;
import com.seltanor.kakuro.world.Panel.TipoVector;

import java.util.ArrayList;
import java.util.List;

public class PanelKakuro extends Panel implements Cloneable{

	public PanelKakuro(){
		this(10,10);
	}
	
	public PanelKakuro(int size){
		this(size, size);
	}
	
	public PanelKakuro(int filas, int columnas){
		super(filas, columnas);
	}
	
	@Override
	public PanelKakuro clone() {
		PanelKakuro panelKakuro = new 
	    	      PanelKakuro(this.ALTO, 
	    	      		this.ANCHO);

	    	    for ( int f = 0; f < this.ALTO; f++ ) {
	    	      for ( int c = 0; c < this.ANCHO; c++ ) {
	    	        // Each cell is copied by its own clone, so clue and number cells of the copy
	    	        // are new objects.
	    	        panelKakuro.panel[f][c] = this.getCuadro(c,f).clone();
	    	      }
	    	    }
	    	    // The list is new, but it holds the same cell objects as the source's pila.
	    	    panelKakuro.pila = new ArrayList<Cuadro>(this.pila);
	    	    // The count is copied so that panelLleno on the copy agrees with the source.
	    	    panelKakuro.ocupacion=this.ocupacion;
	    	    return panelKakuro;
	  }
	
	@Override
	public boolean removeLast(){
		if (!this.pila.isEmpty()){
			// Index 0 is the most recent SetCuadro, so undo runs newest first.
			Cuadro c = this.pila.remove(0);
			// The undone cell becomes an empty NumeroCuadro at the same position, and the count
			// undoes what SetCuadro did.
			this.panel[c.y][c.x] = new NumeroCuadro(c.x, c.y, 0);
			if(!c.valor.equals(TipoFicha.VACIA)){
				ocupacion--;
			}else{
				ocupacion++;
			}
			return true;
		}
		return false;
	}

	@Override
	protected Cuadro[][] init() {
		Cuadro[][] cuadros = new Cuadro[ALTO][ANCHO];
		for (int f = 0; f < ALTO; f++) {
			for (int c = 0; c < ANCHO; c++) {
				cuadros[f][c] = new NumeroCuadro();
				cuadros[f][c].x=c;
				cuadros[f][c].y=f;
				cuadros[f][c].valor = TipoFicha.NUMERO;
			}
		}
		return cuadros;
	}
	
	@Override
	public void SetCuadro(Cuadro c) {
		// The four checks keep x in 0..ANCHO-1 and y in 0..ALTO-1 before anything is written.
		if (c.x < 0) throw new IllegalArgumentException("Cuadro invalido:fuera de rango en x");
		if (c.x > ANCHO-1) throw new IllegalArgumentException("Cuadro invalido:fuera de rango en x");
		if (c.y < 0) throw new IllegalArgumentException("Cuadro invalido:fuera de rango en y");
		if (c.y > ALTO-1) throw new IllegalArgumentException("Cuadro invalido:fuera de rango en y");
		if (c.valor.equals(TipoFicha.ANY)) throw new IllegalArgumentException("Operación invalida: El valor "
				+ c.valor.toString() + " No es válido para escritura");
		//las pistas se guardan como copia del Cuadro 
  		if(c instanceof PistaCuadro){
			this.panel[c.y][c.x] = new PistaCuadro((PistaCuadro) c);
		}else{
			// A non-clue write changes only the tile type of the cell already in place; its digit,
			// marks and color stay.
			this.panel[c.y][c.x].valor = c.valor;
		}
		// A non-VACIA write counts one more occupied cell and a VACIA write one fewer, whatever
		// the cell held before.
		if ( !c.valor.equals(TipoFicha.VACIA)) {
			ocupacion++;
		}else{
			ocupacion--;
		}
		// The pushed object is the argument c itself, not the copy stored in the grid.
		this.pila.add(0, c);    
	}
	
	public PistaCuadro getPistaAnterior(TipoVector t, Cuadro c) {
		if (c == null) throw new IllegalArgumentException("Cuadro no puede ser null");
		if (t == null) throw new IllegalArgumentException("Vector no puede ser null");
		if (!t.equals(TipoVector.HORIZONTAL) && !t.equals(TipoVector.VERTICAL)  ) throw new IllegalArgumentException("Vector incorrecto: solo horizontal o vertical");
		if (c.y >= ALTO) return null;
		if (c.x >= ANCHO) return null;
		if (c.x <= 0) return null;
		if (c.y <= 0) return null;
		int y = c.y;
		int x = c.x;
		
		if(t.equals(TipoVector.HORIZONTAL)){
			x--;
			if(x<0)return null;
		}else{
			y--;
			if(y<0)return null;
		}
		
		boolean found = false;
		Cuadro _c = null;
		// Walks left or up from c's neighbour and stops at the first PistaCuadro. Returns null for
		// c in row 0, column 0 or outside the grid.
		while(found == false && (t.equals(TipoVector.HORIZONTAL) ? x >=0 : y >= 0)) {
			// Horizontal walks x along row c.y; vertical walks y down column c.x. Example: a clue
			// at column 0 and c at x=3 reads columns 2, 1, 0 and stops at 0.
			_c = this.getCuadro(t.equals(TipoVector.HORIZONTAL) ? x : c.x, t.equals(TipoVector.HORIZONTAL) ? c.y : y);
			if(_c instanceof PistaCuadro) {
				found = true;
			}
			if(t.equals(TipoVector.HORIZONTAL)) x--; else y--;
		}
		return found ? (PistaCuadro)_c : null;
	}
	
	public PistaCuadro getPistaPosterior(TipoVector t, Cuadro c) {
		if (c == null) throw new IllegalArgumentException("Cuadro no puede ser null");
		if (t == null) throw new IllegalArgumentException("Vector no puede ser null");
		if (!t.equals(TipoVector.HORIZONTAL) && !t.equals(TipoVector.VERTICAL)  ) throw new IllegalArgumentException("Vector incorrecto: solo horizontal o vertical");
		if (c.y >= ALTO) return null;
		if (c.x >= ANCHO) return null;
		// The same guard as getPistaAnterior, so a cell in row 0 or column 0 also gets null here.
		if (c.x <= 0) return null;
		if (c.y <= 0) return null;
		int y = c.y;
		int x = c.x;
		
		// The search starts one step right or down from c; a cell in the last column or row then
		// has nothing after it.
		y = t.equals(TipoVector.HORIZONTAL) ? y : y+1;
		x = t.equals(TipoVector.HORIZONTAL) ? x+1 : x ;
		
		if( t.equals(TipoVector.HORIZONTAL) ? x >= ANCHO : y >= ALTO)return null;
		
		boolean found = false;
		Cuadro _c = null;
		while(found == false && (t.equals(TipoVector.HORIZONTAL) ? x < ANCHO : y < ALTO)) {
			_c = this.getCuadro(t.equals(TipoVector.HORIZONTAL) ? x : c.x, t.equals(TipoVector.HORIZONTAL) ? c.y : y);
			if(_c instanceof PistaCuadro) {
				found = true;
			}
			if(t.equals(TipoVector.HORIZONTAL)) x++; else y++;
		}
		// A walk that reaches the edge without meeting a clue returns null, which getRango reads
		// as a run that reaches the last column or row.
		return found ? (PistaCuadro)_c : null;
	}
	
	public List<RangoKakuro> getRangosPanel(TipoVector t) {
		List<RangoKakuro> rangos = new ArrayList<RangoKakuro>();
		if(t.equals(TipoVector.HORIZONTAL)) {
			for(int y = 0; y < ALTO; y++) {
				int x = 0;
				Cuadro c =null;
				do {
					c = getCuadro(x, y);
					// Only NUMERO cells start a run; the other cells are stepped over one at a
					// time.
					if(c.valor.equals(TipoFicha.NUMERO)) {
						RangoKakuro r = getRango(t, c);
						// contains uses RangoKakuro.equals, which compares the clue positions and
						// the run length.
						if(!rangos.contains(r)) {
							rangos.add(r); 
						}
						// This skips the cells just collected. Example: a clue at column 0 with
						// number cells at 1 to 3 gives a run of 3 found at x=1, so x jumps to 4.
						x += r.l.size();
					}else {
						x++;
					}
				}while(x < ANCHO);
			}
		}else if(t.equals(TipoVector.VERTICAL)){
			// The vertical sweep goes one column at a time, each one walked from row 0 downward.
			int x = 0;
			Cuadro c =null;
			while(x < ANCHO) {
				int y=0;
				do {
				c = getCuadro(x, y);
				if(c.valor.equals(TipoFicha.NUMERO)) {
					RangoKakuro r = getRango(t, c);
					if(!rangos.contains(r)) {
						rangos.add(r); 
					}
					y += r.l.size();
				}else {
					y++;
				}
				}while(y < ALTO);
			x++;
			}
		}
		return rangos;
	}
	
	public void reseteaCuadrosNumericos() {
		// Each NUMERO cell has its digit and marks cleared; tile type, position and color stay.
		List<Cuadro> cuadros = this.getListaCuadros(TipoFicha.NUMERO);
		for(Cuadro cuadro : cuadros) {
			((NumeroCuadro)cuadro).reset();
		}
	}
	
	public RangoKakuro getRango(TipoVector t, Cuadro c) {
		RangoKakuro rango = new RangoKakuro();
		rango.cO = this.getPistaAnterior(t, c);
		rango.cF = this.getPistaPosterior(t, c);
		if(t.equals(TipoVector.HORIZONTAL)) {
			// Cells are taken from just after the opening clue up to just before the closing one.
			// Example: clues at x=2 and x=6 give cells 3, 4 and 5.
			int i = rango.cO.x +1;
			// With no closing hint the range runs to the last column.
			int max = rango.cF == null ? ANCHO - 1 : rango.cF.x-1;
			for(; i <= max; i++) {
				Cuadro _c =  this.getCuadro(i, c.y);
				rango.addElement(_c);
			}
		}else if (t.equals(TipoVector.VERTICAL)) {
			int i = rango.cO.y +1;
			// As for the rows, a missing closing clue makes the run reach the last row.
			int max = rango.cF == null ? ALTO - 1 : rango.cF.y-1;
			for(; i <= max; i++) {
				Cuadro _c =  this.getCuadro(c.x, i);
				rango.addElement(_c);
			}
		}
		return rango;
	}

	@Override
	public int getOcupados(){
		return ocupacion;
	}

	@Override
	public boolean panelLleno(){
		// Full when every cell is counted, e.g. 100 for the default 10x10 grid.
		return ocupacion == (ANCHO * ALTO );
	}
}
