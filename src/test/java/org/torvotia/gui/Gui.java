/*
 * Drives applet pages from tests the way a user would. open loads a page by reflection through the
 * AppletViewer class. button and find then search the applet's component tree, and press or
 * pressForDialog run a button's action listeners on the AWT event thread. waitFor polls a
 * condition with a deadline. picture paints a component into an image on the event thread, and
 * count tallies exact-colour pixels in it, so drawing can be asserted. close stops the applet and
 * disposes every window, including dialogs a test left open.
 */
package org.torvotia.gui;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts pages through the host stand-in, as the user does, and presses their buttons. */
@SuppressWarnings("removal")
class Gui {

    static Applet open(String page) throws Exception {
        // AppletViewer sits in the default package and cannot be imported, so it is found by name
        // and its static open(File) is invoked with a null receiver.
        return (Applet) Class.forName("AppletViewer").getMethod("open", File.class)
            .invoke(null, new File(page));
    }

    static void close(Applet applet) {
        applet.stop();
        for (Window w : Window.getWindows()) w.dispose();
    }

    static void press(Button b) throws Exception {
        // invokeAndWait returns only after every listener has run, so the test can check the
        // result right after press.
        EventQueue.invokeAndWait(click(b));
    }

    /** For a button that opens a modal dialog: the dialog is returned, still open. */
    static Dialog pressForDialog(Button b, String title) throws Exception {
        // invokeLater rather than invokeAndWait, because showing a modal dialog blocks inside the
        // listener until the dialog closes; waiting for that would hang the test, so the dialog is
        // found by polling instead.
        EventQueue.invokeLater(click(b));
        // A one-element array lets the lambda, which may capture only effectively final locals,
        // hand the dialog out.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // A window counts only if it is a showing Dialog with exactly this title; if several
            // match, the last one scanned wins.
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
                    found[0] = (Dialog) w;
            return found[0] != null;
        });
        return found[0];
    }

    private static Runnable click(Button b) {
        return () -> {
            // Each listener is called directly with a synthetic event whose command is the label;
            // no native mouse press is involved.
            for (ActionListener l : b.getActionListeners())
                l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
        };
    }

    static String text(Dialog d) {
        return find(d, TextArea.class).getText();
    }

    static Button button(Container c, String label) {
        // Depth-first in component order, so the first exact label match wins; null means no match
        // at any depth.
        for (Component x : c.getComponents()) {
            if (x instanceof Button && label.equals(((Button) x).getLabel())) return (Button) x;
            if (x instanceof Container) {
                Button b = button((Container) x, label);
                if (b != null) return b;
            }
        }
        return null;
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) return type.cast(x);
            if (x instanceof Container) {
                T t = find((Container) x, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds, polled every 20 ms; a condition that is already true
        // returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static BufferedImage picture(Component c) throws Exception {
        // Uses the component's current size, so a component that has not been laid out (zero width
        // or height) makes the constructor throw IllegalArgumentException.
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> c.paint(image.getGraphics()));
        return image;
    }

    static int count(BufferedImage image, Color color) {
        int n = 0;
        // Packed ARGB ints are compared exactly: a colour one step off in any channel is not
        // counted.
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(x, y) == color.getRGB()) n++;
        return n;
    }
}
