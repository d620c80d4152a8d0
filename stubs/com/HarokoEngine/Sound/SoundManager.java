/*
 * Stand-in for the HarokoEngine sound manager, which can't be had: written from its callers. The
 * sounds are played through a SoundPool while sound is enabled.
 */
package com.HarokoEngine.Sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private SoundPool pool;
    private Context context;
    private final Map<Integer, Integer> sonidos = new HashMap<Integer, Integer>();
    private float volumen = 1f;
    private boolean activo = true;

    public void initSounds(Context context) {
        this.context = context;
        pool = new SoundPool.Builder().setMaxStreams(4).build();
    }

    public void addSound(int id, int rawId) {
        sonidos.put(id, pool.load(context, rawId, 1));
    }

    public void setVolumen(float volumen) {
        this.volumen = volumen;
    }

    public void enableSound(boolean activo) {
        this.activo = activo;
    }

    public void playSound(int id) {
        Integer sonido = sonidos.get(id);
        if (activo && sonido != null) {
            pool.play(sonido, volumen, volumen, 1, 0, 1f);
        }
    }
}
