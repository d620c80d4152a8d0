/*
 * Stand-in for the HarokoEngine view, which can't be had: written from its callers. It holds the
 * tree of screens, draws it on demand (after touches, keys, invalidateHuiScreens, and each frame
 * while a screen animates) and passes touches and keys down the tree.
 */
package com.HarokoEngine.GraphUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.HarokoEngine.Generic.HarokoAPP;

public class HKView extends View {

    /** View shapes by height/width, from the shortest to the tallest (bars take some height). */
    public enum PANTALLA_R_A {CORTA, NORMAL, PANORAMICA, SUPERPANORAMICA, SUPERPANORAMICA2}

    public Context context;
    private final HarokoAPP happ;
    private HUiScreen raiz;
    private boolean cargada;
    private boolean animando;
    private long ultimoFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long ahora = SystemClock.uptimeMillis();
            animando = raiz != null && raiz.actualizar((ahora - ultimoFrame) / 1000f);
            ultimoFrame = ahora;
            invalidate();
            if (animando) {
                postDelayed(this, 16);
            }
        }
    };

    public HKView(Context context, HarokoAPP happ) {
        super(context);
        this.context = context;
        this.happ = happ;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public HarokoAPP getHapp() {
        return happ;
    }

    /** The root screen: initialised, then shown. */
    public void addScreen(HUiScreen screen) {
        raiz = screen;
        screen.inicializar();
        screen.setHObjectState(0);
    }

    public HObject getChildByName(String nombre) {
        return raiz == null ? null : raiz.buscar(nombre);
    }

    public PANTALLA_R_A getRelacionAspectoPantalla() {
        float relacion = (float) getHeight() / getWidth();
        if (relacion < 1.45f) {
            return PANTALLA_R_A.CORTA;
        } else if (relacion < 1.55f) {
            return PANTALLA_R_A.NORMAL;
        } else if (relacion < 1.65f) {
            return PANTALLA_R_A.PANORAMICA;
        } else if (relacion < 1.8f) {
            return PANTALLA_R_A.SUPERPANORAMICA;
        }
        return PANTALLA_R_A.SUPERPANORAMICA2;
    }

    /** May be called from any thread. */
    public void invalidateHuiScreens() {
        postInvalidate();
    }

    void animar() {
        if (!animando) {
            animando = true;
            ultimoFrame = SystemClock.uptimeMillis();
            postDelayed(frame, 16);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!cargada && w > 0 && h > 0) {
            cargada = true;
            requestFocus();
            happ.iniciar();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (raiz != null) {
            raiz.dibujar(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (raiz != null) {
            raiz.tocar(event);
            invalidate();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return tecla(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return tecla(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    private boolean tecla(int keyCode, KeyEvent event) {
        if (raiz != null && raiz.tecla(keyCode, event)) {
            invalidate();
            return true;
        }
        return false;
    }
}
