/*
 * Base for bodies drawn as a filled polygon: a subclass sets poly0 to the outline in local
 * coordinates and then calls build to allocate the working copies. Each draw rotates every vertex
 * by angle A, translates it to (X,Y), converts it to screen coordinates and fills it with a black
 * border.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import org.torvotia.math.R2;

abstract public class PolyBody extends Body {
    
    protected R2 p;
    protected double a;
    protected R2[] poly0,poly;
    protected int[] xp,yp;
    
    public PolyBody(BodyPanel BP,String name,String data) {
    	super(BP,name,data);
    }
    
    /**
     * Must run after poly0 is set, since every array size comes from its length.
     */
    protected void build(){
	poly=new R2[poly0.length];
	for(int i=0;i<poly0.length;i++)
		poly[i]=new R2(poly0[i].x,poly0[i].y);
	xp=new int[poly0.length];
	yp=new int[poly0.length];
	p=new R2(0,0);
    }
    
    protected Polygon getPolygon(){
	actualizeResults();
    	for(int i=0;i<poly0.length;i++){
	    // Copying from poly0 on each paint keeps rotations from accumulating.
	    poly[i].x=poly0[i].x;
	    poly[i].y=poly0[i].y;
	    // Rotates about the local origin first, then translates to (X,Y).
	    poly[i].rot(param[i_A].Evaluate(0));
	    p.x=param[i_X].Evaluate(0);
	    p.y=param[i_Y].Evaluate(0);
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
