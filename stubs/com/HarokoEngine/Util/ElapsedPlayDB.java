/*
 * Stand-in for the HarokoEngine play-time store, which can't be had: written from its callers.
 * The play time is kept in milliseconds in the given file.
 */
package com.HarokoEngine.Util;

import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

public class ElapsedPlayDB {
    private final File fichero;
    private long acumulado;
    /** When the running span began, or -1 while stopped. */
    private long inicio = -1;

    public ElapsedPlayDB(String ruta) {
        fichero = new File(ruta);
        try (Scanner s = new Scanner(fichero)) {
            acumulado = s.nextLong();
        } catch (IOException | RuntimeException e) {
            acumulado = 0;
        }
    }

    public synchronized void start() {
        if (inicio < 0) {
            inicio = SystemClock.elapsedRealtime();
        }
    }

    /** Adds the running span and saves it. */
    public synchronized void stop() {
        if (inicio >= 0) {
            acumulado += SystemClock.elapsedRealtime() - inicio;
            inicio = -1;
            try (FileWriter w = new FileWriter(fichero)) {
                w.write(Long.toString(acumulado));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized long getRawtime() {
        return acumulado + (inicio < 0 ? 0 : SystemClock.elapsedRealtime() - inicio);
    }

    /** Back to 0 and the file removed. */
    public synchronized void removeDB() {
        acumulado = 0;
        if (inicio >= 0) {
            inicio = SystemClock.elapsedRealtime();
        }
        fichero.delete();
    }
}
