/*
 * A viewer window for plotting variables: a choice box selects one of the R2shower plot kinds,
 * each held as a card in a card layout. A row of buttons zooms, pans, recentres or clears the plot
 * currently showing, and a text field reports its scale. A card is added for every kind, but the
 * choice offers only kinds with at least one plot. actualize and clear pass straight through to
 * every shower and do nothing while the window is hidden.
 */
package org.torvotia.gui;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.torvotia.parser.Node;

public class GraphViewer extends Viewer implements
	ItemListener,ActionListener
{
    private Panel cp;
    private R2shower[] r2shower;
    private Choice ch;
    private TextField tf;
    /**
     * Button indices match positions in bName; the clear button sits in the top row beside the
     * choice and text field, the other seven in the lower row.
     */
    private static final int
      i_clear=0,i_home=1,i_bigger=2,i_smaller=3,i_left=4,
      i_right=5,i_up=6,i_down=7;
    private static final String bName[]={
	    "limpiar","O","+","-","<-","->","\u00a1","!"
	};
    private Button[] button;
    private CardLayout cL;
    
    public GraphViewer(BodyPanel BP,String title,String variable[],
		int x,int y,int width,int height) {
        super(title,x,y,width,height);
	Panel p=new Panel();
	add("North",p);
	p.setLayout(new GridLayout(2, 1));
	p.setFont(new Font("Courier", Font.PLAIN, 12));
	Container c,c2;
	p.add(c=new Panel());
	p.add(c2=new Panel());
	c.setLayout(new GridLayout(1,3));
	c2.setLayout(new GridLayout(1,7));
	c.add(ch=new Choice());
	c.add(tf=new TextField());
	tf.setEditable(false);
	ch.setFont(new Font("TimesRoman",Font.PLAIN,12));
	button=new Button[bName.length];
	for(int i=0;i<button.length;i++){
	    button[i]=new Button(bName[i]);
	    button[i].addActionListener(this);
	}
	c.add(button[i_clear]);
	// Starting at 1 skips the clear button, which is already placed in the top row.
	for(int i=1;i<button.length;i++) c2.add(button[i]);
	add("Center",cp=new Panel());
	cL=new CardLayout();
	cp.setLayout(cL);
	// One shower is built per plot kind name, each indexed by its mode number.
	r2shower=new R2shower[R2shower.name.length];
	for(int i=0;i<R2shower.name.length;i++){
	    cp.add(r2shower[i]=new R2shower(BP,variable,i),
			R2shower.name[i]);
	    if(r2shower[i].countR2spaces()>0)
		ch.addItem(R2shower.name[i]);
	}
	ch.addItemListener(this);
    }
    
    public void itemStateChanged(ItemEvent ie){
	if(ie.getSource()==ch &&
	   ie.getStateChange()==ItemEvent.SELECTED)
	    cL.show(cp,ch.getSelectedItem());
    }
    
    /**
     * A CardLayout shows one card at a time, so this returns the active plot of the shown shower,
     * or null when no card is visible.
     */
    R2space getActiveR2space(){
	for(int i=0;i<r2shower.length;i++)
	    if(r2shower[i].isVisible())
		return r2shower[i].getActiveR2space();
	return null;
    }
    
    public void actionPerformed(ActionEvent e){
	R2space r2sp=getActiveR2space();
	if(e.getSource()==button[i_home]) r2sp.home();
	else if(e.getSource()==button[i_clear]) r2sp.clear();
	else if(e.getSource()==button[i_bigger]) r2sp.bigger();
	else if(e.getSource()==button[i_smaller]) r2sp.smaller();
	else if(e.getSource()==button[i_left]) r2sp.left();
	else if(e.getSource()==button[i_right]) r2sp.right();
	else if(e.getSource()==button[i_up]) r2sp.up();
	else if(e.getSource()==button[i_down]) r2sp.down();
	// The scale text is refreshed after any button, read from the active plot's esc field.
	tf.setText("escala="+Node.toString(r2sp.esc,2));
    }
    
    public boolean isAlive(){
	return true;
    }
    
    public void setVisible(boolean b){
	super.setVisible(b);
	if(isVisible()){
	    ch.select(0);
	    // Walking backwards shows and clears each card in turn and leaves card 0 on top.
	    for(int i=r2shower.length-1;i>=0;i--){
		cL.show(cp,R2shower.name[i]);
		r2shower[i].clear();
	    }
	}
	// The scale text is updated whether the window is being shown or hidden.
	tf.setText("escala="+Node.toString(getActiveR2space().esc,2));
    }
    
    void clear(){
	if(!isVisible()) return;
	for(int i=0;i<r2shower.length;i++)
	    r2shower[i].clear();
    }
    
    public void actualize(){
	if(!isVisible()) return;
	for(int i=0;i<r2shower.length;i++)
	    r2shower[i].actualize();
    }
}
