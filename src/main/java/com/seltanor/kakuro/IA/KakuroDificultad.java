/*
 * Holds generation settings: target quality, separacion bounding clue spacing and vertical run
 * length, and the square board's side.
 */
package com.seltanor.kakuro.IA;

public class KakuroDificultad {
    public enum TipoCalidad{BAJA,MEDIA,ALTA,NONE}
    public final TipoCalidad calidad;
    public final int separacion;
    public final int anchoAlto;

    public KakuroDificultad(int separacion, TipoCalidad calidad,int anchoAlto) {
        this.calidad=calidad;
        this.separacion=separacion;
        this.anchoAlto=anchoAlto;
    }
}
