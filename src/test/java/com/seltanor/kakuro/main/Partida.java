package com.seltanor.kakuro.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ActionMenuView;

import com.HarokoEngine.GraphUtil.HKView;
import com.HarokoEngine.GraphUtil.HObject;
import com.seltanor.kakuro.IA.IAKakuro;
import com.seltanor.kakuro.R;
import com.seltanor.kakuro.world.NumeroCuadro;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: MainActivity started as its user starts it, with touches and keys sent to the
 * engine view.
 */
public class Partida {
    /** A saved 3x3 puzzle whose solution is 1 2 / 3 4: rows sum 3 and 7, columns 4 and 6. */
    public static final String TABLERO_3X3 = "<harokoKakuro><Kakuro ALTO=\"3\" ANCHO=\"3\" dificultad1=\"3\""
            + " dificultad2=\"1\"><CuadrosPanel>"
            + "<Cuadro X=\"0\" Y=\"0\" valor=\"PISTA\" pD=\"0\" pI=\"0\"/>"
            + "<Cuadro X=\"1\" Y=\"0\" valor=\"PISTA\" pD=\"0\" pI=\"4\"/>"
            + "<Cuadro X=\"2\" Y=\"0\" valor=\"PISTA\" pD=\"0\" pI=\"6\"/>"
            + "<Cuadro X=\"0\" Y=\"1\" valor=\"PISTA\" pD=\"3\" pI=\"0\"/>"
            + "<Cuadro X=\"1\" Y=\"1\" valor=\"NUMERO\" IA=\"1\">0</Cuadro>"
            + "<Cuadro X=\"2\" Y=\"1\" valor=\"NUMERO\" IA=\"2\">0</Cuadro>"
            + "<Cuadro X=\"0\" Y=\"2\" valor=\"PISTA\" pD=\"7\" pI=\"0\"/>"
            + "<Cuadro X=\"1\" Y=\"2\" valor=\"NUMERO\" IA=\"3\">0</Cuadro>"
            + "<Cuadro X=\"2\" Y=\"2\" valor=\"NUMERO\" IA=\"4\">0</Cuadro>"
            + "</CuadrosPanel></Kakuro></harokoKakuro>";

    final ActivityController<MainActivity> control;
    final MainActivity actividad;
    final HKView vista;
    final KakuroScreen juego;

    static File fichero(String nombre) {
        return new File(kakuroApplication.getConfigRutaFichero() + nombre);
    }

    /** The 3x3 puzzle as the save file, which the next start loads. */
    static void guardaTablero3x3() throws IOException {
        guardaTablero(TABLERO_3X3);
    }

    /** A puzzle as the save file. */
    public static void guardaTablero(String tablero) throws IOException {
        try (FileOutputStream out = new FileOutputStream(fichero("file.xml"))) {
            out.write(tablero.getBytes("UTF-8"));
        }
    }

    Partida() throws InterruptedException {
        control = Robolectric.buildActivity(MainActivity.class).setup();
        actividad = control.get();
        LinearLayout contenedor = actividad.findViewById(R.id.juego);
        esperaHilo(() -> contenedor.getChildCount() > 0);
        vista = (HKView) contenedor.getChildAt(0);
        juego = (KakuroScreen) vista.getChildByName("juego");
    }

    /** Lets a worker thread of the game run, and the main looper take its posts, until done (10 s at most). */
    static void esperaHilo(BooleanSupplier hecho) throws InterruptedException {
        for (int n = 0; n < 2000 && !hecho.getAsBoolean(); n++) {
            Thread.sleep(5);
            pasa(0);
        }
    }

    /** Runs what the main looper has due after ms milliseconds (the game's clock goes on too). */
    static void pasa(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    IAKakuro ia() {
        return (IAKakuro) campo(juego, "ia");
    }

    NumeroCuadro cuadro(int x, int y) {
        return (NumeroCuadro) ia().getCuadroUsuarioHelper(x, y);
    }

    void toca(int accion, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, accion, x, y, 0);
        vista.dispatchTouchEvent(e);
        e.recycle();
        pasa(0);
    }

    void pulsa(float x, float y) {
        toca(MotionEvent.ACTION_DOWN, x, y);
        toca(MotionEvent.ACTION_UP, x, y);
    }

    /** The centre of cell (x, y) on the screen. */
    Point centro(int x, int y) {
        Point esquina = juego.getCoordPanelToScreenCoord(x, y);
        Point siguiente = juego.getCoordPanelToScreenCoord(x + 1, y + 1);
        return new Point(esquina.x - (siguiente.x - esquina.x) / 2, esquina.y - (siguiente.y - esquina.y) / 2);
    }

    void pulsaCuadro(int x, int y) {
        Point c = centro(x, y);
        pulsa(c.x, c.y);
    }

    /** A button found by its name, in its screen's place on the view. */
    void pulsaBoton(String nombre) {
        pulsaBoton(vista.getChildByName(nombre), 0);
    }

    /** Digit buttons stand in a row from the 1, each 2 px after the last. */
    void pulsaDigito(int digito) {
        HObject uno = vista.getChildByName("ButtonNumber");
        pulsaBoton(uno, (digito - 1) * (uno.getAncho() + 2));
    }

    void pulsaBoton(HObject boton, float dx) {
        HObject pantalla = boton.getParent();
        pulsa(pantalla.getposX() + boton.getposX() + dx + boton.getAncho() / 2,
                pantalla.getposY() + boton.getposY() + boton.getAlto() / 2);
    }

    void tecla(int codigo) {
        actividad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, codigo));
        actividad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, codigo));
        pasa(0);
    }

    /** Selects a cell and presses a digit. */
    void pon(int x, int y, int digito) {
        pulsaCuadro(x, y);
        pulsaDigito(digito);
    }

    /** Fills the 3x3 puzzle with its solution, the last digit at (2, 2). */
    void resuelveTablero3x3() {
        pon(1, 1, 1);
        pon(2, 1, 2);
        pon(1, 2, 3);
        pon(2, 2, 4);
    }

    /** The "new game" item as the action bar shows it. */
    MenuItem opcionNuevaPartida() {
        return buscaMenu(actividad.getWindow().getDecorView()).getMenu().findItem(R.id.nuevapartida);
    }

    private static ActionMenuView buscaMenu(View v) {
        if (v instanceof ActionMenuView) {
            return (ActionMenuView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ActionMenuView m = buscaMenu(((ViewGroup) v).getChildAt(i));
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Whether the sound manager played this raw sound. */
    static boolean sono(int rawId) {
        return shadowOf((android.media.SoundPool) campo(kakuroApplication.sndManager, "pool")).wasResourcePlayed(rawId);
    }

    /** A private field of the game, as a test reads what the user sees. */
    static Object campo(Object objeto, String nombre) {
        for (Class<?> c = objeto.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return f.get(objeto);
            } catch (NoSuchFieldException e) {
                // the field is declared higher up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + nombre);
    }
}
