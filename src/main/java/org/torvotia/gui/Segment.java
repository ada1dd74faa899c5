/*
 * Draws a straight line between the ends (X,Y) and (Xf,Yf) and stores the distance between them
 * under the name that result() gives. Ends and length are recomputed both when the segment is
 * initialized and on every draw.
 */
package org.torvotia.gui;

import java.awt.Graphics;

import org.torvotia.math.R2;

public class Segment extends Body {

  private final static String[] my_results = new String[] { "L" } ;
  protected R2 p0 = new R2(0,0) ;
  protected R2 p1 = new R2(0,0) ;

  public String[] result() {
    return my_results ;
  }

  public Segment( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
    init() ;
  }

  protected void initialize() {
    actualizeResults() ;
  }

  public void actualizeResults() {
    p0.x = param[i_X].Evaluate(0) ;
    p0.y = param[i_Y].Evaluate(0) ;
    p1.x = param[i_Xf].Evaluate(0) ;
    p1.y = param[i_Yf].Evaluate(0) ;
    // L for a segmento, e for a muelle: the distance between the ends
    setValue( result()[0], p0.distance(p1) ) ;
  }

  public void draw( Graphics g ) {
    // The ends are evaluated again before drawing, so the line follows any parameters that changed
    // since the last call.
    actualizeResults() ;
    g.setColor( color ) ;
    g.drawLine( X(p0), Y(p0), X(p1), Y(p1) ) ;
    // Both ends are passed to growClipping, just as the other bodies pass their drawn points.
    growClipping( X(p0), Y(p0) ) ;
    growClipping( X(p1), Y(p1) ) ;
  }

}
