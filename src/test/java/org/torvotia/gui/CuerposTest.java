/*
 * Drives the whole applet through its buttons and windows. Each test opens a page with Gui and
 * finds the BodyPanel, its parser and its viewers. It then presses buttons, waits for parser
 * values and checks pixels of captured pictures. Tests that run the simulation pause it before
 * comparing values that would otherwise keep changing.
 */
package org.torvotia.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.torvotia.parser.Parser;

/** The applet started from a page through the host stand-in, used through its buttons. */
@SuppressWarnings("removal")
class CuerposTest {
    static final String EXAMPLE = "examples/muelle.html";
    /**
     * Positions in the array that getViewers returns, as the tests use them. calcs belongs to
     * "cálculo", params to "parámetros", inicond to "cond. ini.", vars to "variables", resul to
     * "resultados" and graphs to "gráficos".
     */
    static final int calcs = 0, params = 1, inicond = 2, vars = 3, resul = 4, graphs = 5;
    Applet applet;
    BodyPanel bp;
    Parser p;
    Viewer[] v;

    @BeforeEach
    void start() throws Exception {
        open(EXAMPLE);
    }

    void open(String page) throws Exception {
        // Tests call open again with another page, so an applet already open is closed first. The
        // method after each test closes the last one.
        if (applet != null) Gui.close(applet);
        applet = Gui.open(page);
        bp = Gui.find(applet, BodyPanel.class);
        p = bp.parser;
        // bp, p and v are read again for each page, since each applet has its own panel, parser
        // and viewers.
        v = bp.getViewers();
    }

    @AfterEach
    void close() {
        Gui.close(applet);
    }

    Button button(String label) {
        return Gui.button(applet, label);
    }

    /** Thread.stop ends the simulation thread asynchronously: give it time to end. */
    static void pause(Button run) throws Exception {
        Gui.press(run);
        Thread.sleep(100);
    }

    static Spinner spinner(Container c, String name) {
        for (Component x : c.getComponents()) {
            if (x instanceof Spinner && ((Spinner) x).name.equals(name)) return (Spinner) x;
            // Searches nested containers depth first. A match inside a container is found by
            // calling the search again on that branch.
            if (x instanceof Container && spinner((Container) x, name) != null) return spinner((Container) x, name);
        }
        return null;
    }

    @Test
    void startShowsTheTitleAndTheObjectsAtTheInitialState() throws Exception {
        assertEquals("Péndulo colgado de un muelle", Gui.find(applet, Label.class).getText());
        BufferedImage picture = Gui.picture(bp);
        // the ball hangs a length 1 below the block at y=-1.2, at the angle 0.8; escala=60
        int x = bp.Cx + (int) Math.round(60 * Math.sin(0.8));
        // Screen y grows downward, so the ball lies below the block at about Cy + 60·(1.2+0.697) ≈
        // Cy + 120, and about 43 pixels right of Cx.
        int y = bp.Cy + (int) Math.round(60 * (1.2 + Math.cos(0.8)));
        assertEquals(Color.red.getRGB(), picture.getRGB(x, y));
        // 72 pixels is 1.2 units at escala 60, which is the depth of the block at y = -1.2.
        assertEquals(Color.orange.getRGB(), picture.getRGB(bp.Cx, bp.Cy + 72));
        // A point near the bottom-left corner shows the background, which is cyan.
        assertEquals(Color.cyan.getRGB(), picture.getRGB(5, picture.getHeight() - 5));
    }

    @Test
    void runPauseAndContinue() throws Exception {
        Button run = button("arranque");
        Gui.press(run);
        assertEquals("pausa", run.getLabel());
        Gui.waitFor(() -> p.value("t") > 0.3);
        // Once t passes 0.3, y must have left its starting value of -1.2.
        assertNotEquals(-1.2, p.value("y"));
        pause(run);
        assertEquals("continuar", run.getLabel());
        double y = p.value("y"), t = p.value("t");
        Thread.sleep(300);
        // While paused, y stays exactly the same for 300 ms.
        assertEquals(y, p.value("y"));
        Gui.press(run);
        // Continuing resumes from the paused time rather than restarting, so t grows past it.
        Gui.waitFor(() -> p.value("t") > t + 0.2);
    }

