/*
 * A modal dialog that shows text in a supplied TextArea, optionally word-wrapped. It has an accept
 * button, a cancel button when the text is editable, and a help button when help text is given. It
 * centres itself on screen and becomes visible from the constructor. Cancel and closing the window
 * restore the text the dialog started with, while accept leaves whatever the user typed in the
 * TextArea. The help button opens a nested read-only Explain on the same parent frame.
 */
package org.torvotia.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

public class Explain extends Dialog implements ActionListener, WindowListener
{
    private Button helpb,cancelb,okb;
    private String origText,help;
    private Frame parentFrame;
    private TextArea TA;
    
    public Explain(TextArea TA,Frame frame,String title,String text,
			String help,int width,int height,
			boolean editable,boolean wrap) {
	super(frame,true);
	parentFrame=frame;
	origText=text;
	setLayout(new BorderLayout());
	setFont(new Font("Courier", Font.PLAIN, 12));
	this.TA=TA;
	this.help=help;
	// The wrap width in characters is width/8 with integer division, e.g. 300 pixels gives 37
	// characters.
	if(wrap) TA.setText(wrap(width/8,text));
	else TA.setText(text);
	TA.setEditable(editable);
	TA.setBackground(Color.white);
	add("Center",TA);
	Container p=new Panel();
        p.setLayout(new FlowLayout());
	add("South",p);
	if(help!=null && help.length()>0){
	    p.add(helpb=new Button(" ayuda "));
	    helpb.addActionListener(this);
	}
	if(editable){
	    p.add(cancelb=new Button("cancelar"));
	    cancelb.addActionListener(this);
	}
	p.add(okb=new Button("aceptar"));
	setSize(width,height);
	Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
	setLocation((screenSize.width-width)/2,
		    (screenSize.height-height)/2);
	setTitle(title);
	okb.addActionListener(this);
	addWindowListener(this);
	setResizable(false);
	setVisible(true);
    }
    
    /**
     * It also passes empty help, so no help button appears, and uses a fresh TextArea at 300 by
     * 200.
     */
    public Explain(Frame frame,String title,String text,boolean wrap) {
	// This dialog is always read-only and has no cancel button.
	this(new TextArea(),frame,title,text,"",300,200,false,wrap);
    }
    
    // Breaks text into lines of at most length chars; "\n" escapes force a line break.
    public static String wrap(int length,String text){
	boolean escaping=false;
	// Delimiters come back as tokens, so spaces are kept and count toward line length; a backslash
	// token only sets escaping and is itself dropped.
	StringTokenizer st=new StringTokenizer(text,
		" \\",true);
	String s="",aux="";
	while(st.hasMoreTokens()){
	    String tok=st.nextToken();
	    if(escaping){
		// After a backslash, a token starting with n flushes the current line and keeps the rest
		// of the word; any other token after a backslash is kept whole, losing the backslash.
		if(tok.startsWith("n")){
		    tok=tok.substring(1,tok.length());
		    s+=aux+"\n";
		    aux="";
		}
		escaping=false;
	    }
	    else if(tok.equals("\\")){
		escaping=true;
		tok="";
	    }
	    // A token that would push the line past length starts a new line, e.g. length 4 and "ab
	    // cd" give "ab \ncd", since "ab " plus "cd" is 5 characters; a single token longer than
	    // length still stays whole.
	    if(aux.length()+tok.length()>length){
		s+=aux+"\n";
		aux="";
	    }
	    aux+=tok;
	}
	s+=aux;
	return s;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if(ev.getSource()==okb) {
	    dispose();
	}
	else if(ev.getSource()==cancelb){
	    TA.setText(origText);
	    dispose();
	}
	else if(ev.getSource()==helpb){
	    new Explain(new TextArea(),parentFrame,
			"ayuda de "+this.getTitle(),help,
			"",400,250,false,false);
	}
    }
    
    /**
     * Closing via the window frame behaves like cancel, even for a read-only dialog.
     */
    public void windowClosing(WindowEvent ev) {
	TA.setText(origText);
	dispose();
    }
    public void windowOpened(WindowEvent ev) {}
    public void windowActivated(WindowEvent ev) {}
    public void windowDeactivated(WindowEvent ev) {}
    public void windowIconified(WindowEvent ev) {}
    public void windowDeiconified(WindowEvent ev) {}
    public void windowClosed(WindowEvent ev) {}
}
