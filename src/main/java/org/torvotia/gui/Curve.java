/*
 * Draws a parametric curve as a polyline of N segments. The parameter named by the "param"
 * attribute runs from its ".i" value to its ".f" value. For each of N+1 evenly spaced values it is
 * assigned in the shared parser before the X and Y expressions are evaluated. initialize fills the
 * point arrays once; draw recomputes them on every paint unless the body is a background one, then
 * joins consecutive points with lines.
 */
package org.torvotia.gui;

import java.awt.Graphics;

import org.torvotia.math.R2;
import org.torvotia.parser.Attribute;

public class Curve extends Body {
    /**
     * The curve publishes no result values, so one shared empty array is returned.
     */
    private static final String[] my_results = new String[0];
    public String[] result() { return my_results; }
    
    private String cparam;
    private double ini,end;
    private int N;
    private int[] xp,yp;
    private R2 p0;

    public Curve(BodyPanel BP,String name,String data) {
    	super(BP,name,data);	
	cparam=Attribute.getValue("param",data);
        ini=BP.parser.Analyse(
			Attribute.getValue(cparam+".i",data),0)
			.Evaluate(0);
        end=BP.parser.Analyse(
			Attribute.getValue(cparam+".f",data),0)
			.Evaluate(0);
	N=(int)Math.round(BP.parser.Analyse(
			Attribute.getValue(cparam+".N",data),50)
			.Evaluate(50));
	// N+1 slots because both endpoints are sampled, e.g. N=4 gives parameter values ini, ini+d,
	// ini+2d, ini+3d, end with d=(end-ini)/4.
	xp=new int[N+1];
	yp=new int[N+1];
	p0=new R2(0,0);
    }
    
    protected void initialize() {
	for(int i=0;i<=N;i++) {
    	    // Sets the parameter variable in the parser so that X and Y see it. i=0
    	    // gives ini and i=N gives end.
    	    BP.parser.assign(cparam,ini+i*(end-ini)/N);
	    p0.x=param[i_X].Evaluate(0);
	    p0.y=param[i_Y].Evaluate(0);
	    xp[i]=X(p0);
	    yp[i]=Y(p0);
	}
    }
    
    public void actualizeResults() {
    }
   
    public void draw(Graphics g) {
	for(int i=0;i<=N;i++) {
	    if(!isBackground){
    		BP.parser.assign(cparam,ini+i*(end-ini)/N);
		p0.x=param[i_X].Evaluate(0);
		p0.y=param[i_Y].Evaluate(0);
		xp[i]=X(p0);
		yp[i]=Y(p0);
	    }
	    // Every point, whether cached or freshly computed, is passed to growClipping.
	    growClipping(xp[i],yp[i]);
	}
	g.setColor(color);
	for(int i=1;i<=N;i++)
	    g.drawLine(xp[i-1],yp[i-1],xp[i],yp[i]);
    }
}
