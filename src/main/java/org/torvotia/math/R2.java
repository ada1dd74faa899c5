/*
 * Mutable 2D vector of doubles. The arithmetic and rotation methods change it in place, while
 * norm, dot, det and distance only read it.
 */
package org.torvotia.math;

public class R2 {

  public double x, y;

  /**
   * Clamps to plus or minus 32000 before rounding, so the int conversion stays within that range.
   */
  public int ix() { return (int)Math.round(Math.max(Math.min(x, 32000.0), -32000.0)); }
  public int iy() { return (int)Math.round(Math.max(Math.min(y, 32000.0), -32000.0)); }

  public R2(double r, double s) {
    x = r; y = s;
  }

  public R2 copy( ) {
    return new R2(x, y);
  }
  
  /**
   * Takes an R2 parameter, so it overloads rather than overrides Object.equals, and it compares
   * both components exactly.
   */
  public boolean equals(R2 R) {
    if ((x == R.x) && (y == R.y)) return true;
    else return false;
  }
  
  public double norm2() {
    return x * x + y * y;
  }
  
  public double norm() {
    return Math.sqrt(this.norm2());
    }

  public double distance(R2 R) {
    // Works on a copy so this vector is left unchanged.
    R2 RR = copy();
    RR.sub(R);
    return RR.norm();
    }

  public double dot(R2 R) {
    return x * R.x + y * R.y;
    }

  public double det(R2 R) {
    // The z component of the 2D cross product, positive when R lies counterclockwise of this
    // vector.
    return x * R.y - y * R.x;
    }

  public void mul(double i) {
    x *= i;
    y *= i;
    }
   
  public void div(double i) {
    x /= i;
    y /= i;
    }

  public void add(R2 R) {
    x += R.x; 
    y += R.y;
    }

  public void sub(R2 R) {
    x -= R.x; 
    y -= R.y;
    }

  public void normalize() {
    double d = norm();
    // A zero vector stays zero instead of being divided by zero.
    if (d != 0) div(d);
    }    

  public void rotR90() {
    // (1, 0) becomes (0, -1), a clockwise quarter turn; rotL90 turns (1, 0) into (0, 1).
    double w = x;
    x = y; y = -w;
    }

  public void rotL90() {
    double w = x;
    x = -y; y = w;
    }

  public void rot(double rad) {
    // The copy keeps the old x, which is still needed to compute y.
    R2 R = copy();
    double c = Math.cos(rad);
    double s = Math.sin(rad);
    x = R.x * c - R.y * s;
    y = R.x * s + R.y * c;
    }

  public void rot(int deg) {
    // An int argument means degrees: rot(90) is a quarter turn, while rot(90.0) is read as
    // radians.
    rot(deg * Math.PI / 180.0);
    }
}
