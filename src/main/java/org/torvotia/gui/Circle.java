/*
 * Draws a filled, outlined circle whose centre and radius are re-evaluated from the body's
 * parameters at each draw; it keeps no shape between frames and publishes no results.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;

import org.torvotia.math.R2;

public class Circle extends Body {

  private final static String[] my_results = new String[0] ;
  private R2 pos = new R2(0,0) ;

  public String[] result() {
    return my_results ;
  }

  public Circle( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
  }
  protected void initialize() {
  }

  public void actualizeResults() {
  }

  public void draw(Graphics g) {
    // Radius is scaled to pixels once; the oval's box runs from the centre minus D to the centre
    // plus D.
    int D = D(param[i_R].Evaluate(1)) ;
    int D2 = D+D ;
    pos.x = param[i_X].Evaluate(0) ;
    pos.y = param[i_Y].Evaluate(0) ;
    int X = X(pos) ;
    int Y = Y(pos) ;
    g.setColor( color ) ;
    g.fillOval(X-D, Y-D, D2, D2) ;
    g.setColor(Color.black) ;
    g.drawOval(X-D, Y-D, D2, D2) ;
    // Both corners of that box widen the panel's redraw area.
    growClipping( X-D   , Y-D   ) ;
    growClipping( X-D+D2, Y-D+D2) ;
  }

}
