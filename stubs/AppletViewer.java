// Stand-in for the host that loads an applet (a browser's Java plug-in, the JDK's appletviewer),
// which no longer exists for Java 17. It does the host's part and no more: it reads the first
// <applet> tag of a page, hands the applet its <param> values, and shows it in a window.
//   java -cp target/Cuerpos.jar stubs/AppletViewer.java examples/muelle.html

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer {
    private static final Pattern ATTRIBUTE =
        Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("uso: java -cp target/Cuerpos.jar stubs/AppletViewer.java <página.html>");
            System.exit(2);
        }
        Applet applet = open(new File(args[0]));
        Frame frame = (Frame) applet.getParent();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
    }

    /** Loads the page's applet, calls init(), shows it in a window and then calls start(). */
    public static Applet open(File page) throws Exception {
        String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
        Matcher tag = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        if (!tag.find()) {
            throw new IllegalArgumentException("no <applet> tag in " + page);
        }
        Map<String, String> attributes = attributes(tag.group(1));
        Map<String, String> params = new HashMap<>();
        Matcher param = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            if (p.containsKey("name")) {
                params.put(p.get("name").toLowerCase(), p.get("value"));
            }
        }
        URL base = page.getAbsoluteFile().getParentFile().toURI().toURL();
        Applet applet = (Applet) Class.forName(attributes.get("code").replaceAll("\\.class$", ""))
            .getDeclaredConstructor().newInstance();
        applet.setStub(new AppletStub() {
            // Always true in this stub, whereas a real host reports the applet active only between
            // start and stop.
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return params.get(name.toLowerCase()); }
            // This stub supplies no AppletContext, unlike a real host, so applet calls through
            // getAppletContext() throw NullPointerException.
            public AppletContext getAppletContext() { return null; }
            // Ignored in this stub, where a real host would resize the applet's area; the size
            // stays as set from the tag's width and height.
            public void appletResize(int width, int height) { }
        });
        applet.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")),
            Integer.parseInt(attributes.get("height"))));
        applet.init();
        Frame frame = new Frame(page.getName());
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
        applet.start();
        return applet;
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(), value);
        }
        return map;
    }
}