    @Test
    void resetAppliesTheEditedParametersAndInitialConditions() throws Exception {
        Gui.press(button("arranque"));
        Gui.waitFor(() -> p.value("t") > 0.2);
        Gui.press(button("pausa"));
        Gui.press(button("parámetros"));
        Gui.press(button("cond. ini."));
        spinner(v[params], "L").setValue("1.5");
        spinner(v[inicond], "th").setValue("-0.3");
        // The initial-condition window's inicio resets the run: the button goes back to
        // "arranque", t to 0 and y to -1.2, while the edited L and th take effect.
        Gui.press(v[inicond].init);
        assertEquals("arranque", button("arranque").getLabel());
        assertEquals(0, p.value("t"));
        assertEquals(-1.2, p.value("y"));
        // b.xf = L·sin(th), which with the new values is 1.5·sin(-0.3) ≈ -0.443.
        assertEquals(1.5 * Math.sin(-0.3), p.value("b.xf"), 1e-9);
    }

    @Test
    void editableWindowsShowTheirValuesAndExplanations() throws Exception {
        Gui.press(button("cálculo"));
        assertTrue(v[calcs].isVisible());
        // Editable windows show the value as the page writes it, "30", not formatted with
        // decimals.
        assertEquals("30", spinner(v[calcs], "precisión").getStringValue());
        Gui.press(button("parámetros"));
        assertEquals("30", spinner(v[params], "k").getStringValue());
        // Pressing the name button of k opens a dialog titled k that holds the explanation from
        // the page.
        Dialog d = Gui.pressForDialog(Gui.find(spinner(v[params], "k"), Button.class), "k");
        assertEquals("Es la constante del muelle.", Gui.text(d).trim());
        d.dispose();
        Gui.press(v[params].close);
        assertFalse(v[params].isVisible());
    }

    @Test
    void liveWindowsFollowTheRunAndHoldWhilePaused() throws Exception {
        Gui.press(button("variables"));
        Gui.press(button("resultados"));
        TextField y = Gui.find(spinner(v[vars], "y"), TextField.class);
        // Live windows format with four decimals, so y starts as -1.2000.
        assertEquals("-1.2000", y.getText());
        // A viewer's own run button starts and pauses the simulation just as the applet's does.
        Gui.press(v[vars].run);
        Gui.waitFor(() -> !y.getText().equals("-1.2000"));
        Gui.press(v[vars].run);
        // The 100 ms wait lets the simulation thread end before the value is held.
        Thread.sleep(100);
        String held = y.getText();
        Thread.sleep(300);
        assertEquals(held, y.getText());
        double E = Double.parseDouble(spinner(v[resul], "E").getStringValue());
        assertEquals(-20.4539, E, 1e-3);
        // Closing the window through a window event only hides it.
        v[resul].dispatchEvent(new WindowEvent(v[resul], WindowEvent.WINDOW_CLOSING));
        assertFalse(v[resul].isVisible());
    }

