/*
 * Stand-in for the HarokoEngine application class, which can't be had: written from its callers
 * (kakuroAPP, MainActivity). It owns the engine view and hands the start of the game to the
 * callback once the view has its size.
 */
package com.HarokoEngine.Generic;

import android.app.Activity;
import android.content.Context;

import com.HarokoEngine.GraphUtil.HKView;

public abstract class HarokoAPP {

    public interface HarokoAPPCallback {
        void HarokoAppOnLoad();
        void HarokoAPPStart();
        void HarokoAPPStop();
    }

    private final Context context;
    private final HKView vista;
    private HarokoAPPCallback callback;

    public HarokoAPP(Context context) {
        this.context = context;
        vista = new HKView(context, this);
    }

    /**
     * Builds the tree of screens; the view calls it once, when it first gets its size.
     */
    public abstract void init();

    public Activity getAppActivity() {
        return (Activity) context;
    }

    public HKView getMainView() {
        return vista;
    }

    public void registerCallback(HarokoAPPCallback callback) {
        this.callback = callback;
    }

    /**
     * init() and then HarokoAppOnLoad(), on the UI thread, before the first draw.
     */
    public void iniciar() {
        init();
        if (callback != null) {
            callback.HarokoAppOnLoad();
        }
    }
}
