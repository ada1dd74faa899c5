/*
 * A bar is a rectangle built in its own frame from length and thickness; its results xf and yf
 * give the far end of the centre line and are stored in the parser under the body's name.
 */
package org.torvotia.gui;

import org.torvotia.math.R2;

public class Bar extends PolyBody {

  private final static String[] my_results = new String[] { "xf", "yf" } ;

  public String[] result() {
    return my_results ;
  }

  public Bar( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
    // init must follow super, since initialize reads the param nodes the Body constructor fills.
    init() ;
  }

  protected void initialize() {
    // construye el polígono básico
    double L = param[i_L].Evaluate(1) ;
    // W2 is used as a half-thickness: with L=3 and W=0.5 the corners span x from -0.5 to 3.5 and y
    // from -0.5 to 0.5, so the bar overhangs both ends by W.
    double W2 = param[i_W].Evaluate(1) ;
    poly0 = new R2[4] ;
    poly0[0] = new R2(  -W2  , -W2  ) ;
    poly0[1] = new R2(L+W2   , -W2  ) ;
    poly0[2] = new R2(L+W2   ,  W2  ) ;
    poly0[3] = new R2(  -W2  ,  W2  ) ;
    build() ;
  }

  public void actualizeResults() {
    double X, Y, A0, L ;
    X=param[i_X].Evaluate(0) ;
    Y=param[i_Y].Evaluate(0) ;
    A0=param[i_A].Evaluate(0) ;
    L=param[i_L].Evaluate(1) ;
    // End of the centre line: X=1, Y=0, A=0, L=2 gives xf=3, yf=0.
    setValue( "xf", X+L*Math.cos(A0) ) ;
    setValue( "yf", Y+L*Math.sin(A0) ) ;
  }
}