    @Test
    void graphsPlotStepZoomAndClear() throws Exception {
        Gui.press(button("variables"));
        Gui.press(button("gráficos"));
        GraphViewer g = (GraphViewer) v[graphs];
        R2space ty = g.getActiveR2space();
        Gui.press(g.run);
        Gui.waitFor(() -> p.value("t") > 1);
        int drawn = Gui.count(Gui.picture(ty), Color.red);
        assertTrue(drawn > 10);
        Gui.waitFor(() -> p.value("t") > 1.5);
        pause(g.run);
        int paused = Gui.count(Gui.picture(ty), Color.red);
        // More red after a longer run shows the trail growing point by point.
        assertTrue(paused > drawn);
        Thread.sleep(200);
        // While paused, no new points are drawn.
        assertEquals(paused, Gui.count(Gui.picture(ty), Color.red));

        Gui.press(Gui.button(g, "siguiente"));
        // siguiente flips to the second of two plots, which is a different R2space.
        assertNotSame(ty, g.getActiveR2space());
        assertEquals("2 de 2", Gui.find(Gui.find(g, cardControl.class), Label.class).getText());

        Choice ch = Gui.find(g, Choice.class);
        assertEquals(4, ch.getItemCount());
        // Selecting an item in code fires no ItemEvent, so itemStateChanged is called by hand on
        // the event thread.
        EventQueue.invokeAndWait(() -> {
            ch.select("trayectorias");
            g.itemStateChanged(new ItemEvent(ch, ItemEvent.ITEM_STATE_CHANGED, "trayectorias", ItemEvent.SELECTED));
        });
        R2space yth = g.getActiveR2space();
        // the last point is (y, th) as "variables" shows them, at 20 pixels a unit from the centre
        double y = Double.parseDouble(spinner(v[vars], "y").getStringValue());
        double th = Double.parseDouble(spinner(v[vars], "th").getStringValue());
        // near allows 2 pixels either way for rounding between the spinner's four decimals and the
        // plotted value. For example, y = 0.5 gives the column w/2 + 10.
        assertTrue(near(Gui.picture(yth), yth.getWidth() / 2 + (int) Math.round(20 * y),
            yth.getHeight() / 2 - (int) Math.round(20 * th)));

        TextField scale = Gui.find(g, TextField.class);
        Gui.press(Gui.button(g, "+"));
        // "+" doubles the scale from 20 to 40, shown with two decimals.
        assertEquals("escala=40.00", scale.getText());
        Gui.press(Gui.button(g, "->"));
        // twice the scale, and a quarter of the width to the right
        assertTrue(near(Gui.picture(yth), yth.getWidth() * 3 / 4 + (int) Math.round(40 * y),
            yth.getHeight() / 2 - (int) Math.round(40 * th)));
        Gui.press(Gui.button(g, "O"));
        // "O" returns to the starting scale of 20.
        assertEquals("escala=20.00", scale.getText());
        Gui.press(Gui.button(g, "limpiar"));
        // limpiar empties the trail, so the repaint leaves no red.
        assertEquals(0, Gui.count(Gui.picture(yth), Color.red));
        // the applet's own buttons show the window again, on its first plot
        Gui.press(button("cálculo"));
        // The choice is back on its first item, and the active plot is a different panel from yth.
        assertEquals("t vs valor", ch.getSelectedItem());
        assertNotSame(yth, g.getActiveR2space());
    }

    static boolean near(BufferedImage picture, int x, int y) {
        // Searches a 5 by 5 square centred on (x, y). The point must lie at least 2 pixels inside
        // the picture, or getRGB throws.
        for (int i = -2; i <= 2; i++)
            for (int j = -2; j <= 2; j++)
                if (picture.getRGB(x + i, y + j) == Color.red.getRGB()) return true;
        return false;
    }

    @Test
    void helpShowsEverySectionsHelp() throws Exception {
        Dialog d = Gui.pressForDialog(button("ayuda"), "Cuerpos.nippe.ayuda");
        // The dialog text must equal CuerposCfg.getHelp exactly.
        assertEquals(CuerposCfg.getHelp(), Gui.text(d));
        d.dispose();
    }

