/*
 * Draws a filled arrow from (X,Y) to (Xf,Yf) with shaft width W and publishes its length as result
 * L. initialize reads W and builds a unit-length seven-point outline. Each draw recomputes the
 * length and direction and stretches the outline to that length while keeping the head size fixed.
 * It then rotates the outline into the arrow's direction, translates it to (X,Y), fills it and
 * outlines it in black.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import org.torvotia.math.R2;

public class Flecha extends Body {
    protected R2 p;
    protected R2[] poly0=new R2[7],poly;
    protected int[] xp,yp;
    private static final String[] my_results={"L"};
    public String[] result() { return my_results; }
    private double W,dx,dy,l;

    public Flecha(BodyPanel BP,String name,String data) {
    	super(BP,name,data);
	p=new R2(0,0);
	init();
    }
    
    protected void initialize(){
	// W is evaluated only here; getPolygon reuses the stored value.
	W=param[i_W].Evaluate(1);
	actualizeResults();
	// Points 0 and 6 are the tail corners, 1, 2, 4 and 5 the corners where shaft meets head at
	// x=1-2W, and 3 the tip; the head is 3W wide and 2W long.
	poly0[0]=new R2(  0  ,   W/2);
	poly0[1]=new R2(1-2*W,   W/2);
	poly0[2]=new R2(1-2*W, W+W/2);
	poly0[3]=new R2(  1  ,   0  );
	poly0[4]=new R2(1-2*W,-W-W/2);
	poly0[5]=new R2(1-2*W,  -W/2);
	poly0[6]=new R2(  0  ,  -W/2);
	poly=new R2[poly0.length];
	for(int i=0;i<poly0.length;i++)
		poly[i]=new R2(poly0[i].x,poly0[i].y);
	xp=new int[poly0.length];
	yp=new int[poly0.length];
    }
    
    public void actualizeResults() {
	p.x=param[i_X].Evaluate(0);
	p.y=param[i_Y].Evaluate(0);
	// Xf and Yf hold the tip, so L is the distance from (X,Y) to it.
	dx=param[i_Xf].Evaluate(0)-p.x;
	dy=param[i_Yf].Evaluate(0)-p.y;
	l=Math.sqrt(dx*dx+dy*dy);
	setValue("L",l);
    }
    
    private Polygon getPolygon(){
	actualizeResults();
	double cosphi=1,sinphi=0,t;
	// A zero-length arrow keeps the default direction along +x instead of dividing by zero.
	if(l!=0){
	    cosphi=dx/l;
	    sinphi=dy/l;
	}
	for(int i=0;i<poly0.length;i++){
	    if(i==1 || i==2 || i==4 || i==5){
	        // Head-base corners sit 2W behind the tip whatever the length, e.g. l=10 and W=1 put
	        // them at x=8; they are clamped to 0 when the arrow is shorter than 2W.
	        poly[i].x=poly0[3].x*l-2*W;
		if(poly[i].x<0) poly[i].x=0;  // podría no hacerse
	    }
	    else{
	        poly[i].x=poly0[i].x*l;
		if(poly[i].x<0) poly[i].x=0;  // no hace falta
	    }
	    poly[i].y=poly0[i].y;
	    t=poly[i].x;
	    // Rotates by the arrow's angle, whose cosine and sine are dx/l and dy/l.
	    poly[i].x=t*cosphi-poly[i].y*sinphi;
	    poly[i].y=t*sinphi+poly[i].y*cosphi;
	    poly[i].add(p);
	    xp[i]=X(poly[i]);
	    yp[i]=Y(poly[i]);
	    growClipping(xp[i],yp[i]);
	}
	return new Polygon(xp,yp,poly0.length);
    }
   
    public void draw(Graphics g) {
	Polygon pol=getPolygon();
	g.setColor(color);
	g.fillPolygon(pol);
	g.setColor(Color.black);
	g.drawPolygon(pol);
    }
}
