/*
 * Base for integrators of a first-order system dx/dt = F(x), where the subclass supplies F;
 * advance applies one step of the method chosen by setMethod.
 */
package org.torvotia.math;

public abstract class IntegrateODE {
  private int method = Euler;
  
  public void setMethod(String m) {
    // Unrecognized names, including null, fall back to RungeKutta, while a new instance starts
    // with Euler.
    if ("Euler".equals(m)) { method = Euler; return;}
    if ("LeapFrog".equals(m)) { method = LeapFrog; return;}
    if ("RungeKutta".equals(m)) { method = RungeKutta; return;}
    method = RungeKutta;    
  }

  protected abstract double[] F(double[] x);

  public double[] RungeKutta4(double[] x0, double dt) {
    // Classic fourth-order step: it takes slopes at the start, twice at the midpoint and once at
    // the end, weighted 1, 2, 2, 1 over 6, and reuses a as the trial state.
    double[] k1 = F(x0);
    double[] a = new double[x0.length];
    for (int i = 0; i < x0.length; i++)
      a[i] = x0[i] + 0.5 * k1[i] * dt;
    double[] k2 = F(a);
    for (int i = 0; i < x0.length; i++)
      a[i] = x0[i] + 0.5 * k2[i] * dt;
    double[] k3 = F(a);
    for (int i = 0; i < x0.length; i++)
      a[i] = x0[i] + k3[i] * dt;
    double[] k4 = F(a);
    double[] x1 = new double[x0.length];
    for (int i = 0; i < x0.length; i++)
      x1[i] = x0[i] + (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]) * dt / 6.0;
    return x1;
  }
    
  public double[] Euler(double[] x0, double dt) {
    double[] k1 = F(x0);
    double[] x1 = new double[x0.length];
    for (int i = 0; i < x0.length; i++)
      x1[i] = x0[i] + k1[i] * dt;
    return x1;
  }

  public double[] LeapFrog(double[] x0, double dt) {
    double[] x1 = new double[x0.length];
    // The first half of the vector is moved with the slope at x0, then the second half with the
    // slope recomputed after that move; the length is expected to be even, as with Motion's packed
    // state.
    double[] k1 = F(x0);
    for (int i = 0; i < x0.length / 2; i++)
      x1[i] = x0[i] + k1[i] * dt;
    for (int i = x0.length / 2; i < x0.length; i++)
      x1[i] = x0[i];
    double[] k2 = F(x1);
    for (int i = x0.length / 2; i < x0.length; i++)
      x1[i] += k2[i] * dt;
    return x1;
  }

  public double[] advance(double[] x0, double dt) {
    switch (method) {
    case LeapFrog: return LeapFrog(x0, dt);
    case RungeKutta: return RungeKutta4(x0, dt);
    default: return Euler(x0, dt);
    }
  }

  public static final int Euler = 0;
  public static final int LeapFrog = 1;
  public static final int RungeKutta = 2;
}
