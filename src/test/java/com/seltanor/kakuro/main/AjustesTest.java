/*
 * Opens the settings activity through the game menu and checks its summaries, what picking a theme
 * or a size changes, and the links its entries start. It also checks that the consent screen
 * finishes when its dialog is dismissed. Finally, it checks that
 * kakuroApplication.getParametrosKakuro turns the stored panel and difficulty strings into a side,
 * a separation and a quality. elige and pulsa click preferences the way a user would, and pasa(0)
 * follows each click so that its effect is handled before the next step.
 */
package com.seltanor.kakuro.main;

import static com.seltanor.kakuro.main.Partida.pasa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.seltanor.kakuro.IA.KakuroDificultad;
import com.seltanor.kakuro.IA.KakuroDificultad.TipoCalidad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen, the consent screen and the table of difficulties.
 */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    /** Opens the list and picks an entry. */
    private static void elige(PrefsActivity ajustes, String clave, int indice) {
        pulsa(ajustes, clave);
        pasa(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, indice, indice);
        pasa(0);
    }

    private static void pulsa(PrefsActivity ajustes, String clave) {
        PreferenceScreen raiz = ajustes.getPreferenceScreen();
        Preference p = ajustes.findPreference(clave);
        // Finds the preference's position in the root adapter and clicks that position, as a tap
        // on that list row would.
        for (int i = 0; i < raiz.getRootAdapter().getCount(); i++) {
            if (raiz.getRootAdapter().getItem(i) == p) {
                raiz.onItemClick(null, null, i, 0);
            }
        }
    }

    @Test
    public void losAjustesMuestranYCambianLasOpciones() throws Exception {
        Partida p = new Partida();
        shadowOf(p.actividad).clickMenuItem(com.seltanor.kakuro.R.id.action_settings);
        Intent abrir = shadowOf(p.actividad).getNextStartedActivity();
        assertEquals(PrefsActivity.class.getName(), abrir.getComponent().getClassName());
        PrefsActivity ajustes = Robolectric.buildActivity(PrefsActivity.class, abrir).setup().get();

        ListPreference panel = (ListPreference) ajustes.findPreference("panel");
        ListPreference tema = (ListPreference) ajustes.findPreference("tema");
        assertEquals("8x8", panel.getSummary());
        assertEquals("Media", ajustes.findPreference("dificultad").getSummary());
        assertEquals("Oscuro", tema.getSummary());
        assertEquals("Kakuro", ajustes.findPreference("ap").getTitle());
        assertEquals("por Seltanor. V. 3.8", ajustes.findPreference("ap").getSummary());

        // A new theme applies at once and shows in the board's background colour.
        elige(ajustes, "tema", 0);
        assertEquals("Azul", tema.getSummary());
        assertEquals(Color.argb(255, 118, 141, 214), p.juego.getBackGroundColor());
        // A new size leaves the current puzzle alone: it stays 8 wide until the next new game.
        elige(ajustes, "panel", 0);
        assertEquals("7x7", panel.getSummary());
        assertEquals(8, p.ia().getPanelAncho());

        pulsa(ajustes, "more");
        // Each link entry starts an activity that the test only inspects.
        assertEquals("market://search?q=seltanor", shadowOf(ajustes).getNextStartedActivity().getDataString());
        pulsa(ajustes, "puntuar");
        assertEquals("market://details?id=com.seltanor.kakuro", shadowOf(ajustes).getNextStartedActivity().getDataString());
        pulsa(ajustes, "GDPR");
        assertEquals(auxActivity.class.getName(), shadowOf(ajustes).getNextStartedActivity().getComponent().getClassName());

        // the size applies to the next new puzzle
        p.actividad.nuevaPartida();
        pasa(0);
        assertEquals(7, p.ia().getPanelAncho());
    }

    @Test
    public void elConsentimientoSeCierraAlDescartarlo() {
        // Setting up auxActivity shows the consent dialog straight away, and its positive button
        // is what makes the activity finish.
        auxActivity aux = Robolectric.buildActivity(auxActivity.class).setup().get();
        AlertDialog consentimiento = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consentimiento.isShowing());
        assertFalse(aux.isFinishing());
        consentimiento.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pasa(0);
        assertTrue(aux.isFinishing());
    }

    /** Each size and difficulty gives its separation; 7x7 takes the 8x8 row, an unknown size the default. */
    @Test
    public void laTablaDeDificultades() {
        int[][] separaciones = {{3, 5, 8}, {3, 5, 8}, {3, 6, 8}, {3, 6, 9}, {4, 7, 9}};
        // Both settings are stored as strings: panel index 0-4 gives side 7-11, and the difficulty
        // index picks from TipoCalidad.values().
        for (int panel = 0; panel < 5; panel++) {
            for (int dificultad = 0; dificultad < 3; dificultad++) {
                kakuroApplication.prefs.edit().putString("panel", "" + panel)
                        .putString("dificultad", "" + dificultad).commit();
                KakuroDificultad d = kakuroApplication.getParametrosKakuro();
                assertEquals(separaciones[panel][dificultad], d.separacion);
                assertEquals(TipoCalidad.values()[dificultad], d.calidad);
                assertEquals(panel + 7, d.anchoAlto);
            }
        }
        // Panel 5 is outside the table, so the default applies whatever the difficulty: separation
        // 4, MEDIA, side 8.
        kakuroApplication.prefs.edit().putString("panel", "5").putString("dificultad", "0").commit();
        KakuroDificultad d = kakuroApplication.getParametrosKakuro();
        assertEquals(4, d.separacion);
        assertEquals(TipoCalidad.MEDIA, d.calidad);
        assertEquals(8, d.anchoAlto);
    }
}
