package org.torvotia.gui;

import java.awt.GridLayout;
import java.awt.Panel;

import org.torvotia.parser.Parser;

/**
 * One spinner a row. A live viewer shows the values the parser holds; an editable one gives the
 * parser the values typed in it.
 */
public class VarViewer extends Viewer
{
    private Parser parser;
    private Spinner[] spinner;
    private boolean alive;

    public VarViewer(Parser parser,String title,Spinner[] spinner,
		int x,int y,int width,int height,boolean alive) {
	super(title,x,y,width,height);
	this.parser=parser;
	this.spinner=spinner;
	this.alive=alive;
	Panel p=new Panel();
	p.setLayout(new GridLayout(spinner.length,1));
	for(int i=0;i<spinner.length;i++)
	    p.add(spinner[i]);
	add("Center",p);
    }

    public boolean isAlive(){
	return alive;
    }

    public void actualize(){
	for(int i=0;i<spinner.length;i++){
	    String name=spinner[i].name;
	    if(alive)
		spinner[i].setValue(spinner[i].format(parser.value(name)));
	    else
		parser.assign(name,parser.Analyse(
			spinner[i].getStringValue(),parser.value(name)).Evaluate(0));
	}
    }
}
