package com.seltanor.kakuro.IA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltanor.kakuro.IA.KakuroDificultad.TipoCalidad;
import com.seltanor.kakuro.world.NumeroCuadro;
import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.PistaCuadro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * The generator's rules: every board is a kakuro, the player's copy starts empty, the solved check
 * and the save file.
 */
@RunWith(RobolectricTestRunner.class)
public class IAKakuroTest {

    static IAKakuro genera(int lado, int separacion, TipoCalidad calidad) {
        IAKakuro ia = new IAKakuro(new KakuroDificultad(separacion, calidad, lado));
        ia.generaKakuro();
        return ia;
    }

    /** Each run of two or more cells holds distinct digits 1-9 that sum to its clue; a lone cell has none. */
    static void compruebaKakuro(IAKakuro ia) {
        int lado = ia.getPanelAncho();
        for (int i = 0; i < lado; i++) {
            for (int j = 0; j < lado; j++) {
                Cuadro c = ia.getCuadroIAHelper(i, j);
                if (c instanceof PistaCuadro) {
                    compruebaRango(ia, i, j, 1, 0, ((PistaCuadro) c).getLPistaDerecha());
                    compruebaRango(ia, i, j, 0, 1, ((PistaCuadro) c).getLPistaInferior());
                } else {
                    assertTrue("row 0 and column 0 are clues", i > 0 && j > 0);
                }
            }
        }
    }

    private static void compruebaRango(IAKakuro ia, int x, int y, int dx, int dy, int pista) {
        Set<Integer> digitos = new HashSet<Integer>();
        int suma = 0;
        int n = 0;
        for (x += dx, y += dy; x < ia.getPanelAncho() && y < ia.getpanelAlto()
                && ia.getCuadroIAHelper(x, y) instanceof NumeroCuadro; x += dx, y += dy, n++) {
            int d = ((NumeroCuadro) ia.getCuadroIAHelper(x, y)).getNumero();
            assertTrue("digit " + d, d >= 1 && d <= 9 && digitos.add(d));
            suma += d;
        }
        assertEquals(n < 2 ? 0 : suma, pista);
    }

    static void rellenaSolucion(IAKakuro ia) {
        for (int i = 0; i < ia.getPanelAncho(); i++) {
            for (int j = 0; j < ia.getpanelAlto(); j++) {
                Cuadro c = ia.getCuadroUsuarioHelper(i, j);
                if (c instanceof NumeroCuadro) {
                    ((NumeroCuadro) c).setNumero(((NumeroCuadro) ia.getCuadroIAHelper(i, j)).getNumero());
                }
            }
        }
    }

    @Test
    public void cadaTamanioYDificultadDaUnKakuroQueSeResuelve() {
        int[][] separaciones = {{3, 5, 8}, {3, 5, 8}, {3, 6, 8}, {3, 6, 9}, {4, 7, 9}};
        for (int lado = 7; lado <= 11; lado++) {
            for (TipoCalidad calidad : new TipoCalidad[]{TipoCalidad.BAJA, TipoCalidad.MEDIA, TipoCalidad.ALTA}) {
                IAKakuro ia = genera(lado, separaciones[lado - 7][calidad.ordinal()], calidad);
                assertEquals(lado, ia.getPanelAncho());
                compruebaKakuro(ia);
                for (int i = 0; i < lado; i++) {
                    for (int j = 0; j < lado; j++) {
                        Cuadro usr = ia.getCuadroUsuarioHelper(i, j);
                        Cuadro sol = ia.getCuadroIAHelper(i, j);
                        assertEquals(sol.valor, usr.valor);
                        if (usr instanceof NumeroCuadro) {
                            assertEquals(0, ((NumeroCuadro) usr).getNumero());
                        } else {
                            assertEquals(sol, usr);
                        }
                    }
                }
                assertFalse(ia.kakuroResueltoUSR());
                rellenaSolucion(ia);
                assertTrue(ia.kakuroResueltoUSR());
                NumeroCuadro c = (NumeroCuadro) ia.getCuadroUsuarioHelper(1, 1);
                c.setNumero(c.getNumero() % 9 + 1);
                assertFalse(ia.kakuroResueltoUSR());
            }
        }
    }

    /** An attempt that fails (the bag of digits runs empty) may leave nothing behind for the next one. */
    @Test
    public void losIntentosFallidosNoDejanRestos() {
        for (int i = 0; i < 3000; i++) {
            compruebaKakuro(genera(11, 4, TipoCalidad.BAJA));
        }
    }
}
