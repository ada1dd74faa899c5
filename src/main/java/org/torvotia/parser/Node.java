package org.torvotia.parser;

import java.util.Locale;

/**
 * A node of an expression tree, and the classifier of the tokens that Parser reads.
 * Types: 1 end of input, 2 '(', 3 ')', 4 logic, 5 comparison, 6 '+' '-', 7 '*' '/' '%', 8 '^',
 * 9 a '-' not yet known as unary or binary, 10 unary operator, 11 function, 12 number, 13 name.
 */
public class Node {
    private static final String[] operators = {
        "&", "|", "=", "==", "<", ">", "<=", ">=", "<>", "+", "-", "*", "/", "%", "^"
    };
    private static final int[] operatorType = {
        4, 4, 5, 5, 5, 5, 5, 5, 5, 6, 9, 7, 7, 7, 8
    };
    private static final String[] elementary = {
        "sen", "cos", "tan", "asen", "acos", "atan", "raíz", "exp", "ln", "abs"
    };

    public int type;            // 0 for a token that means nothing, or a literal text
    public String name;         // operator, function or variable name, or the literal text
    public double r;            // the value of a number
    public Node left, right;    // operands; a unary operator or a function has only right
    public Node next;           // the following part of a text of Parser.parseString
    private Parser parser;

    public Node(String token, Parser parser) {
        this.parser = parser;
        name = token;
        char c = token.charAt(0);
        if (c == 0) {
            type = 1;
        } else if (token.equals("(")) {
            type = 2;
        } else if (token.equals(")")) {
            type = 3;
        } else if (operator(token) >= 0) {
            type = operatorType[operator(token)];
        } else if ((c >= '0' && c <= '9') || c == '.') {
            try {
                r = Double.parseDouble(token);
                type = 12;
            } catch (NumberFormatException e) {
                type = 13;
            }
        } else if (token.length() > 1 || (Character.isLetter(c) && c != 170) || c == '_' || c == '\'') {
            // 170 (ª) is one of Parser's operator characters, with no meaning here
            type = (elementaryIndex(token) >= 0 || parser.Func(token) != null) ? 11 : 13;
        }
    }

    public Node(double value) {
        type = 12;
        r = value;
    }

    public Node(String text) {
        name = text;
    }

    public static boolean knownToken(String token, Parser parser) {
        return operator(token) >= 0;
    }

    private static int operator(String token) {
        for (int i = 0; i < operators.length; i++) {
            if (operators[i].equals(token)) {
                return i;
            }
        }
        return -1;
    }

    private static int elementaryIndex(String token) {
        for (int i = 0; i < elementary.length; i++) {
            if (elementary[i].equals(token)) {
                return i;
            }
        }
        return -1;
    }

    /*
     * A name that is neither a variable nor an auxiliary evaluates to a: the argument of the
     * function whose body is being evaluated.
     */
    public double Evaluate(double a) {
        switch (type) {
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
            return binary(left.Evaluate(a), right.Evaluate(a));
        case 10:
            return -right.Evaluate(a);
        case 11:
            return function(right.Evaluate(a));
        case 12:
            return r;
        case 13:
            return parser.value(name, a);
        default:
            return 0.0;
        }
    }

    private double binary(double x, double y) {
        switch (operator(name)) {
        case 0: return (x != 0 && y != 0) ? 1 : 0;
        case 1: return (x != 0 || y != 0) ? 1 : 0;
        case 2:
        case 3: return (x == y) ? 1 : 0;
        case 4: return (x < y) ? 1 : 0;
        case 5: return (x > y) ? 1 : 0;
        case 6: return (x <= y) ? 1 : 0;
        case 7: return (x >= y) ? 1 : 0;
        case 8: return (x != y) ? 1 : 0;
        case 9: return x + y;
        case 10: return x - y;
        case 11: return x * y;
        case 12: return x / y;
        case 13: return x % y;
        default: return Math.pow(x, y);
        }
    }

    private double function(double u) {
        switch (elementaryIndex(name)) {
        case 0: return Math.sin(u);
        case 1: return Math.cos(u);
        case 2: return Math.tan(u);
        case 3: return Math.asin(u);
        case 4: return Math.acos(u);
        case 5: return Math.atan(u);
        case 6: return Math.sqrt(u);
        case 7: return Math.exp(u);
        case 8: return Math.log(u);
        case 9: return Math.abs(u);
        }
        Node body = parser.Func(name);
        if (name.endsWith("'")) {
            // central difference: F'(u) = (F(u+h) - F(u-h)) / 2h
            double h = 1e-5 * Math.max(1.0, Math.abs(u));
            return (body.Evaluate(u + h) - body.Evaluate(u - h)) / (2 * h);
        }
        return body.Evaluate(u);
    }

    public static String toString(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
