/*
 * Holds one generalized coordinate of a mechanical system. It reads a name, an initial value and
 * speed, an external force and an arc-length derivative ds/dq from a description string through
 * Attribute, then compiles them with a shared Parser. The constructor registers the coordinate and
 * its speed as parser variables and keeps their nodes. Later writes through setValue, setSpeed and
 * the advance methods therefore change the numbers that other parsed expressions read under those
 * names.
 */
package org.torvotia.math;

import org.torvotia.parser.Attribute;
import org.torvotia.parser.Node;
import org.torvotia.parser.Parser;

public class GeneralizedCoordinate {
  /**
   * Suffixes added to the coordinate name to form attribute and variable keys; for coordinate x
   * they give x., x.ds/dx and x.F.
   */
  public static final String speedExt = ".";
  public static final String arcLengthVariation = ".ds/d";
  public static final String extForceExt = ".F";
  private String name;
  private Node extForce;
  private Node arcLengthVar;
  private String strIniValue;
  private String strIniSpeed;
  private Node vN;
  private Node sN;
  private double v0;
  private double s0;
  private Parser parser;

  public static String[] getNames(String strCoord) {
    String[] elements =  Attribute.getElements(strCoord);
    String[] names = new String[elements.length];
    for (int i = 0; i < names.length; i++) 
      names[i] = getName(elements[i]);
    return names;
  }

  /**
   * Returns the shortest attribute name, so among x, x. and x.F it picks x. On equal lengths the
   * earlier name stays because the test is strict, and at least one attribute must be present or
   * attr[0] throws.
   */
  public static String getName(String strCoord) {
    Attribute[] attr = Attribute.parse(strCoord);
    String name = attr[0].name;
    for (int i = 1; i < attr.length; i++) {
      if (attr[i].name.length() < name.length())
        name = attr[i].name;
    }
    return name;
  }

  public static String getValue(String name, String strCoord) {
    return Attribute.getValue(name, strCoord);
  }

  public static String getSpeed(String name, String strCoord) {
    return Attribute.getValue(name + speedExt, strCoord);
  }

  public static String getArcLengthVariation(String name, String strCoord) {
    return Attribute.getValue(name + arcLengthVariation + name, strCoord);
  }

  public static String getForce(String name, String strCoord) {
    return Attribute.getValue(name + extForceExt, strCoord);
  }

  public static GeneralizedCoordinate parse(Parser parser, String strCoord) {
    String name = getName(strCoord);
    // The values come back in key order (value, speed, ds/dq, force), which matches the
    // constructor's parameter order.
    String[] values = Attribute.parse( new String[] {
      name,
      name + speedExt,
      name + arcLengthVariation + name,
      name + extForceExt}, strCoord);
    return new GeneralizedCoordinate(parser, name, 
      values[0], values[1], values[2], values[3]);
  }

  public GeneralizedCoordinate(Parser parser, String name,
      String strIniValue, String strIniSpeed, 
      String strArcLength, String strForce) {
    this.name = name;
    this.parser = parser;
    this.strIniValue = strIniValue;
    this.strIniSpeed = strIniSpeed;
    v0 = parser.Analyse(this.strIniValue, 0.0).Evaluate(0.0);
    s0 = parser.Analyse(this.strIniSpeed, 0.0).Evaluate(0.0);
    extForce = parser.Analyse(strForce, 0.0);
    arcLengthVar = parser.Analyse(strArcLength, 1.0);
    // ds/dq is evaluated once here and published as name.ds, and d plus the name is set to 1.0.
    parser.assign(name + ".ds", arcLengthVar.Evaluate(1.0));
    parser.assign("d" + name, 1.0);
    parser.assign(name, v0);
    parser.assign(name + speedExt, s0);
    // The nodes are fetched after the assignments, and v0 and s0 are then reread from them, so the
    // stored initial values equal what the shared variables hold.
    vN = parser.Var(name);
    sN = parser.Var(name + speedExt);
    v0 = vN.r;
    s0 = sN.r;
  }

  public String getName() {
    return name;
  }

  public String getIniValueString() {
    return strIniValue;
  }

  public String getIniSpeedString() {
    return strIniSpeed;
  }

  public double getInitialValue() {
    return v0;
  }

  public double getInitialSpeed() {
    return s0;
  }

  public void setInitialConditions(String strIniValue, String strIniSpeed) {
    this.strIniValue = strIniValue;
    this.strIniSpeed = strIniSpeed;
    // Only the cached initial numbers change and the variable nodes keep their current values; the
    // old v0 and s0 are passed as the evaluation argument.
    v0 = parser.Analyse(strIniValue, v0).Evaluate(v0);
    s0 = parser.Analyse(strIniSpeed, s0).Evaluate(s0);
  }

  public double getGeneralizedForce() {
    double dsdq = arcLengthVar.Evaluate(1.0);
    // With F = 6 and ds/dq = 2 the result is 3; a zero ds/dq returns the force unchanged instead
    // of dividing by zero.
    if (dsdq != 0.0)
      return extForce.Evaluate(0.0) / dsdq;
    else
      return extForce.Evaluate(0.0);
  }

  void setValue(double v) {
    vN.r = v;
  }  

  void setSpeed(double s) {
    sN.r = s;
  }  

  public void advanceValue(double dt) {
    // Explicit step on the shared variable using the current speed, so calling advanceSpeed first
    // makes the position use the updated speed.
    vN.r += sN.r * dt;
  }  

  public void advanceSpeed(double dt) {
    sN.r += getGeneralizedForce() * dt;
  }  
}
