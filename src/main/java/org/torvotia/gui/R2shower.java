/*
 * A panel of plots for one display mode: each plot is an R2space bound to the shared parser that
 * pairs two expressions. The mode index chooses time against each variable, time against each
 * variable's dotted form, each variable against its dotted form, or every pair of distinct
 * variables. Plots sit as cards in a card layout, with a card control below when there is more
 * than one. actualize and clear forward to every plot.
 */
package org.torvotia.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Panel;

public class R2shower extends Panel {
	/**
	 * Mode constants index into name, so the order of name must match them.
	 */
	static final int TvsV=0,TvsS=1,VvsS=2,VvsV=3;
	static final String name[]={
		"t vs valor","t vs rapidez","espacios fase","trayectorias"
	};
	private Panel cp;
	private CardLayout cL;
	private R2space[] r2space;
	public R2shower(BodyPanel BP,String[] variable,int mode){
	super();
	setLayout(new BorderLayout());
	add("Center",cp=new Panel());
	cp.setBackground(Color.gray);
	cL=new CardLayout();
	cp.setLayout(cL);
	switch(mode){
	    case TvsV:
		r2space=new R2space[variable.length];
		for(int i=0;i<variable.length;i++)
		    cp.add("t vs "+variable[i],
			r2space[i]=new R2space(
				BP.parser,"t",variable[i],
				BP.scale/3.0,-100,0));
		break;
	    case TvsS:
		r2space=new R2space[variable.length];
		for(int i=0;i<variable.length;i++)
		    cp.add("t vs "+variable[i]+".",
			r2space[i]=new R2space(
				BP.parser,"t",variable[i]+".",
				BP.scale/3.0,-100,0));
		break;
	    case VvsS:
		r2space=new R2space[variable.length];
		for(int i=0;i<variable.length;i++)
		    cp.add(variable[i]+" vs "+variable[i]+".",
			r2space[i]=new R2space(
				BP.parser,variable[i],variable[i]+".",
				BP.scale/3.0,0,0));
		break;
	    case VvsV:
		// n(n-1)/2 plots, one per unordered pair, e.g. 3 variables give (v0,v1), (v0,v2), (v1,v2)
		// because j runs below i.
		r2space=new R2space[variable.length
				*(variable.length-1)/2];
		int k=0;
		for(int i=0;i<variable.length;i++)
		  for(int j=0;j<i;j++)
		    cp.add(variable[j]+" vs "+variable[i],
			r2space[k++]=new R2space(
				BP.parser,variable[j],variable[i],
				BP.scale/3.0,0,0));
		break;
	}
	// A single plot needs no card control, and neither does zero plots, as VvsV gives with one
	// variable.
	if(r2space.length>1){
	    cardControl ck=new cardControl(cp,cL);
	    add("South",ck);
            ck.actualize();
	}
    }
    
    /**
     * Returns the first visible plot, or null when none is showing.
     */
    R2space getActiveR2space(){
	for(int i=0;i<r2space.length;i++)
	    if(r2space[i].isVisible())
		return r2space[i];
	return null;
    }
    
    int countR2spaces(){
	return r2space.length;
    }
    
    void actualize(){
	for(int i=0;i<r2space.length;i++)
	    r2space[i].setPoint();
    }
    
    void clear(){
	for(int i=0;i<r2space.length;i++)
	    r2space[i].clear();
    }
}
