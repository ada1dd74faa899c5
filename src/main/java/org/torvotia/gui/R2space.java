/*
 * Plots two parser values against each other in an AWT panel. setPoint reads the current values of
 * xName and yName, appends them to a shared trail and draws the newest segment at once; paint
 * redraws the axes and the whole trail. The zoom and pan methods change esc, ox and oy and
 * repaint, and home restores the constructor's values. Every access to the trail is synchronized
 * on it, so adding, clearing and painting never interleave.
 */
package org.torvotia.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

import org.torvotia.math.R2;
import org.torvotia.parser.Parser;

/**
 * A plot of yName against xName: the points that setPoint takes, joined by lines. esc is pixels
 * per unit; the origin sits at the centre shifted by ox to the right and oy upward.
 */
public class R2space extends Panel
{
    private Parser parser;
    private String xName,yName;
    double esc;
    private int ox,oy;
    private double esc0;
    private int ox0,oy0;
    private Vector trail=new Vector();

    public R2space(Parser parser,String xName,String yName,
		double esc,int ox,int oy) {
	this.parser=parser;
	this.xName=xName;
	this.yName=yName;
	this.esc=esc0=esc;
	this.ox=ox0=ox;
	this.oy=oy0=oy;
	setBackground(Color.white);
    }

    private int X(R2 p){
	// Pixel column of a point. For example, width 400, ox 10, esc 20 and x 1.5 give 200+10+30 =
	// 240.
	return getSize().width/2+ox+(int)Math.round(p.x*esc);
    }
    private int Y(R2 p){
	// Screen y grows downward, so oy and the scaled y are subtracted. For example, height 300, oy
	// 0, esc 20 and y 1 give 150-20 = 130.
	return getSize().height/2-oy-(int)Math.round(p.y*esc);
    }

    void setPoint(){
	R2 p=new R2(parser.value(xName),parser.value(yName));
	synchronized(trail){
	    trail.addElement(p);
	    // A segment needs two points, and nothing is drawn while the panel is off screen. The
	    // point is still kept, so the next paint shows it.
	    if(isShowing() && trail.size()>1){
		Graphics g=getGraphics();
		R2 q=(R2)trail.elementAt(trail.size()-2);
		g.setColor(Color.red);
		g.drawLine(X(q),Y(q),X(p),Y(p));
		// The Graphics obtained from getGraphics is released here. The Graphics that AWT passes to
		// paint is not disposed.
		g.dispose();
	    }
	}
    }

    void clear(){
	synchronized(trail){
	    trail.removeAllElements();
	}
	repaint();
    }

    public void paint(Graphics g){
	int w=getSize().width,h=getSize().height;
	R2 o=new R2(0,0);
	g.setColor(Color.black);
	g.drawLine(0,Y(o),w,Y(o));
	g.drawLine(X(o),0,X(o),h);
	g.drawString(xName,w-10-8*xName.length(),Y(o)-4);
	g.drawString(yName,X(o)+4,12);
	g.setColor(Color.red);
	synchronized(trail){
	    for(int i=1;i<trail.size();i++){
		R2 p=(R2)trail.elementAt(i-1),q=(R2)trail.elementAt(i);
		g.drawLine(X(p),Y(p),X(q),Y(q));
	    }
	}
    }

    void home(){
	esc=esc0;
	ox=ox0;
	oy=oy0;
	repaint();
    }
    void bigger(){
	// Doubling the offsets together with the scale keeps the same point of the plane at the centre
	// of the panel.
	esc*=2;
	ox*=2;
	oy*=2;
	repaint();
    }
    void smaller(){
	esc/=2;
	// Halving an odd offset drops the remainder: ox 5 becomes 2, and bigger then gives 4, not 5.
	ox/=2;
	oy/=2;
	repaint();
    }
    void left(){
	// Each pan moves the origin by a quarter of the panel's width or height.
	ox-=getSize().width/4;
	repaint();
    }
    void right(){
	ox+=getSize().width/4;
	repaint();
    }
    void up(){
	oy+=getSize().height/4;
	repaint();
    }
    void down(){
	oy-=getSize().height/4;
	repaint();
    }
}
