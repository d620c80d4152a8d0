/*
 * Plays the board through Partida, which drives the activity and the game view as a user does, and
 * checks what each action changes. The actions cover selection, digits and their colours, pencil
 * marks, erasing, help, sound, sharing, finishing a puzzle and the best time, a new game, and
 * pausing and resuming. Most tests first store the fixed 3x3 board with guardaTablero3x3 so the
 * new Partida starts from it, which makes cell positions and clue sums known in advance.
 * kakuroApplication.prefs and playdb carry the sound setting, best times and play time from one
 * Partida to the next.
 */
package com.seltanor.kakuro.main;

import static com.seltanor.kakuro.main.Partida.campo;
import static com.seltanor.kakuro.main.Partida.pasa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.HarokoEngine.GraphUtil.HBitmap;
import com.HarokoEngine.GraphUtil.HCheckButton;
import com.HarokoEngine.GraphUtil.HObject;
import com.HarokoEngine.GraphUtil.HSimpleText;
import com.HarokoEngine.GraphUtil.HUiScreen;
import com.seltanor.kakuro.R;
import com.seltanor.kakuro.world.PistaCuadro;
import com.seltanor.kakuro.world.RangoKakuro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jobs of the board, each run as its user runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    /**
     * Reads the text of a named HSimpleText field of a screen, reached through campo.
     */
    private static String texto(Object pantalla, String campo) {
        return ((HSimpleText) campo(pantalla, campo)).getText();
    }

    @Test
    public void arrancaConUnKakuroNuevo() throws Exception {
        Partida p = new Partida();
        // The progress dialog was shown while the first puzzle was generated, and it is gone once
        // the game has started.
        AlertDialog progreso = (AlertDialog) campo(p.actividad, "alert");
        assertTrue(ShadowDialog.getShownDialogs().contains(progreso));
        assertFalse(progreso.isShowing());
        assertTrue(Partida.fichero("file.xml").exists());
        // The final screen hangs under the game view, which in turn hangs under the base screen.
        assertSame(p.juego, p.vista.getChildByName("final").getParent());
        assertSame(p.vista.getChildByName("base"), p.juego.getParent());
        assertEquals(8, p.ia().getPanelAncho());
        int pistas = 0;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                Object c = p.ia().getCuadroUsuarioHelper(x, y);
                if (c instanceof PistaCuadro) {
                    // Counts the clue cells with a nonzero right or lower clue; every other cell
                    // must start empty.
                    pistas += ((PistaCuadro) c).getLPistaDerecha() + ((PistaCuadro) c).getLPistaInferior() > 0 ? 1 : 0;
                } else {
                    assertEquals(0, p.cuadro(x, y).getNumero());
                }
            }
        }
        assertTrue(pistas > 0);
        assertNotNull(p.vista.getChildByName("ButtonNumber"));
        // The control view's label shows the difficulty's name between dashes.
        assertEquals("-Media-", texto(campo(p.juego, "controlView"), "label"));
    }

    @Test
    public void tocarSeleccionaUnCuadroYSusRangos() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pulsaCuadro(1, 1);
        // Selecting (1, 1) also highlights its row run and its column run, which here reach (2, 1)
        // and (1, 2).
        assertSame(p.cuadro(1, 1), campo(p.juego, "cuadroPulsado"));
        assertTrue(((RangoKakuro) campo(p.juego, "rangoHColor")).contieneCuadroenXY(p.cuadro(2, 1)));
        assertTrue(((RangoKakuro) campo(p.juego, "rangoVColor")).contieneCuadroenXY(p.cuadro(1, 2)));
        // a finger moving onto another cell selects it
        Point c = p.centro(2, 2);
        // A move event alone, with no new down, is enough to change the selection.
        p.toca(MotionEvent.ACTION_MOVE, c.x, c.y);
        assertSame(p.cuadro(2, 2), campo(p.juego, "cuadroPulsado"));
        // outside the panel nothing changes
        p.pulsa(p.vista.getWidth() - 1, 1);
        assertSame(p.cuadro(2, 2), campo(p.juego, "cuadroPulsado"));
        // a cell with pencil marks turns pencil mode on, one without turns it off
        p.pulsaBoton("CheckButtonPencil");
        p.pulsaDigito(5);
        p.pulsaCuadro(1, 1);
        assertFalse(((HCheckButton) p.vista.getChildByName("CheckButtonPencil")).Checked());
        p.pulsaCuadro(2, 2);
        assertTrue(((HCheckButton) p.vista.getChildByName("CheckButtonPencil")).Checked());
        // a clue clears the selection
        p.pulsaCuadro(0, 1);
        // Once a clue is tapped, nothing is selected, so the next digit goes nowhere and (1, 1)
        // stays at 0.
        assertNull(campo(p.juego, "cuadroPulsado"));
        p.pulsaDigito(7);
        assertEquals(0, p.cuadro(1, 1).getNumero());
    }

    @Test
    public void losDigitosSeColoreanYElRepetidoSuena() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pon(1, 1, 1);
        assertEquals(1, p.cuadro(1, 1).getNumero());
        assertEquals(Color.BLACK, p.cuadro(1, 1).getColor());
        // Pressing the digit a cell already holds clears the cell, and the press after that makes
        // no glass sound.
        p.pulsaDigito(1);
        assertEquals(0, p.cuadro(1, 1).getNumero());
        p.pulsaDigito(1);
        assertFalse(Partida.sono(R.raw.glass));
        // A repeat of 1 in the row turns both cells red and plays the glass sound.
        p.pon(2, 1, 1);
        assertEquals(Color.RED, p.cuadro(1, 1).getColor());
        assertEquals(Color.RED, p.cuadro(2, 1).getColor());
        assertTrue(Partida.sono(R.raw.glass));
    }

    @Test
    public void elLapizPoneYQuitaMarcas() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pon(1, 1, 2);
        p.pulsaBoton("CheckButtonPencil");
        p.pulsaDigito(3);
        p.pulsaDigito(5);
        p.pulsaDigito(3);
        // Pressing 3 twice in pencil mode takes that mark off again, and once marks go in, the
        // digit 2 placed earlier is gone.
        assertEquals(0, p.cuadro(1, 1).getNumero());
        assertFalse(p.cuadro(1, 1).getHelperbyIndex(3));
        assertTrue(p.cuadro(1, 1).getHelperbyIndex(5));
        p.pulsaBoton("CheckButtonPencil");
        p.pulsaDigito(4);
        // A digit entered outside pencil mode clears all of the cell's marks.
        assertEquals(4, p.cuadro(1, 1).getNumero());
        assertFalse(p.cuadro(1, 1).helpExists());
    }

    @Test
    public void borrarVaciaElCuadro() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pon(1, 1, 1);
        p.pon(2, 1, 1);
        // Erasing acts on the last selected cell, (2, 1); removing the repeated 1 turns (1, 1)
        // black again.
        p.pulsaBoton("ButtonBorrar");
        assertEquals(0, p.cuadro(2, 1).getNumero());
        assertEquals(Color.BLACK, p.cuadro(1, 1).getColor());
        p.pulsaBoton("CheckButtonPencil");
        p.pulsaDigito(6);
        p.pulsaBoton("ButtonBorrar");
        assertFalse(p.cuadro(2, 1).helpExists());
    }

    @Test
    public void ayudaSeAbreYAtrasLaCierra() throws Exception {
        Partida p = new Partida();
        HUiScreen ayuda = (HUiScreen) p.vista.getChildByName("help");
        // The help screen goes from state 4 to 0 when opened and back to 4 on back, and back here
        // does not close the activity.
        assertEquals(4, ayuda.getHObjectState());
        p.pulsaBoton("ButtonAyuda");
        assertEquals(0, ayuda.getHObjectState());
        p.tecla(KeyEvent.KEYCODE_BACK);
        assertEquals(4, ayuda.getHObjectState());
        assertFalse(p.actividad.isFinishing());
    }

    @Test
    public void elSonidoSeApagaYSeRecuerda() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pulsaBoton("CheckSonido");
        // Turning sound off is stored in the prefs at once. A 3 equal to the row clue still turns
        // red but plays nothing.
        assertFalse(kakuroApplication.prefs.getBoolean("sonido", true));
        p.pon(1, 1, 3);
        assertEquals(Color.RED, p.cuadro(1, 1).getColor());
        assertFalse(Partida.sono(R.raw.glass));
        // Shutting this activity down lets the next Partida start from the stored setting.
        p.control.pause().stop().destroy();

        Partida otra = new Partida();
        // The sound button comes up checked while the stored value is false; one press stores
        // true, and a repeated digit plays the glass sound again.
        assertTrue(((HCheckButton) otra.vista.getChildByName("CheckSonido")).Checked());
        otra.pulsaBoton("CheckSonido");
        assertTrue(kakuroApplication.prefs.getBoolean("sonido", false));
        otra.pulsaDigito(3);
        otra.pulsaDigito(3);
        assertTrue(Partida.sono(R.raw.glass));
    }

    @Test
    public void compartirAbreElSelector() throws Exception {
        Partida p = new Partida();
        p.pulsaBoton("ButtonShare");
        Intent selector = shadowOf(p.actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing opens a chooser wrapping a send intent whose text starts with the game's
        // message.
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Estoy jugando a Kakuro, "));
    }

    /** Finishes the 3x3 puzzle after 5 s of play; the final screen shows once the text has risen. */
    private static Partida terminaTablero3x3(float mejorAnterior) throws Exception {
        // -1 stands for no earlier best time, so nothing is stored before the game.
        if (mejorAnterior != -1) {
            kakuroApplication.setPuntuacion("8_MEDIA", mejorAnterior);
        }
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        // Five seconds pass before the last digits go in, so the recorded time lies between 5 and
        // 6 s.
        pasa(5000);
        p.resuelveTablero3x3();
        return p;
    }

    @Test
    public void terminarMuestraLaPantallaFinal() throws Exception {
        Partida p = terminaTablero3x3(9999f);
        assertTrue(Partida.sono(R.raw.magic));
        assertTrue(Partida.sono(R.raw.applause));
        // Finishing a game deletes its save file.
        assertFalse(Partida.fichero("file.xml").exists());
        assertEquals("¡Resuelto!", texto(p.juego, "palabraAnimada"));
        HUiScreen fin = (HUiScreen) p.vista.getChildByName("final");
        assertEquals(4, fin.getHObjectState());
        // The final screen appears only after 3 s more, once the animated word has risen, and the
        // game view is then in state 3.
        pasa(3000);
        assertEquals(0, fin.getHObjectState());
        assertEquals(3, p.juego.getHObjectState());
        float tiempo = kakuroApplication.getPuntuacion("8_MEDIA");
        assertTrue(tiempo >= 5 && tiempo < 6);
        assertEquals("¡Enhorabuena! Tiempo: " + tiempo + " segundos", texto(fin, "texto"));
        // The earlier 9999 is worse than about 5 s, so it is shown as the previous best and a new
        // record is announced.
        assertEquals("Mejor tiempo anterior: 9999.0", texto(fin, "textopuntosanterior"));
        assertEquals("¡Nuevo récord!", texto(fin, "textorecord"));
        assertSame(p.juego.getBitmapSopa(), ((HBitmap) campo(fin, "bfinal")).getBitmap());
        assertFalse(p.opcionNuevaPartida().isVisible());
        // the keypad under the final screen takes no digits
        p.pulsaDigito(1);
        // (2, 2) keeps its solved 4 although 1 is pressed, and back on the final screen closes the
        // activity.
        assertEquals(4, p.cuadro(2, 2).getNumero());
        p.tecla(KeyEvent.KEYCODE_BACK);
        assertTrue(p.actividad.isFinishing());
    }

    /** Lower is better and -1 means none: a first time is kept without a record, a worse one changes nothing. */
    @Test
    public void laMejorMarcaSoloCambiaSiMejora() throws Exception {
        Partida p = terminaTablero3x3(-1);
        pasa(3000);
        HUiScreen fin = (HUiScreen) p.vista.getChildByName("final");
        float tiempo = kakuroApplication.getPuntuacion("8_MEDIA");
        assertTrue(tiempo >= 5);
        // With no earlier time, both texts stay empty and the first time is stored as the best.
        assertEquals("", texto(fin, "textopuntosanterior"));
        assertEquals("", texto(fin, "textorecord"));
        p.control.pause().stop().destroy();

        p = terminaTablero3x3(1.5f);
        pasa(3000);
        fin = (HUiScreen) p.vista.getChildByName("final");
        // 1.5 beats about 5 s, so the best time stays 1.5 and no record is announced.
        assertEquals(1.5f, kakuroApplication.getPuntuacion("8_MEDIA"), 0);
        assertEquals("Mejor tiempo anterior: 1.5", texto(fin, "textopuntosanterior"));
        assertEquals("", texto(fin, "textorecord"));
    }

    @Test
    public void losBotonesDeLaPantallaFinal() throws Exception {
        Partida p = terminaTablero3x3(-1);
        pasa(3000);
        HUiScreen fin = (HUiScreen) p.vista.getChildByName("final");
        // Each final-screen button is pressed through its field, and the test reads the intent
        // that it starts.
        p.pulsaBoton((HObject) campo(fin, "bfacebook"), 0);
        assertEquals(Uri.parse("fb://page/100000000000001"), shadowOf(p.actividad).getNextStartedActivity().getData());
        p.pulsaBoton((HObject) campo(fin, "btwitter"), 0);
        Intent selector = shadowOf(p.actividad).getNextStartedActivity();
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        // shared through the app's provider, not as a world-readable file:// path
        assertEquals(Uri.parse("content://com.seltanor.kakuro.fileprovider/puzzle/Puzzle.jpg"), envio.getParcelableExtra(Intent.EXTRA_STREAM));
        // The puzzle image is written to the app's private files before it is shared.
        assertTrue(p.actividad.getFileStreamPath("Puzzle.jpg").length() > 0);
        Object iaAnterior = p.ia();
        // Next hides the final screen, shows the game again with the new-game option, and replaces
        // the IAKakuro with a fresh puzzle 8 wide.
        p.pulsaBoton((HObject) campo(fin, "siguiente"), 0);
        pasa(0);
        assertEquals(4, fin.getHObjectState());
        assertEquals(0, p.juego.getHObjectState());
        assertTrue(p.opcionNuevaPartida().isVisible());
        assertNotSame(iaAnterior, p.ia());
        assertEquals(8, p.ia().getPanelAncho());
    }

    @Test
    public void nuevaPartidaDesdeElMenu() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pon(1, 1, 1);
        Object ia = p.ia();
        shadowOf(p.actividad).clickMenuItem(R.id.nuevapartida);
        AlertDialog confirmar = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining keeps the same IAKakuro and the digit already placed.
        confirmar.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pasa(0);
        assertSame(ia, p.ia());
        assertEquals(1, p.cuadro(1, 1).getNumero());

        shadowOf(p.actividad).clickMenuItem(R.id.nuevapartida);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pasa(0);
        AlertDialog progreso = (AlertDialog) campo(p.actividad, "alert");
        // the worker thread generates the puzzle, then the dialog goes away
        Partida.esperaHilo(() -> !progreso.isShowing());
        assertFalse(progreso.isShowing());
        assertNotSame(ia, p.ia());
        assertEquals(8, p.ia().getPanelAncho());
    }

    @Test
    public void pausarGuardaYVolverRecupera() throws Exception {
        Partida.guardaTablero3x3();
        Partida p = new Partida();
        p.pon(1, 1, 1);
        p.pon(2, 1, 1);
        p.pulsaCuadro(2, 2);
        p.pulsaBoton("CheckButtonPencil");
        p.pulsaDigito(4);
        p.pulsaDigito(8);
        // Four seconds of play are saved together with the board through pause, stop and destroy.
        pasa(4000);
        p.control.pause().stop().destroy();
        long guardado = kakuroApplication.playdb.getRawtime();
        assertTrue(guardado >= 4000);

        Partida otra = new Partida();
        // The new Partida restores the digits, the red of the repeated 1 in row 1 and the marks 4
        // and 8 on (2, 2), and (1, 2) stays empty.
        assertEquals(1, otra.cuadro(1, 1).getNumero());
        assertEquals(Color.RED, otra.cuadro(2, 1).getColor());
        assertTrue(otra.cuadro(2, 2).getHelperbyIndex(4));
        assertTrue(otra.cuadro(2, 2).getHelperbyIndex(8));
        assertEquals(0, otra.cuadro(1, 2).getNumero());
        pasa(1000);
        // The clock goes on from the saved time rather than from 0.
        assertTrue(kakuroApplication.playdb.getRawtime() >= guardado + 1000);
    }

    @Test
    public void atrasCierraYElTiempoSoloCuentaDelante() throws Exception {
        Partida p = new Partida();
        pasa(2000);
        // The 10 s of pause are not counted: 2 s before plus 1 s after give a time from 3000 to
        // just under 4000 ms.
        p.control.pause();
        pasa(10000);
        p.control.resume();
        pasa(1000);
        long tiempo = kakuroApplication.playdb.getRawtime();
        assertTrue(tiempo >= 3000 && tiempo < 4000);
        p.tecla(KeyEvent.KEYCODE_BACK);
        assertTrue(p.actividad.isFinishing());
    }
}
