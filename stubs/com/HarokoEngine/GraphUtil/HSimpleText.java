/*
 * Stand-in for the HarokoEngine text object, which can't be had: written from its callers. Its
 * size is measured from the text; the position is the top left corner.
 */
package com.HarokoEngine.GraphUtil;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class HSimpleText extends HObject {

    /** CENTRADO: centred across the parent's width. */
    public enum ALIGN {CENTRADO}

    private final Paint paint = new Paint();
    private String texto;
    private ALIGN align;

    public HSimpleText(Typeface tipo, int textSize, String texto) {
        super(null, 0, 0, 0);
        paint.setTypeface(tipo);
        paint.setTextSize(textSize);
        this.texto = texto;
    }

    public void text(String texto) {
        this.texto = texto;
    }

    public String getText() {
        return texto;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    public void setAlign(ALIGN align) {
        this.align = align;
    }

    @Override
    public float getAncho() {
        return texto == null ? 0 : paint.measureText(texto);
    }

    @Override
    public float getAlto() {
        return paint.descent() - paint.ascent();
    }

    @Override
    public void draw(Canvas c) {
        if (texto == null || texto.isEmpty()) {
            return;
        }
        float x = getposX();
        if (align == ALIGN.CENTRADO && getParent() != null) {
            x = (getParent().getAncho() - getAncho()) / 2f;
        }
        c.drawText(texto, x, getposY() - paint.ascent(), paint);
    }
}
