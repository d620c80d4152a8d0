/*
 * Stand-in for the HarokoEngine button, which can't be had: written from its callers. The
 * listener hears the ACTION_DOWN inside the button and the ACTION_UP that ends that press.
 */
package com.HarokoEngine.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public class HButton extends HObject {

    /** Bigger: drawn a little bigger while pressed. */
    public enum hoverMode {Bigger}

    private final Bitmap imagen;
    private final hoverMode modo;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private HButtonClickListener listener;
    private int id;
    private boolean pulsado;

    public HButton(Resources res, int idImagen, BitmapFactory.Options opciones, hoverMode modo, String nombre) {
        this(BitmapFactory.decodeResource(res, idImagen, opciones), modo, nombre);
    }

    HButton(Bitmap imagen, hoverMode modo, String nombre) {
        super(nombre, imagen.getWidth(), imagen.getHeight(), 0);
        this.imagen = imagen;
        this.modo = modo;
    }

    public void setOnHBClickListener(HButtonClickListener listener) {
        this.listener = listener;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    Bitmap getImagen() {
        return imagen;
    }

    /** The end of a press, before the listener hears the ACTION_UP. */
    void soltado() {
    }

    @Override
    boolean tocar(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getposX() || event.getX() > getDerecha()
                        || event.getY() < getposY() || event.getY() > getSuelo()) {
                    return false;
                }
                pulsado = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!pulsado) {
                    return false;
                }
                pulsado = false;
                soltado();
                break;
            default:
                return pulsado;
        }
        if (listener != null) {
            listener.onHBClick(this, event);
        }
        return true;
    }

    @Override
    public void draw(Canvas c) {
        float mx = 0;
        float my = 0;
        if (pulsado && modo == hoverMode.Bigger) {
            mx = getAncho() * 0.08f;
            my = getAlto() * 0.08f;
        }
        c.drawBitmap(getImagen(), null, new RectF(getposX() - mx, getposY() - my, getDerecha() + mx, getSuelo() + my), paint);
    }
}
