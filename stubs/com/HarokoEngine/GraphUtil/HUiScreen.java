/*
 * Stand-in for the HarokoEngine screen, which can't be had: written from its callers. A screen
 * draws its background and its own draw(), then its children in order; touches and keys go to
 * its child screens first, topmost first, then to the screen itself while it is active.
 */
package com.HarokoEngine.GraphUtil;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HUiScreen extends HObject {
    protected Resources res;
    protected int holder_width;
    protected int holder_height;
    protected int metrics_width;

    private final HKView vista;
    private final List<HObject> hijos = new ArrayList<HObject>();
    private final Paint paintFondo = new Paint();
    private HBitmap bitmapFondo;
    private boolean inicializada;
    private View.OnKeyListener oyenteTeclas;

    /**
     * Starts hidden, as large as the view.
     */
    public HUiScreen(HKView vista, String nombre) {
        super(nombre, vista.getWidth(), vista.getHeight(), 4);
        this.vista = vista;
        res = vista.getResources();
        holder_width = vista.getWidth();
        holder_height = vista.getHeight();
        metrics_width = res.getDisplayMetrics().widthPixels;
        paintFondo.setColor(Color.TRANSPARENT);
    }

    public void initScreen() {
        inicializada = true;
    }

    public boolean isInitialized() {
        return inicializada;
    }

    /** Runs initScreen once, then initialises the child screens. */
    void inicializar() {
        if (!inicializada) {
            initScreen();
        }
        for (HObject o : copiaHijos()) {
            if (o instanceof HUiScreen) {
                ((HUiScreen) o).inicializar();
            }
        }
    }

    public void addHObject(HObject o) {
        hijos.add(o);
        o.setParent(this);
        if (inicializada && o instanceof HUiScreen) {
            ((HUiScreen) o).inicializar();
        }
    }

    void alFrente(HObject o) {
        if (hijos.remove(o)) {
            hijos.add(o);
        }
    }

    private List<HObject> copiaHijos() {
        return new ArrayList<HObject>(hijos);
    }

    @Override
    public void setHObjectState(int nuevo) {
        super.setHObjectState(nuevo);
        if (nuevo == 2) {
            vista.animar();
        }
    }

    public void setBackgroundColor(int color) {
        paintFondo.setColor(color);
    }

    public int getBackGroundColor() {
        return paintFondo.getColor();
    }

    public void setBackgroundBitmap(HBitmap bitmap) {
        bitmapFondo = bitmap;
    }

    public void registerOnKeyListener(View.OnKeyListener listener) {
        oyenteTeclas = listener;
    }

    /** The background colour, then the background bitmap stretched over the screen. */
    @Override
    public void draw(Canvas c) {
        c.drawRect(0, 0, getAncho(), getAlto(), paintFondo);
        if (bitmapFondo != null) {
            c.drawBitmap(bitmapFondo.getBitmap(), null, new RectF(0, 0, getAncho(), getAlto()), null);
        }
    }

    @Override
    void dibujar(Canvas c) {
        if (getHObjectState() == 4) {
            return;
        }
        c.save();
        c.translate(getposX(), getposY());
        draw(c);
        for (HObject o : copiaHijos()) {
            o.dibujar(c);
        }
        c.restore();
    }

    /** Called each frame while the screen is animating (state 2). */
    public void update(float dt) {
    }

    /** Updates the animating screens of this tree; true while one still animates. */
    boolean actualizar(float dt) {
        if (getHObjectState() == 4) {
            return false;
        }
        if (getHObjectState() == 2) {
            update(dt);
        }
        boolean animando = getHObjectState() == 2;
        for (HObject o : copiaHijos()) {
            if (o instanceof HUiScreen && ((HUiScreen) o).actualizar(dt)) {
                animando = true;
            }
        }
        return animando;
    }

    /** The screen's own objects (its buttons) get the touch; true when one took it. */
    public boolean updateTouchEvents(MotionEvent event) {
        List<HObject> lista = copiaHijos();
        for (int i = lista.size() - 1; i >= 0; i--) {
            HObject o = lista.get(i);
            if (!(o instanceof HUiScreen) && o.getHObjectState() == 0 && o.tocar(event)) {
                return true;
            }
        }
        return false;
    }

    /** The event comes in the parent's coordinates. */
    @Override
    boolean tocar(MotionEvent event) {
        if (getHObjectState() == 4) {
            return false;
        }
        MotionEvent local = MotionEvent.obtain(event);
        local.offsetLocation(-getposX(), -getposY());
        try {
            List<HObject> lista = copiaHijos();
            for (int i = lista.size() - 1; i >= 0; i--) {
                if (lista.get(i) instanceof HUiScreen && lista.get(i).tocar(local)) {
                    return true;
                }
            }
            return getHObjectState() == 0 && updateTouchEvents(local);
        } finally {
            local.recycle();
        }
    }

    boolean tecla(int keyCode, KeyEvent event) {
        if (getHObjectState() == 4) {
            return false;
        }
        List<HObject> lista = copiaHijos();
        for (int i = lista.size() - 1; i >= 0; i--) {
            if (lista.get(i) instanceof HUiScreen && ((HUiScreen) lista.get(i)).tecla(keyCode, event)) {
                return true;
            }
        }
        return getHObjectState() == 0 && oyenteTeclas != null && oyenteTeclas.onKey(vista, keyCode, event);
    }

    /** This screen or the first of its tree, depth first, with that name. */
    @Override
    HObject buscar(String nombre) {
        HObject encontrado = super.buscar(nombre);
        for (int i = 0; encontrado == null && i < hijos.size(); i++) {
            encontrado = hijos.get(i).buscar(nombre);
        }
        return encontrado;
    }
}
