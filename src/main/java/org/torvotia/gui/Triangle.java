/*
 * Fills a triangle in its colour and outlines it in black. The vertices are evaluated from three
 * pairs of parameters on every draw. The triangle stores no results and its initialize does
 * nothing.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;

import org.torvotia.math.R2;

public class Triangle extends Body {

  private final static String[] my_results = new String[0] ;
  /**
   * pos is reused for each vertex, because only the pixels computed from it are kept.
   */
  private R2 pos = new R2(0,0) ;

  public String[] result() {
    return my_results ;
  }

  public Triangle( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
  }

  protected void initialize() {
  }

  public void actualizeResults() {
  }

  public void draw( Graphics g ) {
    // Vertices (X,Y), (Xm,Ym) and (Xf,Yf).
    int[] vx = { i_X, i_Xm, i_Xf } ;
    int[] vy = { i_Y, i_Ym, i_Yf } ;
    int[] xp = new int[3] ;
    int[] yp = new int[3] ;
    for( int i=0 ; i<3 ; i++ ) {
      pos.x = param[vx[i]].Evaluate(0) ;
      pos.y = param[vy[i]].Evaluate(0) ;
      xp[i] = X(pos) ;
      yp[i] = Y(pos) ;
      growClipping( xp[i], yp[i] ) ;
    }
    g.setColor( color ) ;
    // Filling first and outlining second leaves the black edge drawn over the fill.
    g.fillPolygon( xp, yp, 3 ) ;
    g.setColor(Color.black) ;
    g.drawPolygon( xp, yp, 3 ) ;
  }

}
