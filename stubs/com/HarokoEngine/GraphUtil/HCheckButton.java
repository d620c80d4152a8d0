/*
 * Stand-in for the HarokoEngine check button, which can't be had: written from its callers. It
 * flips on the ACTION_UP that ends a press, so a listener acting on ACTION_DOWN reads the state
 * before the click.
 */
package com.HarokoEngine.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HCheckButton extends HButton {
    private final Bitmap imagenMarcada;
    private boolean marcada;

    public HCheckButton(Resources res, int idNoMarcada, int idMarcada, BitmapFactory.Options opciones,
                        hoverMode modo, String nombre) {
        super(BitmapFactory.decodeResource(res, idNoMarcada, opciones), modo, nombre);
        imagenMarcada = BitmapFactory.decodeResource(res, idMarcada, opciones);
    }

    public boolean Checked() {
        return marcada;
    }

    public void setChecked(boolean marcada) {
        this.marcada = marcada;
    }

    @Override
    Bitmap getImagen() {
        return marcada ? imagenMarcada : super.getImagen();
    }

    @Override
    void soltado() {
        marcada = !marcada;
    }
}
