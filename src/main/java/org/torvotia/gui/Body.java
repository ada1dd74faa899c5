/*
 * Common base for drawable bodies: the constructor parses the body's attribute string into a
 * colour, a background flag and one expression node per parameter, and registers each node in the
 * panel's parser as name.param. Subclasses evaluate these nodes when drawing, turn model
 * coordinates into pixels through the panel's scale and origin, and report their pixel extent so
 * the panel can limit each repaint.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;

import org.torvotia.math.R2;
import org.torvotia.parser.Attribute;
import org.torvotia.parser.Node;

public abstract class Body {

  /**
   * Parallel to paramDflt and to the i_ constants: entry k of each belongs together, so adding a
   * parameter means extending all three at the same position.
   */
  protected final static String paramName[] = {
    "X", "Y", "A", "radio", "ancho", "alto", "largo", "ciclos",
    "Xf","Yf","Xm","Ym", "dA"
  } ;
  protected final static double paramDflt[] = {
    0, 0, 0, 1., 1., 1., 1., 16, 1, 0, 1, 1, Math.PI
  } ;

  protected final static int i_X  = 0    ;
  protected final static int i_Y  = 1    ;
  protected final static int i_A  = 2    ;
  protected final static int i_R  = 3    ;
  protected final static int i_W  = 4    ;
  protected final static int i_H  = 5    ;
  protected final static int i_L  = 6    ;
  protected final static int i_C  = 7    ;
  protected final static int i_Xf = 8    ;
  protected final static int i_Yf = 9    ;
  protected final static int i_Xm = 10   ;
  protected final static int i_Ym = 11   ;
  protected final static int i_dA = 12   ;

  /**
   * One node per paramName entry, indexed by the i_ constants.
   */
  protected Node param[] ; // parametros del objeto
  protected Color color ;
  protected String name ;  // identificador de objeto
  protected BodyPanel BP ;
  /**
   * Set by the attribute fijo; such a body is drawn but never widens the redraw box.
   */
  protected boolean isBackground ;

  public abstract String[] result() ;
  public abstract void draw( Graphics g ) ;
  public abstract void actualizeResults() ;

  public static String[] getNames( Body[] b ) {
    String[] name = new String[b.length] ;
    for( int i=0 ; i<name.length ; i++) {
      name[i] = b[i].name ;
    }
    return name ;
  }

  public Body( BodyPanel BP, String name, String attributes) {
    this.name = name ;
    this.BP = BP ;
    color = Attribute.parseColor(
      Attribute.getValue("color",attributes), Color.orange) ;
    isBackground = Attribute.parseBoolean(
      Attribute.getValue("fijo",attributes), false ) ;

    String[] s ;
    s = Attribute.parse( paramName, attributes ) ;
    param = new Node[paramName.length] ;
    for( int i=0 ; i<paramName.length ; i++ ) {
      // The qualified name lets other expressions refer to this body's parameters, e.g. rueda.X
      // for a body named rueda.
      param[i] = BP.parser.Analyse(s[i],paramDflt[i]) ;
      BP.parser.defineAux(name+"."+paramName[i], param[i]) ;
    }
  }

  protected abstract void initialize() ;

  public void init() {
    initialize() ;
  }

  /**
   * Values live in the parser under name.s, so getValue and setValue reach the same entries other
   * expressions use for this body.
   */
  public double getValue( String s ) {
    return BP.parser.value(name+"."+s) ;
  }
  public void setValue( String s, double value ) {
    BP.parser.assign(name+"."+s, value) ;
  }

  /**
   * Model to screen: x grows right from Cx and y is flipped to grow up from Cy; with Cx=200 and
   * scale 32, x=1.5 maps to 248.
   */
  protected int X( R2 r ) {
    return BP.Cx + (int)(Math.round(r.x * BP.scale)) ;
  }
  protected int Y( R2 r ) {
    return BP.Cy - (int)(Math.round(r.y * BP.scale)) ;
  }
  protected int D( double d ) {
    return (int)(Math.round(d * BP.scale)) ;
  }

  /**
   * Only ever grows the panel's box; the panel resets it before each frame.
   */
  void growClipping( int x, int y ) {
    if( !isBackground ) {
      if( BP.minX > x ) BP.minX = x ;
      if( BP.maxX < x ) BP.maxX = x ;
      if( BP.minY > y ) BP.minY = y ;
      if( BP.maxY < y ) BP.maxY = y ;
    }
  }
}
