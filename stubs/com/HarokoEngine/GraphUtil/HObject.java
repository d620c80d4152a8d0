/*
 * Stand-in for the HarokoEngine: the common base of what a screen holds (position relative to
 * the parent screen, size, state, name), written from its callers.
 */
package com.HarokoEngine.GraphUtil;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class HObject {
    private final String nombre;
    private float posX;
    private float posY;
    private float ancho;
    private float alto;
    /** 0 shown and active, 2 animating, 3 paused, 4 hidden. */
    private int estado;
    private HUiScreen parent;

    HObject(String nombre, float ancho, float alto, int estado) {
        this.nombre = nombre;
        this.ancho = ancho;
        this.alto = alto;
        this.estado = estado;
    }

    public abstract void draw(Canvas c);

    /** Drawn unless hidden; a screen also draws its children. */
    void dibujar(Canvas c) {
        if (estado != 4) {
            draw(c);
        }
    }

    /** A touch in the parent's coordinates; true when taken. */
    boolean tocar(MotionEvent event) {
        return false;
    }

    HObject buscar(String nombre) {
        return nombre.equals(this.nombre) ? this : null;
    }

    public void setHObjectState(int nuevo) {
        int anterior = estado;
        if (nuevo == anterior) {
            return;
        }
        estado = nuevo;
        if (anterior == 4 && parent != null) {
            parent.alFrente(this);
        }
        onHObjectStateChanged(anterior, nuevo);
    }

    public int getHObjectState() {
        return estado;
    }

    public void onHObjectStateChanged(int lastState, int newState) {
    }

    public void onHKObjectSizeChanged(float x, float y, float ancho, float alto) {
    }

    public void setposXY(float x, float y) {
        posX = x;
        posY = y;
        onHKObjectSizeChanged(posX, posY, getAncho(), getAlto());
    }

    public void setposY(float y) {
        setposXY(posX, y);
    }

    public void setAncho(float ancho) {
        this.ancho = ancho;
        onHKObjectSizeChanged(posX, posY, getAncho(), getAlto());
    }

    public void setAlto(float alto) {
        this.alto = alto;
        onHKObjectSizeChanged(posX, posY, getAncho(), getAlto());
    }

    public float getposX() {
        return posX;
    }

    public float getposY() {
        return posY;
    }

    public float getAncho() {
        return ancho;
    }

    public float getAlto() {
        return alto;
    }

    /** Right edge. */
    public float getDerecha() {
        return posX + getAncho();
    }

    /** Bottom edge. */
    public float getSuelo() {
        return posY + getAlto();
    }

    public HUiScreen getParent() {
        return parent;
    }

    void setParent(HUiScreen parent) {
        this.parent = parent;
    }
}
