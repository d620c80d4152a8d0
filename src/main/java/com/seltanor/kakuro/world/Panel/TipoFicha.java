package com.seltanor.kakuro.world.Panel;

/**
 * Tipo de contenido de un cuadro del panel; ANY solo sirve para consultar.
 */
public enum TipoFicha {NUMERO,PISTA,VACIA,ANY}
