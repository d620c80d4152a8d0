package com.seltanor.kakuro.world.Panel;

/**
 * Cuadro del panel en la columna x y la fila y.
 */
public class Cuadro {
	public int x;
	public int y;
	public TipoFicha valor;

	public Cuadro() {
		this(0, 0, TipoFicha.VACIA);
	}

	public Cuadro(int x, int y, TipoFicha valor) {
		this.x = x;
		this.y = y;
		this.valor = valor;
	}

	@Override
	public Cuadro clone() {
		return new Cuadro(x, y, valor);
	}

	//imprime el cuadro de forma compacta en consola
	public void shortPrint() {
		System.out.print(valor.toString().charAt(0));
	}
}
