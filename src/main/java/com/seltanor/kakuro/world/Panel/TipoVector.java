package com.seltanor.kakuro.world.Panel;

/**
 * Direccion de un rango: la fila (HORIZONTAL) o la columna (VERTICAL) de un cuadro.
 */
public enum TipoVector {HORIZONTAL,VERTICAL}
