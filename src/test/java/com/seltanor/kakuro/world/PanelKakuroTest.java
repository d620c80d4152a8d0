/*
 * Tests PanelKakuro's undo and RangoKakuro.equals: writes are undone newest first, each undo is
 * expected to restore the occupied count, and two runs from the same origin clue must differ when
 * only one has a final clue.
 */
package com.seltanor.kakuro.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltanor.kakuro.world.Panel.Cuadro;
import com.seltanor.kakuro.world.Panel.TipoFicha;

import org.junit.Test;

/** Undoing writes on the board, and comparing runs. */
public class PanelKakuroTest {

    @Test
    public void deshacerDejaUnCuadroNumericoYLaCuentaComoEstaba() {
        PanelKakuro p = new PanelKakuro(3);
        NumeroCuadro n = (NumeroCuadro) p.getCuadro(1, 1);
        n.setNumero(5);
        p.SetCuadro(n);
        // The count with only the 5 written, which undoing the later empty cell must give back.
        int ocupados = p.getOcupados();
        p.SetCuadro(new Cuadro(2, 2, TipoFicha.VACIA));
        assertTrue(p.removeLast());
        assertEquals(ocupados, p.getOcupados());
        // The second undo reaches the first write, so no cell is expected to stay occupied.
        assertTrue(p.removeLast());
        assertEquals(0, p.getOcupados());
        p.reseteaCuadrosNumericos();
        assertEquals(0, ((NumeroCuadro) p.getCuadro(1, 1)).getNumero());
        assertEquals(TipoFicha.NUMERO, p.getCuadro(2, 2).valor);
    }

    @Test
    public void unRangoConPistaFinalSoloEnUnLadoEsDistinto() {
        RangoKakuro hastaElBorde = new RangoKakuro();
        hastaElBorde.setPistaOrigen(new PistaCuadro(0, 1, 3, 0));
        hastaElBorde.setPistaFinal(null);
        RangoKakuro cerrado = new RangoKakuro();
        cerrado.setPistaOrigen(new PistaCuadro(0, 1, 3, 0));
        cerrado.setPistaFinal(new PistaCuadro(3, 1, 0, 0));
        // Checked both ways, so a null final clue on either side must not count as equal.
        assertFalse(hastaElBorde.equals(cerrado));
        assertFalse(cerrado.equals(hastaElBorde));
        assertFalse(cerrado.equals("rango"));
    }
}
