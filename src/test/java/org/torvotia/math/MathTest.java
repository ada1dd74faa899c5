/*
 * Checks the math package against values worked by hand: the LinearSystem determinant and inverse,
 * R2 vector operations, the IntegrateODE steppers chosen by name, GeneralizedCoordinate parsing,
 * and a whole Motion. In the last test, coordinates and energy expressions come from a shared
 * Parser, and the test reads the advanced state back through p.value.
 */
package org.torvotia.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.torvotia.parser.Node;
import org.torvotia.parser.Parser;

class MathTest {

    @Test
    void determinantAndInverse() {
        // By cofactors along the first row: 2(3·4−1·1) − 1(1·4−1·0) + 0 = 22 − 4 = 18.
        double[][] m = {{2, 1, 0}, {1, 3, 1}, {0, 1, 4}};
        assertEquals(18, LinearSystem.Determinant(m), 1e-12);
        double[][] inv = LinearSystem.Invert(m);
        // Rather than checking fixed entries, it checks that m·inv is the identity to 1e-12.
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) {
                double s = 0;
                for (int k = 0; k < 3; k++) s += m[i][k] * inv[k][j];
                assertEquals(i == j ? 1 : 0, s, 1e-12);
            }
        // For {{1,2},{3,4}} the determinant is −2, so the first inverse row is (4, −2)/(−2) = (−2,
        // 1).
        assertArrayEquals(new double[] {-2, 1}, LinearSystem.Invert(new double[][] {{1, 2}, {3, 4}})[0], 1e-12);
        assertEquals(0.25, LinearSystem.Invert(new double[][] {{4}})[0][0]);
    }

    @Test
    void vectors() {
        R2 r = new R2(3, 4);
        assertEquals(5, r.distance(new R2(0, 0)));
        assertEquals(11, r.dot(new R2(1, 2)));
        // The 2D cross product: 3·2 − 4·1 = 2.
        assertEquals(2, r.det(new R2(1, 2)));
        // The angle is in degrees: 90 turns (3,4) counterclockwise to (−4,3), and rotR90 turns it
        // back clockwise.
        r.rot(90);
        assertEquals(-4, r.x, 1e-12);
        assertEquals(3, r.y, 1e-12);
        r.rotR90();
        assertEquals(3, r.x, 1e-12);
        assertEquals(4, r.y, 1e-12);
        r.normalize();
        assertEquals(0.6, r.x, 1e-12);
        R2 zero = new R2(0, 0);
        // Normalising a zero vector must leave it at zero instead of producing NaN.
        zero.normalize();
        assertEquals(0, zero.x);
        // ix of 1e9 is expected to be 32000, so the integer conversion is capped there.
        assertEquals(32000, new R2(1e9, 0).ix());
    }

    @Test
    void steppers() {
        IntegrateODE growth = new IntegrateODE() {
            protected double[] F(double[] x) {
                return new double[] {x[0]};
            }
        };
        growth.setMethod("Euler");
        // One Euler step of x' = x: 1 + 0.1·1 = 1.1.
        assertEquals(1.1, growth.advance(new double[] {1}, 0.1)[0], 1e-15);
        // An unknown method name must still step to e^0.1 within 1e-7, far closer than Euler's
        // error of about 0.005.
        growth.setMethod("otro");
        assertEquals(Math.exp(0.1), growth.advance(new double[] {1}, 0.1)[0], 1e-7);
        IntegrateODE oscillator = new IntegrateODE() {
            protected double[] F(double[] x) {
                return new double[] {x[1], -x[0]};
            }
        };
        // Traced with dt 0.5: x = 1 + 0.5·1 = 1.5, then p = 1 + 0.5·(−1.5) = 0.25.
        oscillator.setMethod("LeapFrog");
        // the coordinate moves first; the momentum then takes the force at the new coordinate
        assertArrayEquals(new double[] {1.5, 0.25}, oscillator.advance(new double[] {1, 1}, 0.5), 1e-15);
    }

    @Test
    void generalizedForceIsDividedByTheArcLengthRatio() {
        Parser p = new Parser();
        // Each coordinate appears once, in order of first appearance, whether it is written as x
        // or x., and across ';' groups.
        assertArrayEquals(new String[] {"x", "th"}, GeneralizedCoordinate.getNames("x.=2 x=1 ; th=0"));
        GeneralizedCoordinate x = GeneralizedCoordinate.parse(p, "x=1 x.=0 x.F=2 x.ds/dx=0.5");
        // F divided by ds/dx: 2/0.5 = 4. With ds/dy = 0 the force 2 is kept unchanged instead of
        // being divided by zero.
        assertEquals(4, x.getGeneralizedForce());
        GeneralizedCoordinate y = GeneralizedCoordinate.parse(p, "y=1 y.=0 y.F=2 y.ds/dy=0");
        assertEquals(2, y.getGeneralizedForce());
    }

    @Test
    void motionFollowsTheEquationsOfAnOscillator() {
        // T = m x.^2/2, V = k x^2/2 with m=2 and k=8: x = cos(2t)
        Parser p = new Parser();
        GeneralizedCoordinate x = GeneralizedCoordinate.parse(p, "x=1 x.=0");
        Motion M = new Motion(new GeneralizedCoordinate[] {x},
            new Node[][] {{p.Analyse("2*(2/2)")}}, p.Analyse("8*x^2/2"));
        M.setMethod("RungeKutta");
        M.init();
        M.advance(0);
        double dt = Math.PI / 2 / 1000;
        for (int i = 0; i < 1000; i++) M.advance(dt);
        assertEquals(-1, p.value("x"), 1e-5);
        assertEquals(0, p.value("x."), 1e-4);
        assertEquals(4, M.Energy(), 1e-5);
    }
}
