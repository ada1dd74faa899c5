/*
 * Checks that CuerposCfg reads the example page into its fields. It also checks that writing with
 * toApplet and reading the result back is stable, and that every section's getInfo text survives
 * setInfo and a round trip through the page.
 */
package org.torvotia.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class CuerposCfgTest {

    static CuerposCfg example() throws Exception {
        return new CuerposCfg(Files.readString(Path.of("examples/muelle.html")));
    }

    @Test
    void readsAPageAndWritesItBack() throws Exception {
        CuerposCfg cfg = example();
        assertEquals("Péndulo colgado de un muelle", cfg.getTitle());
        assertArrayEquals(new String[] {"mb", "m", "k", "L0", "L", "g"}, cfg.parNam);
        assertEquals("Es la constante del muelle.", cfg.parExpl[2]);
        assertArrayEquals(new String[] {"y", "th"}, cfg.varName);
        assertEquals("m*L*sen(th)", cfg.Ts[1][0]);
        // An entry the page does not hold reads as null.
        assertNull(cfg.Ts[0][1]);
        assertArrayEquals(new String[] {"bloque", "muelle", "barra", "bloque", "círculo"}, cfg.ObType);
        assertEquals("X=b.xf Y=b.yf radio=0.15 color=rojo", cfg.ObCfg[4]);
        // Two writings are compared, not a writing and the file, so the writer must reach a fixed
        // point after one read even if its format differs from the source page.
        assertEquals(cfg.toApplet(), new CuerposCfg(cfg.toApplet()).toApplet());
    }

    @Test
    void everySectionReadsBackWhatItsEditorShows() throws Exception {
        CuerposCfg cfg = example();
        String page = cfg.toApplet();
        for (int i = 0; i < CuerposCfg.paramName.length; i++) {
            String shown = cfg.getInfo(i);
            cfg.setInfo(i, shown);
            // The section name is the assertion message, so a failure reports which section
            // differs.
            assertEquals(shown, cfg.getInfo(i), CuerposCfg.paramName[i]);
        }
        // The re-read page is compared with a fresh read of the file, because cfg itself has been
        // through setInfo.
        CuerposCfg again = new CuerposCfg(cfg.toApplet());
        for (int i = 0; i < CuerposCfg.paramName.length; i++)
            assertEquals(example().getInfo(i), again.getInfo(i), CuerposCfg.paramName[i]);
    }

    @Test
    void aNewConfigurationShowsItsVariable() {
        // A new configuration holds one variable x with position and speed 0, written as pairs
        // followed by " ; " and a newline.
        assertEquals("x=0 x.=0 ; \n", new CuerposCfg().getInfo(CuerposCfg.i_var));
    }
}
