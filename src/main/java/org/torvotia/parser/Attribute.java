/*
 * Splits configuration text into name=value pairs and converts value strings to numbers, booleans
 * and colours, each with a fallback. parse(text) tokenizes on blanks and ';': each word with a
 * name before '=' starts a pair, and other words are appended to the last value. parse(names,
 * text) and getValue look names up in that result, and the first match wins. Each parse converter
 * returns the given default when the text is missing or cannot be read.
 */
package org.torvotia.parser;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A name=value pair of a configuration text such as "x=0 x.=2 x.F=-k*x".
 */
public class Attribute {
    public String name;
    public String value;

    /**
     * Names and colours are matched by index, so both arrays must keep the same length and order.
     */
    private static final String[] colorName = {
        "blanco", "grisClaro", "gris", "grisObscuro", "negro", "rojo",
        "verde", "azul", "amarillo", "naranja", "turquesa", "magenta", "rosa"
    };
    private static final Color[] colorValue = {
        Color.white, Color.lightGray, Color.gray, Color.darkGray, Color.black, Color.red,
        Color.green, Color.blue, Color.yellow, Color.orange, new Color(64, 224, 208), Color.magenta, Color.pink
    };

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /*
     * Pairs are separated by blanks or ';'. A word that holds no name followed by '=' continues the
     * value before it, so "E=T + V" keeps its value whole.
     */
    public static Attribute[] parse(String text) {
        Vector attributes = new Vector();
        if (text == null) {
            return new Attribute[0];
        }
        // With delimiters returned as tokens, ';' arrives on its own and can end a pair. Blanks
        // arrive too and are skipped below.
        StringTokenizer st = new StringTokenizer(text, " \t\n\r\f;", true);
        Attribute last = null;
        while (st.hasMoreTokens()) {
            String word = st.nextToken();
            int eq = word.indexOf('=');
            if (word.equals(";")) {
                // After a ';', stray words are dropped until the next name= word starts a new
                // pair.
                last = null;
            } else if (word.trim().length() == 0) {
                continue;
            } else if (eq > 0 && isName(word.substring(0, eq))) {
                last = new Attribute(word.substring(0, eq), word.substring(eq + 1));
                attributes.addElement(last);
            } else if (last != null) {
                // An empty value, as from "x= 2", takes the next word without a leading blank,
                // giving "2".
                last.value = last.value.length() == 0 ? word : last.value + " " + word;
            }
        }
        Attribute[] result = new Attribute[attributes.size()];
        attributes.copyInto(result);
        return result;
    }

    private static boolean isName(String s) {
        for (int i = 0; i < s.length(); i++) {
            if ("+-*^<>=&|!#:%".indexOf(s.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /*
     * The value of each name, or null where the text does not hold it.
     */
    public static String[] parse(String[] names, String text) {
        Attribute[] attributes = parse(text);
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // The loop stops at the first match, so when a name appears twice the earlier pair
            // wins. Names that are absent stay null.
            for (int j = 0; j < attributes.length && values[i] == null; j++) {
                if (attributes[j].name.equals(names[i])) {
                    values[i] = attributes[j].value;
                }
            }
        }
        return values;
    }

    public static String getValue(String name, String text) {
        return parse(new String[] {name}, text)[0];
    }

    /*
     * The non-blank parts between ';'.
     */
    public static String[] getElements(String text) {
        Vector elements = new Vector();
        if (text != null) {
            StringTokenizer st = new StringTokenizer(text, ";");
            while (st.hasMoreTokens()) {
                String element = st.nextToken().trim();
                if (element.length() > 0) {
                    elements.addElement(element);
                }
            }
        }
        String[] result = new String[elements.size()];
        elements.copyInto(result);
        return result;
    }

    public static double parseDouble(String s, double defaultValue) {
        try {
            // A null s makes trim throw NullPointerException. The RuntimeException catch turns
            // that into the default, just as it does for a bad number.
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int parseInteger(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        if (s == null) {
            return defaultValue;
        } else if (s.trim().equals("true")) {
            return true;
        } else if (s.trim().equals("false")) {
            return false;
        }
        return defaultValue;
    }

    /*
     * A colour name of the help, or a hexadecimal RGB such as #ff8000, 0xff8000 or ff8000.
     */
    public static Color parseColor(String s, Color defaultColor) {
        if (s == null) {
            return defaultColor;
        }
        String c = s.trim();
        // Colour names are tried first, ignoring case, so "Rojo" gives red before any hexadecimal
        // reading.
        for (int i = 0; i < colorName.length; i++) {
            if (colorName[i].equalsIgnoreCase(c)) {
                return colorValue[i];
            }
        }
        if (c.startsWith("#")) {
            c = c.substring(1);
        } else if (c.startsWith("0x") || c.startsWith("0X")) {
            c = c.substring(2);
        }
        try {
            // The text left after the prefix is read as hexadecimal: "ff8000" gives red 255, green
            // 128 and blue 0, fully opaque. Eight digits above 7fffffff overflow int and give the
            // default.
            return new Color(Integer.parseInt(c, 16));
        } catch (NumberFormatException e) {
            return defaultColor;
        }
    }
}