    @Test
    void configurationWritesThePageEditsItAndRestartsWithIt() throws Exception {
        Gui.press(button("configuración"));
        Frame f = null;
        // The configuration frame is picked from all windows by its title, which begins with a
        // blank, and by being shown.
        for (Window w : Window.getWindows())
            if (w instanceof Frame && " Nippe.Cuerpos.configuración".equals(((Frame) w).getTitle()) && w.isShowing())
                f = (Frame) w;
        TextArea page = Gui.find(f, TextArea.class);
        assertTrue(page.getText().contains("<param name=\"T(2,1)\" value=\"m*L*sen(th)\">"));
        // nuevo replaces the page text with a new configuration of one variable x.
        Gui.press(Gui.button(f, "nuevo"));
        assertTrue(page.getText().contains("<param name=\"VARIABLES\" value=\"x=0 x.=0\">"));

        // The choice of sections sits inside the fifth component of the panel that holds prueba.
        Choice sections = Gui.find((Container) Gui.button(f, "prueba").getParent().getComponent(4), Choice.class);
        Frame frame = f;
        // Selecting a section shows a dialog with its text. The selection is queued with
        // invokeLater and the test polls for the dialog, so the test thread stays free to find and
        // dispose it.
        EventQueue.invokeLater(() -> {
            sections.select("VARIABLES");
            ((ItemListener) frame).itemStateChanged(
                new ItemEvent(sections, ItemEvent.ITEM_STATE_CHANGED, "VARIABLES", ItemEvent.SELECTED));
        });
        Gui.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && "VARIABLES".equals(((Dialog) w).getTitle())) {
                    assertEquals("x=0 x.=0 ; \n", Gui.text((Dialog) w));
                    w.dispose();
                    return true;
                }
            return false;
        });

        // original brings back the running page, so the title and k=30 are present in the text to
        // be replaced.
        Gui.press(Gui.button(f, "original"));
        page.setText(page.getText().replace("Péndulo colgado de un muelle", "Otro título").replace("k=30", "k=60"));
        Gui.press(Gui.button(f, "prueba"));
        // prueba closes the frame and restarts the applet with the edited page.
        assertFalse(f.isDisplayable());
        assertEquals("Otro título", Gui.find(applet, Label.class).getText());
        // bp was found before prueba, so this panel's parser now holds k = 60.
        assertEquals(60, bp.parser.value("k"));
    }

    @Test
    void nineObjectTypesAreDrawnAndTheirResultsRead() throws Exception {
        open("src/test/resources/pages/nueve.html");
        BufferedImage picture = Gui.picture(bp);
        Color[] colors = { Color.red, Color.green, Color.blue, Color.magenta, Color.yellow, new Color(0x804000),
            Color.orange, Color.pink, Color.white, new Color(0x00ff80) };
        // Each colour belongs to a drawn object of the page, and every one must appear.
        for (Color c : colors) assertTrue(Gui.count(picture, c) > 0, c.toString());
        assertEquals(5, p.value("s.e"), 1e-9);
        assertEquals(2, p.value("g.L"), 1e-9);
        assertEquals(2, p.value("f.L"), 1e-9);
        assertEquals(-1, p.value("xb"), 1e-9);
        // the circle p sits at (s.e-4, g.L) = (1, 2); escala=30
        assertEquals(new Color(0x00ff80).getRGB(), picture.getRGB(bp.Cx + 30, bp.Cy - 60));
        Gui.press(button("arranque"));
        Gui.waitFor(() -> p.value("x") < 0.9);
        pause(button("pausa"));
        // While x moves, Es minus Lg stays at 3 and Es drops below 4.95.
        assertEquals(3, p.value("Es") - p.value("Lg"), 1e-9);
        assertTrue(p.value("Es") < 4.95);
    }

    @Test
    void kineticEnergyOfCoupledCoordinates() throws Exception {
        open("src/test/resources/pages/doble.html");
        Gui.press(button("arranque"));
        Gui.waitFor(() -> p.value("t") > 0.3);
        pause(button("pausa"));
        double a = p.value("a"), as = p.value("a."), b = p.value("b"), bs = p.value("b.");
        double m1 = 1, m2 = 2, L1 = 1, L2 = 0.5;
        // The kinetic energy of two coupled angles, ((m1+m2)L1²a'² + 2m2L1L2cos(a−b)a'b' +
        // m2L2²b'²)/2, using the masses and lengths that doble.html is expected to set.
        double T = ((m1 + m2) * L1 * L1 * as * as + 2 * m2 * L1 * L2 * Math.cos(a - b) * as * bs
            + m2 * L2 * L2 * bs * bs) / 2;
        assertEquals(T, p.value("Ec"), 1e-9);
    }

    @Test
    void auxiliariesCallTheUsersFunctions() throws Exception {
        open("src/test/resources/pages/doble.html");
        // -cos(1) - 0.5·cos(-0.5) ≈ -0.540 - 0.439 = -0.979.
        assertEquals(-Math.cos(1) - 0.5 * Math.cos(-0.5), p.value("h"), 1e-12);
    }

    @Test
    void warnsWhenTheFirstFrameTakesTooLong() throws Exception {
        open("src/test/resources/pages/lento.html");
        // Pressing arranque on this page opens a warning dialog titled "Cuerpos.nippe.aviso!".
        Dialog d = Gui.pressForDialog(button("arranque"), "Cuerpos.nippe.aviso!");
        // Runs of whitespace are folded to single blanks before the text is compared.
        assertEquals("Es recomendable disminuir la precisión", Gui.text(d).replaceAll("\\s+", " ").trim());
        d.dispose();
    }
}
