/*
 * Generates puzzles through IAKakuro for every size and difficulty and checks them against the
 * kakuro rules. It then checks the player's copy, the solved check, the save-and-load round trip
 * and the colouring of digits and clues. genera builds one finished puzzle, and compruebaKakuro
 * walks every clue and hands each of its two runs to compruebaRango. rellenaSolucion copies the
 * solution's digits into the player's cells, so that kakuroResueltoUSR can be seen turning true.
 * Cells are addressed as (x, y), the order that getCuadroIAHelper and getCuadroUsuarioHelper take.
 */
package com.seltanor.kakuro.IA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltanor.kakuro.IA.KakuroDificultad.TipoCalidad;
import com.seltanor.kakuro.world.NumeroCuadro;
import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.PistaCuadro;

import android.graphics.Color;

import com.seltanor.kakuro.main.Partida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The generator's rules: every board is a kakuro, the player's copy starts empty, the solved check
 * and the save file.
 */
@RunWith(RobolectricTestRunner.class)
public class IAKakuroTest {

    /**
     * The KakuroDificultad arguments go in the order separation, quality, side, and generaKakuro
     * runs here so that every caller gets a generated puzzle before reading any cell.
     */
    static IAKakuro genera(int lado, int separacion, TipoCalidad calidad) {
        IAKakuro ia = new IAKakuro(new KakuroDificultad(separacion, calidad, lado));
        ia.generaKakuro();
        return ia;
    }

    /** Each run of two or more cells holds distinct digits 1-9 that sum to its clue; a lone cell has none. */
    static void compruebaKakuro(IAKakuro ia) {
        // Both loops are bounded by the width, so this check treats the board as square, as every
        // board built in these tests is; i is x and j is y.
        int lado = ia.getPanelAncho();
        for (int i = 0; i < lado; i++) {
            for (int j = 0; j < lado; j++) {
                Cuadro c = ia.getCuadroIAHelper(i, j);
                if (c instanceof PistaCuadro) {
                    // A clue cell is checked twice: the run to its right (dx = 1) against its
                    // right clue, and the run below it (dy = 1) against its lower clue.
                    compruebaRango(ia, i, j, 1, 0, ((PistaCuadro) c).getLPistaDerecha());
                    compruebaRango(ia, i, j, 0, 1, ((PistaCuadro) c).getLPistaInferior());
                } else {
                    // Any cell that is not a clue must lie off row 0 and column 0, so the whole
                    // top row and left column must be clues.
                    assertTrue("row 0 and column 0 are clues", i > 0 && j > 0);
                }
            }
        }
    }

    /**
     * Steps from the cell after (x, y) in steps of (dx, dy) until the board edge or the first cell
     * that is not a NumeroCuadro, counting the run in n. For example, a clue at (0, 1) followed by
     * digits 3 and 5 at (1, 1) and (2, 1) gives n = 2 and a sum of 8, which the right clue must
     * equal.
     */
    private static void compruebaRango(IAKakuro ia, int x, int y, int dx, int dy, int pista) {
        Set<Integer> digitos = new HashSet<Integer>();
        int suma = 0;
        int n = 0;
        for (x += dx, y += dy; x < ia.getPanelAncho() && y < ia.getPanelAlto()
                && ia.getCuadroIAHelper(x, y) instanceof NumeroCuadro; x += dx, y += dy, n++) {
            int d = ((NumeroCuadro) ia.getCuadroIAHelper(x, y)).getNumero();
            // digitos.add returns false for a digit already seen, so this one assertion rejects
            // both out-of-range and repeated digits; because of the short-circuit &&, add runs
            // only for digits in 1-9.
            assertTrue("digit " + d, d >= 1 && d <= 9 && digitos.add(d));
            suma += d;
        }
        // A run of zero or one cells must carry clue 0, and a run of two or more must carry
        // exactly its sum.
        assertEquals(n < 2 ? 0 : suma, pista);
    }

