/*
 * A bar holding a previous button, a label and a next button. Each press flips the cards of cp
 * through its CardLayout, then writes which card shows, in the form "2 de 3".
 */
package org.torvotia.gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Steps through the cards of cp and tells which one is on.
 */
public class cardControl extends Panel implements ActionListener
{
    private Container cp;
    private CardLayout cL;
    private Button previous,next;
    private Label which;

    public cardControl(Container cp,CardLayout cL) {
	this.cp=cp;
	this.cL=cL;
	setLayout(new GridLayout(1,3));
	add(previous=new Button("anterior"));
	add(which=new Label("",Label.CENTER));
	add(next=new Button("siguiente"));
	previous.addActionListener(this);
	next.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e){
	// Any source other than previous counts as next.
	if(e.getSource()==previous) cL.previous(cp);
	else cL.next(cp);
	actualize();
    }

    void actualize(){
	// Scans for the visible component, since the layout keeps only the shown card visible. With
	// the second of two cards shown, the text becomes "2 de 2". If no card is visible, the label
	// keeps its old text.
	int n=cp.getComponentCount();
	for(int i=0;i<n;i++)
	    if(cp.getComponent(i).isVisible())
		which.setText((i+1)+" de "+n);
    }
}
