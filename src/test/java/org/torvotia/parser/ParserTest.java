/*
 * Pins down the expression language of Parser and the attribute text read by Attribute:
 * precedence, logic results of 1 or 0, Spanish function names, user functions and their
 * derivatives, names looked up at evaluation time, text templates, number formatting, and the
 * defaults used for missing or bad input. JUnit Jupiter creates a new test instance per method, so
 * each test gets a fresh Parser and assigned variables do not leak between tests.
 */
package org.torvotia.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ParserTest {
    Parser p = new Parser();

    double eval(String expression) {
        // The argument 0 is the value taken by a name that is neither a variable nor an auxiliary.
        return p.Analyse(expression).Evaluate(0);
    }

    @Test
    void precedenceAndAssociativity() {
        // 4^2 = 16, then 3·16 = 48, then 2 + 48 = 50.
        assertEquals(50, eval("2+3*4^2"));
        // Unary minus binds looser than ^: −(2²) = −4.
        assertEquals(-4, eval("-2^2"));
        // ^ is right-associative: 2^(3^2) = 2^9 = 512, not 8^2 = 64.
        assertEquals(512, eval("2^3^2"));
        // Minus and division are left-associative: (10−4)−3 = 3, and (12/3)/2 = 2.
        assertEquals(3, eval("10-4-3"));
        assertEquals(2, eval("12/3/2"));
        // Unary minus is accepted right after another operator.
        assertEquals(-6, eval("2*-3"));
        assertEquals(20, eval("(2+3)*4"));
        assertEquals(1, eval("7%3"));
        assertEquals(1.5, eval(".5+1"));
    }

    @Test
    void comparisonsAndLogicGiveOneOrZero() {
        assertEquals(1, eval("2<3"));
        assertEquals(0, eval("2>=3"));
        assertEquals(1, eval("3<=3"));
        // <> means not-equal. A single = is a comparison here and binds looser than +, so the
        // expression is (1+1) = 2.
        assertEquals(1, eval("2<>3"));
        assertEquals(1, eval("1+1=2"));
        assertEquals(1, eval("2<3 & 3<4"));
        // Any nonzero value counts as true, and the result is normalised: 0|2 gives 1, not 2.
        assertEquals(0, eval("1&0"));
        assertEquals(1, eval("0|2"));
        // <- is read as < followed by unary minus: 3 < (−1+5) = 3 < 4.
        assertEquals(1, eval("3<-1+5"));
    }

    @Test
    void elementaryFunctionsUnderTheirSpanishNames() {
        p.assign("x", 3);
        p.assign("y", 4);
        assertEquals(5, eval("raíz(x^2+y^2)"));
        // A function name also applies to a bare operand without parentheses, as in cos 1.
        assertEquals(Math.sin(1) + Math.cos(1), eval("sen(1)+cos 1"), 1e-15);
        assertEquals(Math.PI / 2, eval("asen(1)"), 1e-15);
        assertEquals(2, eval("ln(exp(2))"), 1e-15);
        assertEquals(1, eval("tan(atan(1))"), 1e-15);
        assertEquals(3, eval("abs(-x)"));
        // Function application binds tighter than ^, which binds tighter than unary minus: −(sin
        // 2)².
        assertEquals(-Math.sin(2) * Math.sin(2), eval("-sen(2)^2"), 1e-15);
    }

    @Test
    void userFunctionsAndTheirDerivative() {
        // x is the parameter in the body. G calls F, so user functions may nest.
        p.defineFunc("F", "x*sen(x)");
        p.defineFunc("G", "F(x)^2");
        assertEquals(2 * Math.sin(2), eval("F(2)"), 1e-15);
        // F' is F's derivative, sin x + x cos x. It only has to agree to 1e-8, so an approximate
        // derivative passes.
        assertEquals(Math.sin(2) + 2 * Math.cos(2), eval("F'(2)"), 1e-8);
        // The argument 1+2 is evaluated first: (3 sin 3)².
        assertEquals(Math.pow(3 * Math.sin(3), 2), eval("G(1+2)"), 1e-12);
    }

    @Test
    void namesAreLookedUpWhenEvaluated() {
        p.defineAux("R", "raíz(x^2+y^2)");
        // The tree is built before x and y have values, and R is looked up at each evaluation:
        // 2·√(9+16) = 10, then with x = 0, 2·√16 = 8.
        Node twice = p.Analyse("2*R");
        p.assign("x", 3);
        p.assign("y", 4);
        assertEquals(10, twice.Evaluate(0));
        p.assign("x", 0);
        assertEquals(8, twice.Evaluate(0));
        // a name that is neither a variable nor an auxiliary is the argument
        assertEquals(7, p.Analyse("(null)").Evaluate(7));
    }

    @Test
    void blankOrNullFallsBackToTheDefault() {
        // Blank text gives no tree. The overloads fall back to a default number or to default
        // expression text.
        assertNull(p.Analyse("  "));
        assertEquals(1.5, p.Analyse(null, 1.5).Evaluate(0));
        assertEquals(2, p.Analyse(" ", "1+1").Evaluate(0));
    }

    @Test
    void textsAlternateLiteralsAndExpressions() {
        p.assign("a", 2);
        // The test starts at .next of the returned node. From there the chain alternates literal
        // nodes, whose name holds the text, and expression nodes, in the order of the + pieces.
        Node t = p.parseString("'x = ' + a + ' m'").next;
        assertEquals("x = ", t.name);
        assertEquals(2, t.next.Evaluate(0));
        assertEquals(" m", t.next.next.name);
        // Two adjacent literals stay as two separate nodes; they are not merged.
        t = p.parseString("'a' + 'b'").next;
        assertEquals("a", t.name);
        assertEquals("b", t.next.name);
    }

    @Test
    void valuesAreWrittenWithTheirDecimals() {
        // 32/3 = 10.666… rounds to 10.67, zero decimals gives no point, and −1.2 is padded with
        // zeros to four decimals.
        assertEquals("10.67", Node.toString(32 / 3.0, 2));
        assertEquals("25", Node.toString(25, 0));
        assertEquals("-1.2000", Node.toString(-1.2, 4));
    }

    @Test
    void attributesReadPairsInTheirOrder() {
        // A value may contain spaces ("T + V") and ends where the next name= begins. Names may
        // contain '.' and '/', as in x.F and x.ds/dx.
        Attribute[] a = Attribute.parse("x=0 x.=2 x.F=-k*x x.ds/dx=raíz(1+f'(x)^2)");
        assertEquals(4, a.length);
        assertEquals("x.F", a[2].name);
        assertEquals("-k*x", a[2].value);
        assertEquals("raíz(1+f'(x)^2)", a[3].value);
        Attribute[] e = Attribute.parse("E=T + V  m=1");
        assertEquals("T + V", e[0].value);
        assertEquals("1", e[1].value);
        // The lookup crosses ';'-separated groups.
        assertEquals("2", Attribute.getValue("x.", "x=0 x.=2; th=1 th.=0"));
        // With a list of names, values come back in that list's order, with null for a name not
        // present; other pairs are ignored.
        assertArrayEquals(new String[] {"b.xf", null},
            Attribute.parse(new String[] {"X", "Z"}, "X=b.xf Y=b.yf radio=0.3"));
        assertEquals("0.3", Attribute.getValue("radio", "X=b.xf radio=0.3 color=rojo"));
        // Pieces are split at ';' and trimmed, and the empty piece after the last ';' is dropped.
        assertArrayEquals(new String[] {"círculo c", "barra b"}, Attribute.getElements("círculo c; barra b; "));
    }

    @Test
    void attributesOfANullOrBlankText() {
        // Null or blank text gives an empty array, not null, while getValue on null gives null.
        assertEquals(0, Attribute.parse((String) null).length);
        assertEquals(0, Attribute.parse(" ").length);
        assertEquals(0, Attribute.getElements(null).length);
        assertNull(Attribute.getValue("x", null));
    }

    @Test
    void numbersBooleansAndColoursFallBackToTheirDefault() {
        // A leading space is tolerated. Null, unparsable text, or "3.5" passed to parseInteger all
        // give the default.
        assertEquals(2.5, Attribute.parseDouble(" 2.5", 0));
        assertEquals(32, Attribute.parseDouble(null, 32));
        assertEquals(1, Attribute.parseDouble("abc", 1));
        assertEquals(30, Attribute.parseInteger("30", 25));
        assertEquals(25, Attribute.parseInteger("3.5", 25));
        assertTrue(Attribute.parseBoolean("true", false));
        assertFalse(Attribute.parseBoolean("false", true));
        // This holds whether "sí" is recognised or simply falls back to the default true.
        assertTrue(Attribute.parseBoolean("sí", true));
        // Spanish colour names, #rrggbb and 0xrrggbb are read. An unknown name such as violeta, or
        // null, gives the default.
        assertEquals(Color.red, Attribute.parseColor("rojo", null));
        assertEquals(Color.darkGray, Attribute.parseColor("grisObscuro", null));
        assertEquals(new Color(0xff8000), Attribute.parseColor("#ff8000", null));
        assertEquals(Color.green, Attribute.parseColor("0x00ff00", null));
        assertEquals(Color.orange, Attribute.parseColor("violeta", Color.orange));
        assertEquals(Color.orange, Attribute.parseColor(null, Color.orange));
    }
}
