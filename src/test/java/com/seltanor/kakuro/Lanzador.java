/*
 * Runs MainActivity under Robolectric as an interactive host. It waits for the game view, saves a
 * screenshot, then reads one command per line from standard input until quit, end of input or the
 * activity finishing. Each command becomes a touch, key, menu or dialog action on the activity.
 * After an action, espera lets the threads and the looper run, and a status line reports any
 * dialog showing, any activity started and whether the game closes. shot and unknown lines skip
 * that wait and that report.
 */
package com.seltanor.kakuro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.seltanor.kakuro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The start: MainActivity under Robolectric (the host), used from standard input:
 * tap X Y | back | menu nuevapartida | menu action_settings | yes | no | shot FILE | quit
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

    @Test
    public void juega() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout juego = a.findViewById(R.id.juego);
        // The game view is added to the layout asynchronously, so this polls until its first child
        // appears; the following espera lets layout give it a size.
        while (juego.getChildCount() == 0) {
            espera();
        }
        View v = juego.getChildAt(0);
        espera();
        System.out.println("game view " + v.getWidth() + "x" + v.getHeight() + "; screen: " + foto(a, "kakuro.png"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String linea; !a.isFinishing() && (linea = in.readLine()) != null && !linea.trim().equals("quit"); ) {
            String[] p = linea.trim().split("\\s+");
            // Read before the command runs, so that yes and no act on the dialog showing at that
            // moment.
            Dialog d = ShadowDialog.getLatestDialog();
            switch (p[0]) {
                case "tap":
                    // A tap is a down followed by an up at the same point, in the game view's own
                    // coordinates.
                    toque(v, MotionEvent.ACTION_DOWN, p);
                    toque(v, MotionEvent.ACTION_UP, p);
                    break;
                case "back":
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "menu":
                    // The id is looked up by resource name, so p[1] must be an id name such as
                    // nuevapartida.
                    shadowOf(a).clickMenuItem(a.getResources().getIdentifier(p[1], "id", a.getPackageName()));
                    break;
                case "yes":
                case "no":
                    // yes and no do nothing when no alert dialog is showing.
                    if (d instanceof AlertDialog && d.isShowing()) {
                        ((AlertDialog) d).getButton(p[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE
                                : AlertDialog.BUTTON_NEGATIVE).performClick();
                    }
                    break;
                case "shot":
                    System.out.println("screen: " + foto(a, p[1]));
                    // continue skips the wait and the status line.
                    continue;
                default:
                    System.out.println("unknown: " + linea);
                    continue;
            }
            espera();
            d = ShadowDialog.getLatestDialog();
            // Robolectric records activities the app starts instead of launching them, and this
            // reports the next one.
            Intent i = shadowOf(a).getNextStartedActivity();
            System.out.println(linea.trim() + ": done" + (d != null && d.isShowing() ? "; dialog showing" : "")
                    + (i != null ? "; started " + i : "") + (a.isFinishing() ? "; the game closes" : ""));
        }
    }

    /** Lets the worker threads and the main looper run, animations included. */
    private static void espera() throws InterruptedException {
        // Twenty rounds of a short real sleep, for worker threads, plus 100 ms of looper time
        // each, so every call advances about 2 s of simulated time.
        for (int n = 0; n < 20; n++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void toque(View v, int accion, String[] p) {
        long t = SystemClock.uptimeMillis();
        // X and Y come from the command's second and third words; a missing or non-numeric word
        // throws and ends the run.
        MotionEvent e = MotionEvent.obtain(t, t, accion, Float.parseFloat(p[1]), Float.parseFloat(p[2]), 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String foto(MainActivity a, String nombre) throws Exception {
        View decor = a.getWindow().getDecorView();
        // Draws the whole window, not only the game view, into an ARGB bitmap and writes it as a
        // full-quality PNG relative to the working directory.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        File f = new File(nombre).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }
}
