/*
 * Hosts a mechanical simulation and its animation: setConfig builds a parser holding parameters,
 * functions, auxiliaries, kinetic and potential energy, results and bodies, plus the viewer
 * windows, and init resets time and initial conditions from the spinners. A background thread then
 * loops, advancing the motion Precision steps of dt per frame, redrawing every body into an
 * off-screen image and copying to the screen only the region that changed. The parser is the
 * shared state that bodies, viewers and the motion read and write by name, so setConfig must run
 * before init, and init before start.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;

import org.torvotia.math.GeneralizedCoordinate;
import org.torvotia.math.Motion;
import org.torvotia.parser.Attribute;
import org.torvotia.parser.Node;
import org.torvotia.parser.Parser;

public class BodyPanel extends Panel implements Runnable {

  /**
   * Target frame period in milliseconds; together with Precision it fixes dt.
   */
  private static final int Wait    = 50  ;
  public  Parser   parser ;
  /**
   * Pixels per model unit; Cx, Cy is the pixel position of the model origin, shifted from the
   * panel centre by Ox, Oy.
   */
  double           scale  ;
  int              Cx, Cy ;
  int              Ox, Oy ;
  /**
   * Pixel box that bodies widen while drawing the current frame.
   */
  int              minX, minY, maxX, maxY ;

  // constantes usadas para enumerar los diferentes tipos de Viewer
  final static private String[] viewerName =
  { "Cálculo", "Parámetros", "Condiciones Iniciales", "Variables",
    "Resultados", "Gráficos" } ;

  /**
   * Indices into viewer, matching the order of viewerName.
   */
  final static private int calcs      = 0 ;
  final static private int params     = 1 ;
  final static private int inicond    = 2 ;
  final static private int vars       = 3 ;
  final static private int resul      = 4 ;
  final static private int graphs     = 5 ;

  // sistema mecánico (conjunto de ecuaciones)
  private Motion M ;

  // objetos a dibujar
  private Body body[] ;

  // visores de variables
  private Viewer viewer[] ;

  // variables que explica cada viewer, en el orden de definición de este objeto
  private Spinner calc  [] ;
  private Spinner param [] ;
  private Spinner inicon[] ;
  private Spinner var   [] ;
  private Spinner result[] ;

  // parámetros de la simulación en tiempo real
  private int    Precision ;
  /**
   * t is simulated time; dt is the step passed to each advance.
   */
  private double t, dt ;
  private Thread thr       ;
  private Image  ima       ;
  /**
   * minXa to maxYa keep the previous frame's box so the next repaint also erases where bodies
   * were.
   */
  private int x1,y1,x2,y2 , minXa, minYa, maxXa, maxYa, w, h ;
  private int method ;

  // constants
  public static final int circ=0, bar=1, block=2, spring=3, arrow=4,
                          segment=5, triangle=6, curve=7, arc=8 ;
  public static final String[] Type = {
    "círculo", "barra", "bloque", "muelle", "flecha", "segmento",
    "triángulo", "curva", "arco" } ;

  public BodyPanel() {
    super() ;
    setBackground(Color.cyan) ;
    setLayout(null) ;
  }

  public void setConfig(final CuerposCfg cfg) {
    parser = new Parser() ;
    // Defined first so every later expression can use pi and e.
    parser.assign("pi",Math.PI) ;
    parser.assign("e",2.71828182845) ;

    // Parameters are added before functions, auxiliaries, the motion and results, which are parsed
    // afterwards. A name is known as a function only once it is defined, so functions come first.
    addParams( cfg.parNam, cfg.parVal, cfg.parExpl ) ;
    addFunctions( cfg.str[CuerposCfg.i_func] ) ;
    addAuxiliaries(cfg.str[CuerposCfg.i_aux]) ;
    // createMotion also fills inicon and var and defines T and V, so it runs before addResults,
    // whose expressions may use them.
    M = createMotion(cfg.str[CuerposCfg.i_var], cfg.varExpl, cfg.Ts, cfg.str[CuerposCfg.i_pot]) ;
    addResults(cfg.resNam, cfg.resVal, cfg.resExpl) ;

    // argumentos del constructor de cuerpos B
    scale = Attribute.parseDouble(Attribute.getValue("escala",cfg.str[CuerposCfg.i_esp]),32) ;
    Ox = Attribute.parseInteger(Attribute.getValue("Ox",cfg.str[CuerposCfg.i_esp]),0) ;
    Oy = Attribute.parseInteger(Attribute.getValue("Oy",cfg.str[CuerposCfg.i_esp]),0) ;
    // Bodies come after every name above exists, since each body parses its parameter expressions
    // in its constructor.
    addObjects( cfg.ObType, cfg.ObName, cfg.ObCfg ) ;

    // viewer de cálculo
    calc = new Spinner[1] ;
    Precision = Precision(
      Attribute.getValue("precisión",cfg.str[CuerposCfg.i_calc]) ) ;
    calc[0] = new Spinner( parser, "precisión", "precisión", Integer.toString(Precision), 4, 0, false ) ;
    calc[0].setExplanation(CuerposCfg.explPrecision) ;
    // Each frame covers Wait milliseconds of simulated time: with Wait=50 and Precision=25,
    // dt=0.002 and 25 steps add 0.05 s, so simulated time keeps pace with the clock when
    // computation fits in the frame.
    dt = ((double)Wait)/(1000*Precision) ;
    M.setMethod( Attribute.getValue("método",cfg.str[CuerposCfg.i_calc]) ) ;

    // viewers
    if( viewer != null )
      for( int i=0 ; i<viewer.length ; i++ )
        viewer[i].dispose() ;

    viewer = new Viewer[viewerName.length] ;
    Dimension scSiz =
      Toolkit.getDefaultToolkit().getScreenSize() ;
    // Screen size, shadowing the panel size fields w and h, places the windows: heights grow by 25
    // pixels per spinner, and the parameter and result windows are lifted from the bottom edge by
    // the same amount.
    int w = scSiz.width, h = scSiz.height ;
    viewer[calcs   ] = new VarViewer(
      parser, viewerName[calcs   ], calc , 20,200,180,70+calc .length*25,false) ;
    viewer[inicond ] = new VarViewer(
      parser, viewerName[inicond ], inicon , 10, 10,180,70+inicon .length*25,false) ;
    viewer[vars    ] = new VarViewer(
      parser, viewerName[vars    ], var    ,200, 10,180,70+var    .length*25,true ) ;
    viewer[params  ] = new VarViewer(
      parser, viewerName[params  ], param  , 10,h-80-25*param  .length,
      180,70+param .length*25,false) ;
    viewer[resul   ] = new VarViewer(
      parser, viewerName[resul   ], result ,200,h-80-25*result .length,
      180,70+result.length*25,true ) ;
    // Graph window: a square a third of the screen wide, near the top right.
    viewer[graphs  ] = new GraphViewer(
      this, viewerName[graphs  ], cfg.varName, w-w/3-10, 10, w/3, w/3) ;

  }

  /**
   * Clamps to 1..1000: "0" gives 1 and "5000" gives 1000; the lower bound keeps dt finite.
   */
  int Precision(String s) {
    int p = Attribute.parseInteger(s, 25) ;
    if( p<1 ) p = 1 ; if( p>1000 ) p = 1000 ;
    return p ;
  }

  private void addCalcs( String[] name, String[] value, String[] explic ) {
    calc = new Spinner[name.length] ;
    for( int i=0 ; i<calc.length ; i++ ) {
      parser.assign( name[i], parser.Analyse(value[i]).Evaluate(0) ) ;
      param[i] = new Spinner( parser, name[i], value[i], false ) ;
      param[i].setExplanation(explic[i]) ;
    }
  }

  /**
   * Each parameter is evaluated once here and stored as a plain number under its name. value and
   * explic must be at least as long as name.
   */
  private void addParams( String[] name, String[] value, String[] explic ) {
    param = new Spinner[name.length] ;
    for( int i=0 ; i<param.length ; i++ ) {
      parser.assign( name[i], parser.Analyse(value[i]).Evaluate(0) ) ;
      param[i] = new Spinner( parser, name[i], value[i], false ) ;
      param[i].setExplanation(explic[i]) ;
    }
  }

  private void addResults( String[] name, String[] buildString, String[] explic ) {
    result = new Spinner[name.length] ;
    for( int i=0 ; i<result.length ; i++ ) {
      // Results are registered as expressions rather than evaluated once like parameters.
      parser.defineAux( name[i], buildString[i] ) ;
      result[i] = new Spinner( parser, name[i], "0", true ) ;
      result[i].setExplanation(explic[i]) ;
    }
  }

  private void addAuxiliaries( String s ) {
    // Every attribute of every element becomes an auxiliary, in order of appearance.
    String[] elms = Attribute.getElements(s) ;
    for( int i=0 ; i<elms.length ; i++ ) {
      Attribute[] at = Attribute.parse(elms[i]) ;
      for( int j=0 ; j<at.length ; j++) {
        parser.defineAux( at[j].name, at[j].value ) ;
      }
    }
  }
  private void addFunctions( String s ) {
    String[] elms = Attribute.getElements(s) ;
    for( int i=0 ; i<elms.length ; i++ ) {
      Attribute[] at = Attribute.parse(elms[i]) ;
      for( int j=0 ; j<at.length ; j++) {
        // Same walk as addAuxiliaries, but each attribute defines a function.
        parser.defineFunc( at[j].name, at[j].value ) ;
      }
    }
  }

  private void addObjects( String[] Ob, String[] ObNam,
			   String[] ObCfg ) {
    // Type strings are matched against the Spanish names in Type; an unmatched type leaves a null
    // entry, which is why the init, result and drawing loops skip nulls.
    body = new Body[ObNam.length] ;
    for( int i=0 ; i<body.length ; i++ ) {
      if( Ob[i].equals(Type[circ  ]) )
        body[i] = new Circle   (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[bar  ]) )
        body[i] = new Bar      (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[block]) )
        body[i] = new Block    (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[spring]) )
        body[i] = new Spring   (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[arrow]) )
        body[i] = new Flecha   (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[segment]) )
        body[i] = new Segment  (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[triangle]) )
        body[i] = new Triangle (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[curve]) )
        body[i] = new Curve    (this, ObNam[i], ObCfg[i]) ;
      else if( Ob[i].equals(Type[arc]) )
        body[i] = new Arc      (this, ObNam[i], ObCfg[i]) ;
    }
  }

  private Motion createMotion
  ( final String dec, final String[] v, final String[][] t, final String V) {
    /*
    final String dec : combinación de elementos de la forma var1,var2,var3,...
    final String v[] : explicaciones de las variables
    final String t[][] : coeficientes tensoriales
    final String V : energía potencial
    */
    String[] elms = Attribute.getElements(dec) ;
    GeneralizedCoordinate[] gc = new GeneralizedCoordinate[elms.length] ;

    // Two spinners per coordinate, interleaved: value at 2*i and rate at 2*i+1, the rate named
    // with a trailing dot (x and x.); init relies on this pairing.
    inicon = new Spinner[2*gc.length] ;
    var    = new Spinner[2*gc.length] ;
    for( int i=0 ; i<gc.length ; i++ ) {
      gc[i] = GeneralizedCoordinate.parse( parser, elms[i]) ;
      inicon[2*i] =
        new Spinner( parser, gc[i].getName(),
                     gc[i].getIniValueString(), false ) ;
      inicon[2*i+1] =
        new Spinner( parser, gc[i].getName()+".",
                     gc[i].getIniSpeedString(), false ) ;

      inicon[  2*i  ].setExplanation(v[i]) ;
      inicon[2*i+1].setExplanation("Rapidez de cambio de "+gc[i].getName()) ;

      var[  2*i  ] =
        new Spinner( parser, gc[i].getName(),
                     gc[i].getIniValueString(), true ) ;
      var[2*i+1] =
        new Spinner( parser, gc[i].getName()+".",
                     gc[i].getIniSpeedString(), true ) ;
      var[  2*i  ].setExplanation(v[i]) ;
      var[2*i+1].setExplanation("Rapidez de cambio de "+gc[i].getName()) ;
    }

    // creación del tensor del sistema
    Node TS[][] = new Node[gc.length][gc.length] ;
    String T2 = "" ;
    for( int i=0 ; i<gc.length ; i++ )
      for( int j=0 ; j<gc.length ; j++ ) {
        String s ;
        if( i==j ) {
	  s = "2*("+t[i][j]+")" ;
        }
        else {
	  s = "("+t[i][j]+")+("+t[j][i]+")" ;
        }
        TS[i][j] = parser.Analyse(s,0) ;
        // Joins terms with + after the first, so T2 never starts with an operator.
        if( T2.length() > 0 ) T2 += "+" ;
        T2 += "(" + s + ")*" + gc[i].getName() + "." +
	  "*" + gc[j].getName() + "." ;
      }
    Node NT2 = parser.Analyse("("+T2+")/2",0) ;
    // T and V become named auxiliaries, so other expressions can use the energies.
    parser.defineAux("T",NT2) ;

    Node NV = parser.Analyse(V,0) ;
    parser.defineAux("V", NV) ;

    return new Motion( gc, TS, NV ) ;
  }

  public Viewer[] getViewers() {
    return viewer ;
  }

  public String[] getBodyNames() {
    String[] name = new String[body.length] ;
    for( int i=0 ; i<name.length ; i++ )
      name[i] = body[i].name ;
    return name ;
  }
  public Body[] getBodies() {
    return body ;
  }
  /**
   * Linear search by name; returns null when no body matches.
   */
  public Body body( String s ) {
    for( int i=0 ; i<body.length ; i++ )
      if( body[i].name.equals(s) ) return body[i] ;
    return null ;
  }

  public void setScale( double scale ) {
    this.scale = scale ;
  }

  public void init() {
    // Resets the clock and reuses the off-screen image unless the panel size changed.
    t=0 ;parser.assign("t",0) ;
      w = getSize().width  ;
      h = getSize().height ;
      if( ima==null ||
	  ima.getWidth (this)!=w || ima.getHeight(this)!=h )  {
	ima = createImage(w,h) ;
	Graphics g = ima.getGraphics() ;
	g.setColor(getBackground()) ;
	g.fillRect(0,0,w,h) ;
      }
      // Origin at the panel centre plus the offset: w=400 and Ox=20 give Cx=220, and a positive Oy
      // moves it up.
      Cx = w/2+Ox ; Cy = h/2-Oy ;
      viewer[params].actualize() ;
      // Initial conditions come from the spinners as strings, pairing M.sys[i] with inicon at 2*i
      // and 2*i+1, the order createMotion built them in; var is then set to match.
      for( int i=0 ; i < M.sys.length ; i++ ) {
	M.sys[i].setInitialConditions(
	  inicon[2*i].getStringValue(), inicon[2*i+1].getStringValue()) ;
      }
      for( int i=0 ; i<var.length ; i++ ) {
	var[i].setValue( inicon[i].getStringValue()) ;
      }
      viewer[inicond].actualize() ;
      viewer[vars].actualize() ;
      GraphViewer gv =
        (GraphViewer) viewer[graphs] ;
      gv.clear() ;
      // Precision is reread so a change made in the calculation window takes effect on restart.
      Precision = Precision(calc[0].getStringValue()) ;
      dt = ((double)Wait)/(1000*Precision) ;
      M.init() ;
      M.advance(0.) ;

      viewer[resul].actualize() ;
      viewer[graphs].actualize() ;
      // Bodies are initialized after the motion, so Bar and Block build their polygons from
      // current parameters; the first draw is unclipped to paint the whole panel.
      initBodies() ;
      actualize(false) ;
  }

  private void actualize( boolean isClipping ) {

    // Results come first, so bodies that read another body's results draw with this frame's
    // values.
    actualizeResults() ;

      Graphics g = ima.getGraphics() ;
      g.setColor(getBackground()) ;
      g.fillRect(0,0,w,h) ;
      // Inverted bounds, e.g. minX=400 and maxX=0 for w=400, so the first growClipping call sets
      // both ends of each axis.
      minX=w ; maxX=0 ;
      minY=h ; maxY=0 ;
      for( int i=0 ; i<body.length ; i++ ) {
	if( body[i]!=null ) body[i].draw(g) ;
      }
      Graphics a = getGraphics() ;
      // The clip is the union of this frame's box and the last one, so pixels a body left are
      // repainted too: previous x 100..140 and current 110..150 give a clip from 100, 51 pixels
      // wide.
      if( isClipping ) {
	x1=Math.min(minX,minXa) ;
	y1=Math.min(minY,minYa) ;
	x2=Math.max(maxX,maxXa) ;
	y2=Math.max(maxY,maxYa) ;
	a.clipRect(x1,y1,x2-x1+1,y2-y1+1) ;
      }
      a.drawImage(ima,0,0,this) ;
      g.dispose() ; a.dispose() ;
      // Saved for the next frame's union.
      minXa=minX ; maxXa=maxX ;
      minYa=minY ; maxYa=maxY ;
      actualizeViewers() ;
  }

  private void initBodies() {
    for( int i=0 ; i<body.length ; i++ )
      if( body[i]!=null ) body[i].init() ;
  }

  private void actualizeResults() {
    for( int i=0 ; i<body.length ; i++ )
      if( body[i]!=null ) body[i].actualizeResults() ;
  }

  /**
   * Hidden or closed viewers are skipped.
   */
  private void actualizeViewers() {
    for( int i=0 ; i<viewer.length ; i++ )
      if( viewer[i].isVisible() && viewer[i].isAlive() )
	viewer[i].actualize() ;
  }

  /**
   * Only one animation thread runs; stop clears thr so start can create a new one.
   */
  public void start() {
    if( thr==null ) {
      thr = new Thread(this) ;
      thr.start() ;
    }
  }
  public void stop() {
    if( thr!=null ) {
      thr.stop() ;
      thr = null ;
    }
  }

  public void run() {
    long wait ;
    // el aviso sólo puede aparecer en la primera vuelta
    boolean started = false ;
    try {
      while( true ) {
	// Deadline fixed before the computation, so its cost counts against Wait.
	long waitUntil = Wait + System.currentTimeMillis() ;
	// cálculo
	for( int i=0 ; i<Precision ; i++ ) {
	  // t is assigned before each step, so expressions see the time at the start of the step.
	  parser.assign("t",t) ;
	  M.advance(dt) ;
	  t+=dt ;
        }
	wait = waitUntil - System.currentTimeMillis() ;
	// controla la salida, en el caso de que se tarde demasiado.

	if( wait < 10 ) {
	  // Warns when the first frame overruns its deadline by more than 150 ms, that is when
	  // computing took over 200 ms.
	  if( !started && wait < -150 ) {
	    Frame pad = new Frame() ;
	    new Explain( pad,
				     "Cuerpos.nippe.aviso!",
				     "Es recomendable disminuir la precisión", true ) ;
	    pad.dispose() ;
	  }
	  // se espera el minimo valor posible
	  wait = 10 ;
	}
	// At least 10 ms are slept even after an overrun: computation taking 60 ms gives wait=-10,
	// raised to 10.
	started = true ;

	Thread.sleep(wait) ;

	// dibuja la nueva imagen
	actualize(true) ;
	// fin de dibujado
      }
    }
    catch( InterruptedException E ) {
      stop() ;
    }
  }

  /**
   * Overridden so AWT does not clear the panel before paint, avoiding flicker; the whole image is
   * copied each time.
   */
  public void update(Graphics g) { paint(g) ; }
  public void paint(Graphics g) {
    g.drawImage(ima,0,0,this) ;
  }
}
