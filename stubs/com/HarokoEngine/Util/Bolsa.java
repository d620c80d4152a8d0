/*
 * Stand-in for the HarokoEngine bag, which can't be had: written from its callers. reset() puts
 * back everything that meter() put in.
 */
package com.HarokoEngine.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Bolsa<T> {
    private final int capacidad;
    private final List<T> metidos = new ArrayList<T>();
    private final List<T> dentro = new ArrayList<T>();
    private final Random rnd = new Random();

    public Bolsa(int capacidad) {
        this.capacidad = capacidad;
    }

    public int getCapacidad() {
        return capacidad;
    }

    public void meter(T x) {
        metidos.add(x);
        dentro.add(x);
    }

    public boolean contains(T x) {
        return dentro.contains(x);
    }

    public T extraer(T x) {
        return dentro.remove(x) ? x : null;
    }

    /** A random item; an empty bag throws IllegalArgumentException. */
    public T extraer() {
        return dentro.remove(rnd.nextInt(dentro.size()));
    }

    public void reset() {
        dentro.clear();
        dentro.addAll(metidos);
    }
}
