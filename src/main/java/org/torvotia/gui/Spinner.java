/*
 * A row panel that pairs a button labelled with the name and a text field holding the value as
 * text. The field is read-only when live, so only setValue changes it; otherwise the user types a
 * value that getStringValue returns. Pressing the button opens an Explain dialog showing the
 * explanation.
 */
package org.torvotia.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.torvotia.parser.Node;
import org.torvotia.parser.Parser;

/**
 * One row of a VarViewer: the name, on a button that explains it, and the value's text.
 */
public class Spinner extends Panel implements ActionListener
{
    String name;
    private int decimals;
    private String explanation="";
    private Button nameb;
    private TextField tf;

    public Spinner(Parser parser,String label,String name,String value,
		int columns,int decimals,boolean live) {
	this.name=name;
	this.decimals=decimals;
	setLayout(new BorderLayout());
	add("Center",nameb=new Button(label));
	add("East",tf=new TextField(value,columns));
	tf.setEditable(!live);
	nameb.addActionListener(this);
    }

    public Spinner(Parser parser,String name,String value,boolean live) {
	// The short form uses the name as the label, with 8 columns and 4 decimals.
	this(parser,name,name,value,8,4,live);
    }

    public void setExplanation(String explanation){
	// A null explanation is ignored, so the previous text is kept; that text is empty at first.
	if(explanation!=null) this.explanation=explanation;
    }

    public String getStringValue(){
	return tf.getText();
    }

    public void setValue(String value){
	tf.setText(value);
    }

    String format(double value){
	// Formats with the fixed number of decimals, so -1.2 with 4 decimals becomes -1.2000.
	return Node.toString(value,decimals);
    }

    public void actionPerformed(ActionEvent e){
	// The frame serves only as the owner passed to Explain. It is disposed as soon as the Explain
	// constructor returns.
	Frame pad=new Frame();
	new Explain(pad,name,explanation,true);
	pad.dispose();
    }
}
