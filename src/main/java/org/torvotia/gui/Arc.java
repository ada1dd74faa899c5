/*
 * Draws a filled, outlined circular sector whose centre, radius, start angle and sweep are
 * re-evaluated from the body's parameters on every draw, then widens the panel's redraw box.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;

import org.torvotia.math.R2;

public class Arc extends Body {

  private final static String[] my_results = new String[0] ;
  private R2 pos = new R2(0,0) ;

  public String[] result() {
    return my_results ;
  }

  public Arc( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
  }

  protected void initialize() {
  }

  public void actualizeResults() {
  }

  public void draw( Graphics g ) {
    int D = D(param[i_R].Evaluate(1)) ;
    int D2 = D+D ;

    // ángulos en grados, como los piden fillArc y drawArc
    int A0 = (int)Math.round((param[i_A].Evaluate(0)*180/Math.PI)) ;
    // Radians become whole degrees for fillArc and drawArc; the table default for dA is π, which
    // rounds to 180, a half disc.
    int dA = (int)Math.round((param[i_dA].Evaluate(1)*180/Math.PI)) ;

    pos.x = param[i_X].Evaluate(0) ;
    pos.y = param[i_Y].Evaluate(0) ;
    int X = X(pos) ;
    int Y = Y(pos) ;
    g.setColor( color ) ;
    g.fillArc( X-D, Y-D, D2, D2, A0, dA ) ;
    g.setColor(Color.black) ;
    g.drawArc( X-D, Y-D, D2, D2, A0, dA ) ;
    
    // The box is the full circle's square, not the sector's own extent.
    growClipping( X-D   , Y-D   ) ;
    growClipping( X-D+D2, Y-D+D2) ;
  }

}
