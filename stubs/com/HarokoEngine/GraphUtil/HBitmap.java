/*
 * Stand-in for the HarokoEngine bitmap object, which can't be had: written from its callers.
 * Drawn stretched to its size.
 */
package com.HarokoEngine.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class HBitmap extends HObject {
    private Bitmap bitmap;
    private final Paint paint;

    /** Decodes the drawable; its size is the image's. */
    public HBitmap(Resources res, int id, BitmapFactory.Options opciones, Paint paint) {
        this(BitmapFactory.decodeResource(res, id, opciones), paint);
    }

    /** A blank bitmap, ARGB_8888 when no config is given. */
    public HBitmap(int ancho, int alto, Bitmap.Config config) {
        this(Bitmap.createBitmap(ancho, alto, config != null ? config : Bitmap.Config.ARGB_8888), null);
    }

    private HBitmap(Bitmap bitmap, Paint paint) {
        super(null, bitmap.getWidth(), bitmap.getHeight(), 0);
        this.bitmap = bitmap;
        this.paint = paint != null ? paint : new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas c) {
        c.drawBitmap(bitmap, null, new RectF(getposX(), getposY(), getDerecha(), getSuelo()), paint);
    }
}
