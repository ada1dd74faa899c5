/*
 * A block is a rectangle centred on its own origin, built from full width and height; it publishes
 * no results.
 */
package org.torvotia.gui;

import org.torvotia.math.R2;

public class Block extends PolyBody {

  private final static String[] my_results = new String[0] ;

  public String[] result() {
    return my_results ;
  }

  public Block( BodyPanel BP, String name, String attributes) {
    super(BP,name,attributes) ;
    init() ;
  }

  protected void initialize() {
    // W2 and H2 hold full sizes: W=2, H=1 gives corners at (±1, ±0.5).
    double W2 = param[i_W].Evaluate(1.) ;
    double H2 = param[i_H].Evaluate(1.) ;
    poly0 = new R2[4] ;
    poly0[0] = new R2(-W2/2  , -H2/2  ) ;
    poly0[1] = new R2( W2/2  , -H2/2  ) ;
    poly0[2] = new R2( W2/2  ,  H2/2  ) ;
    poly0[3] = new R2(-W2/2  ,  H2/2  ) ;
    build() ;
  }

  public void actualizeResults() {
  }
}
