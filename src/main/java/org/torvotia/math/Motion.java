/*
 * Integrates Lagrangian motion for the coordinates in sys, using a kinetic matrix K of parsed
 * nodes and a potential node V. The integrator state is the coordinates followed by the momenta p
 * = K times speeds. F gets speeds back by inverting K and returns speeds as dq/dt, and a numerical
 * dL/dq plus each generalized force as dp/dt. Coordinates reach the nodes only through
 * sys.setValue and setSpeed. init must run before advance, or values and speeds start at zero.
 */
package org.torvotia.math;

import org.torvotia.parser.Node;

public class Motion extends IntegrateODE {
  public GeneralizedCoordinate[] sys;
  private Node kinetic[][];
  private Node potential;
  private double[] values;
  private double[] speeds;
  private double[] momenta; // Lagrangean momentum = dT/dqp
 
  public Motion(GeneralizedCoordinate[] sys, Node[][] kinetic, Node potential) {
    this.sys = sys;
    int n = sys.length;
    values = new double[n];
    speeds = new double[n];
    momenta = new double[n];
    this.kinetic = kinetic;
    this.potential = potential;
  }

  public void init() {
    for (int i = 0; i < sys.length; i++) {
      values[i] = sys[i].getInitialValue();
      speeds[i] = sys[i].getInitialSpeed();
    }
  }

  public double Energy() {
    return KineticEnergy() + potential.Evaluate(0.0);
  }

  public void advance(double dt) {
    // Momenta are rebuilt from the current speeds before packing. After the step, each coordinate
    // and momentum is written back and speeds are recomputed through the inverse of K; the last
    // pass uses all the new momenta.
    calculateMomenta( );
    double[] tmpValues = new double[values.length * 2];
    for (int i = 0; i < values.length; i++) {
      tmpValues[i] = values[i];
      tmpValues[i + values.length] = momenta[i];
    }
    tmpValues = advance(tmpValues, dt);
    for (int i = 0; i < values.length; i++) {
      values[i] = tmpValues[i];
      sys[i].setValue(values[i]);
      momenta[i] = tmpValues[i + values.length];
      calculateSpeeds();
      sys[i].setSpeed(speeds[i]);
    }
  }

  public double KineticEnergy() {
    // Momenta are recomputed from the stored speeds, so T = p.v / 2, which equals half of v
    // transposed times K times v.
    calculateMomenta( );
    double T = 0.0;
    for (int i = 0; i < sys.length; i++) {
      T += momenta[i] * speeds[i];
    }
    return T / 2.0;
  }

  public double PotentialEnergy() {
    return potential.Evaluate(0.0);
  }

  private double Lagrangean() {
      return KineticEnergy() - potential.Evaluate(0.0);
  }

  private void calculateMomenta() {
    for (int i = 0; i < sys.length; i++) {
      momenta[i] = 0.0;
      for (int j = 0; j < sys.length; j++) {
      momenta[i] += kinetic[i][j].Evaluate(0.0) * speeds[j];
      }
    }
  }

  private void calculateSpeeds() {
    double[][] kinMatrix = new double[values.length][values.length];
    for (int i = 0; i < sys.length; i++)
      for (int j = 0; j < sys.length; j++) {
        kinMatrix[i][j] = kinetic[i][j].Evaluate(0.0);
        }
    double[][] invKinMatrix = LinearSystem.Invert(kinMatrix);
    for (int i = 0; i < sys.length; i++) {
      speeds[i] = 0.0;
      for (int j = 0; j < sys.length; j++) {
        speeds[i] += invKinMatrix[i][j] * momenta[j];
      }
      sys[i].setSpeed(speeds[i]);
    }
  }

  protected double[] F(double[] x) {
    // Forward-difference step for the partial derivative of L with respect to each coordinate.
    double d = 0.000001;
    for (int i = 0; i < sys.length; i++) {
      sys[i].setValue(x[i]);
      momenta[i] = x[i + sys.length];
    }
    calculateSpeeds();
    double[] k = new double[x.length];
    double L0 = KineticEnergy() - potential.Evaluate(0.0);
    for (int i = 0; i < sys.length; i++) {
      k[i] = speeds[i];
      // numerical derivative of the Lagrangean with respect to the coordinate
      sys[i].setValue(x[i] + d);
      // KineticEnergy rebuilds momenta from the unchanged speeds, so speeds stay fixed during the
      // difference; if L changes by 3e-6, dL / d gives 3.
      double dL = KineticEnergy() - potential.Evaluate(0.0) - L0;
      // Restoring the coordinate before the next index keeps later derivatives free of this
      // perturbation.
      sys[i].setValue(x[i]);
      k[i + sys.length] = dL / d + sys[i].getGeneralizedForce();
    }
    return k;
  }
}
