package com.seltanor.kakuro.world.Panel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rejilla de cuadros indexada [fila][columna]. ANCHO y ALTO son del ultimo panel creado.
 */
public abstract class Panel {
	public static int ANCHO;
	public static int ALTO;

	protected Cuadro[][] panel;
	protected List<Cuadro> pila;
	protected int ocupacion;

	public Panel(int filas, int columnas) {
		ALTO = filas;
		ANCHO = columnas;
		reset();
	}

	protected abstract Cuadro[][] init();

	public abstract void SetCuadro(Cuadro c);

	public abstract boolean removeLast();

	public abstract int getOcupados();

	public abstract boolean panelLleno();

	/**
	 * Rehace los cuadros con init() y vacia la pila.
	 */
	public void reset() {
		panel = init();
		pila = new ArrayList<Cuadro>();
		ocupacion = 0;
	}

	public Cuadro getCuadro(int x, int y) {
		return panel[y][x];
	}

	/**
	 * El cuadro i recorriendo las filas de arriba abajo, en el orden de getListaCuadros(ANY).
	 */
	public Cuadro getCuadro(int i) {
		return panel[i / panel[0].length][i % panel[0].length];
	}

	public List<Cuadro> getListaCuadros(TipoFicha t) {
		List<Cuadro> lista = new ArrayList<Cuadro>();
		for (Cuadro[] fila : panel) {
			for (Cuadro c : fila) {
				if (t.equals(TipoFicha.ANY) || c.valor.equals(t)) {
					lista.add(c);
				}
			}
		}
		return lista;
	}

	/**
	 * La fila entera de c, indexada por x.
	 */
	public List<Cuadro> getHorizontal(Cuadro c) {
		return new ArrayList<Cuadro>(Arrays.asList(panel[c.y]));
	}

	/**
	 * La columna entera de c, indexada por y.
	 */
	public List<Cuadro> getVertical(Cuadro c) {
		List<Cuadro> lista = new ArrayList<Cuadro>();
		for (Cuadro[] fila : panel) {
			lista.add(fila[c.x]);
		}
		return lista;
	}

	//imprime el panel en consola, cada fila tras margen espacios
	public void print(int margen) {
		for (Cuadro[] fila : panel) {
			for (int i = 0; i < margen; i++) {
				System.out.print(" ");
			}
			for (Cuadro c : fila) {
				c.shortPrint();
				System.out.print(" ");
			}
			System.out.println();
		}
	}
}