    /**
     * Writes each solution digit into the matching digit cell of the player's panel and leaves
     * every other cell untouched.
     */
    static void rellenaSolucion(IAKakuro ia) {
        for (int i = 0; i < ia.getPanelAncho(); i++) {
            for (int j = 0; j < ia.getPanelAlto(); j++) {
                Cuadro c = ia.getCuadroUsuarioHelper(i, j);
                if (c instanceof NumeroCuadro) {
                    ((NumeroCuadro) c).setNumero(((NumeroCuadro) ia.getCuadroIAHelper(i, j)).getNumero());
                }
            }
        }
    }

    @Test
    public void cadaTamanioYDificultadDaUnKakuroQueSeResuelve() {
        // Rows are sides 7 to 11 and columns are indexed by the quality's ordinal, so a side of 9
        // reads the row {3, 6, 8}. AjustesTest expects the same table from the settings.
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
                        // The player's copy has the same kind of cell in every place as the
                        // solution; its digit cells start at 0, and every other cell must equal
                        // the solution's cell.
                        assertEquals(sol.valor, usr.valor);
                        if (usr instanceof NumeroCuadro) {
                            assertEquals(0, ((NumeroCuadro) usr).getNumero());
                        } else {
                            assertEquals(sol, usr);
                        }
                    }
                }
                // An empty board is not solved, the copied solution is, and changing a single
                // digit makes it unsolved again.
                assertFalse(ia.kakuroResueltoUSR());
                rellenaSolucion(ia);
                assertTrue(ia.kakuroResueltoUSR());
                NumeroCuadro c = (NumeroCuadro) ia.getCuadroUsuarioHelper(1, 1);
                // getNumero() % 9 + 1 maps 1-8 to the next digit and 9 to 1, so the cell always
                // gets a different digit that is still in range.
                c.setNumero(c.getNumero() % 9 + 1);
                assertFalse(ia.kakuroResueltoUSR());
            }
        }
    }

    /** An attempt that fails (the bag of digits runs empty) may leave nothing behind for the next one. */
    @Test
    public void losIntentosFallidosNoDejanRestos() {
        // Runs 3000 generations on the largest side with separation 4, each checked in full, so
        // that any state carried over from a failed attempt shows up as a broken run or clue.
        for (int i = 0; i < 3000; i++) {
            compruebaKakuro(genera(11, 4, TipoCalidad.BAJA));
        }
    }

    /**
     * The app's files directory under Robolectric, ending in a slash; the saving and the loading
     * IAKakuro are both given this same path.
     */
    private static String ruta() {
        return RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/";
    }

    @Test
    public void elFicheroGuardaYRecuperaDigitosYMarcas() {
        IAKakuro ia = genera(9, 6, TipoCalidad.MEDIA);
        ia.setRutaFichero(ruta());
        Iterator<Cuadro> cuadros = ia.getUSRPanelIterator();
        NumeroCuadro conDigito = null;
        NumeroCuadro conMarcas = null;
        // Walks the player's panel until two digit cells are found: the first gets digit 7 and the
        // second gets pencil marks 2 and 9.
        while (conMarcas == null) {
            Cuadro c = cuadros.next();
            if (c instanceof NumeroCuadro && conDigito == null) {
                conDigito = (NumeroCuadro) c;
            } else if (c instanceof NumeroCuadro) {
                conMarcas = (NumeroCuadro) c;
            }
        }
        conDigito.setNumero(7);
        conMarcas.setHelpByIndex(2);
        conMarcas.setHelpByIndex(9);
        ia.saveToFile();

        // The loading instance starts with other settings (side 7), so finding side 9 after
        // loadFromFile shows that the size comes from the file.
        IAKakuro cargada = new IAKakuro(new KakuroDificultad(3, TipoCalidad.BAJA, 7));
        cargada.setRutaFichero(ruta());
        cargada.loadFromFile();
        assertEquals(9, cargada.getPanelAncho());
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                Cuadro antes = ia.getCuadroUsuarioHelper(x, y);
                Cuadro despues = cargada.getCuadroUsuarioHelper(x, y);
                // Each player cell, each solution cell and, for digit cells, each of the nine
                // marks must survive the round trip.
                assertEquals(antes, despues);
                assertEquals(ia.getCuadroIAHelper(x, y), cargada.getCuadroIAHelper(x, y));
                for (int n = 1; antes instanceof NumeroCuadro && n <= 9; n++) {
                    assertEquals(((NumeroCuadro) antes).getHelperbyIndex(n), ((NumeroCuadro) despues).getHelperbyIndex(n));
                }
            }
        }
        compruebaKakuro(cargada);
    }

    @Test
    public void coloresDeDigitosYPistas() throws Exception {
        // The board comes from TABLERO_3X3 through loadFromFile rather than from generation, so
        // the settings passed to the constructor play no part.
        Partida.guardaTablero(Partida.TABLERO_3X3);
        IAKakuro ia = new IAKakuro(new KakuroDificultad(5, TipoCalidad.MEDIA, 8));
        ia.setRutaFichero(ruta());
        ia.loadFromFile();
        // (0, 1) holds the clue for the row and (1, 0) the clue for the column; cells a and b
        // share that row, and cells a and c share that column.
        PistaCuadro fila = (PistaCuadro) ia.getCuadroUsuarioHelper(0, 1);
        PistaCuadro columna = (PistaCuadro) ia.getCuadroUsuarioHelper(1, 0);
        NumeroCuadro a = (NumeroCuadro) ia.getCuadroUsuarioHelper(1, 1);
        NumeroCuadro b = (NumeroCuadro) ia.getCuadroUsuarioHelper(2, 1);
        NumeroCuadro c = (NumeroCuadro) ia.getCuadroUsuarioHelper(1, 2);
        // The green that a clue takes when its full run adds up to the clue.
        int verde = Color.argb(255, 49, 130, 0);
        // a digit equal to its row's clue is red; a run with empty cells keeps its clue black
        a.setNumero(3);
        // The row clue is 3: a = 3 alone already equals it and turns red, while a = 1 and b = 2
        // reach 3 and turn the clue green.
        ia.resuelveColoresIndicadores();
        assertEquals(Color.RED, a.getColor());
        assertEquals(Color.BLACK, fila.getColorPistaDerecha());
        // a repeated digit is red, and a full run with the wrong sum turns its clue red
        a.setNumero(1);
        b.setNumero(1);
        ia.resuelveColoresIndicadores();
        assertEquals(Color.RED, a.getColor());
        assertEquals(Color.RED, b.getColor());
        assertEquals(Color.RED, fila.getColorPistaDerecha());
        // the right sum turns the clue green
        b.setNumero(2);
        ia.resuelveColoresIndicadores();
        assertEquals(Color.BLACK, a.getColor());
        assertEquals(Color.BLACK, b.getColor());
        assertEquals(verde, fila.getColorPistaDerecha());
        // the same in a column
        c.setNumero(4);
        // The column clue is 4: with a = 1, c = 4 reaches the clue alone and turns red, and c = 3
        // makes the sum 4 and turns the clue green.
        ia.resuelveColoresIndicadores();
        assertEquals(Color.RED, c.getColor());
        assertEquals(Color.RED, columna.getColorPistaInferior());
        c.setNumero(3);
        ia.resuelveColoresIndicadores();
        assertEquals(Color.BLACK, c.getColor());
        assertEquals(verde, columna.getColorPistaInferior());
        // an empty lone cell in a column, whose clue is 0, stays black
        Partida.guardaTablero(Partida.TABLERO_3X3.replace("pD=\"0\" pI=\"6\"", "pD=\"0\" pI=\"0\"")
                .replace("valor=\"NUMERO\" IA=\"4\">0</Cuadro>", "valor=\"PISTA\" pD=\"0\" pI=\"0\"/>"));
        // After this reload, (2, 1) is a lone empty cell in its column, and a column clue of 0
        // must not turn it red.
        ia.loadFromFile();
        ia.resuelveColoresIndicadores();
        assertEquals(Color.BLACK, ((NumeroCuadro) ia.getCuadroUsuarioHelper(2, 1)).getColor());
    }
}
