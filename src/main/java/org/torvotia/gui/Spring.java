/*
 * Draws a segment as a zigzag coil between Segment's ends. It reuses Segment's length computation
 * but stores the result under e instead of L.
 */
package org.torvotia.gui;

import java.awt.Graphics;

import org.torvotia.math.R2;

public class Spring extends Segment {

  private final static String[] my_results = new String[] { "e" } ;

  public String[] result() {
    return my_results ;
  }

  public Spring( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
  }

  public void draw( Graphics g ) {
    actualizeResults() ;
    // The coil zigzags ancho/2 to each side of the line between the ends, two turns a cycle.
    int n = 2*(int)Math.round(param[i_C].Evaluate(16)) ;
    R2 along = p1.copy() ;
    along.sub(p0) ;
    R2 across = along.copy() ;
    across.rotL90() ;
    // across is perpendicular to the line between the ends. It is then scaled to half the width,
    // so the zigzag points sit that far to either side.
    across.normalize() ;
    across.mul(param[i_W].Evaluate(1)/2) ;
    int[] xp = new int[n+2] ;
    int[] yp = new int[n+2] ;
    for( int k=0 ; k<n+2 ; k++ ) {
      R2 p = along.copy() ;
      if( k==0 ) p.mul(0) ;
      else if( k==n+1 ) p.mul(1) ;
      else {
        // Zigzag points sit at the middles of n equal steps. With n = 4 the fractions are 0.125,
        // 0.375, 0.625 and 0.875.
        p.mul((k-0.5)/n) ;
        if( k%2==1 ) p.add(across) ;
        else p.sub(across) ;
      }
      p.add(p0) ;
      xp[k] = X(p) ;
      yp[k] = Y(p) ;
      growClipping( xp[k], yp[k] ) ;
    }
    g.setColor( color ) ;
    g.drawPolyline( xp, yp, n+2 ) ;
  }

}
