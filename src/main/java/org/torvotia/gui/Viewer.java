package org.torvotia.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window of values or plots, with the buttons "cerrar", "inicio" and "arranque" along its
 * bottom. The applet listens to the three buttons; it shows the viewer when it wants it.
 */
public abstract class Viewer extends Frame
{
    public Button close,init,run;

    public Viewer(String title,int x,int y,int width,int height) {
	super(title);
	setLayout(new BorderLayout());
	Panel p=new Panel();
	p.setLayout(new GridLayout(1,3));
	p.add(close=new Button("cerrar"));
	p.add(init=new Button("inicio"));
	p.add(run=new Button("arranque"));
	add("South",p);
	setBounds(x,y,width,height);
	addWindowListener(new WindowAdapter(){
	    public void windowClosing(WindowEvent e){
		setVisible(false);
	    }
	});
    }

    public abstract boolean isAlive();

    public abstract void actualize();
}
