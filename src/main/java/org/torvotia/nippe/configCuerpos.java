/*
 * Opens a window for editing a CuerposCfg as the text its toApplet gives. The new and original
 * buttons replace the working configuration and redraw the text, and choosing a parameter opens an
 * Explain editor whose changes go into cfg through setInfo. The test button parses the text area
 * into a new CuerposCfg, stops the applet, installs the result, starts it again and closes the
 * window. cfg starts as the applet's own object, so setInfo edits reach it directly.
 */
package org.torvotia.nippe;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import org.torvotia.gui.CuerposCfg;
import org.torvotia.gui.Explain;

public class configCuerpos extends Frame
		implements ActionListener, ItemListener, WindowListener
{

	/**
	 * Row index into cfgbn; there is a single language row.
	 */
	private static final int Lang	= 0;

	private	String[] lang = {"espa\u00f1ol"};
	/**
	 * Indexes into buttons, in the order of the labels.
	 */
	private static final int newo = 0, orig = 1, test = 2;
	private	static String[][] cfgbn = 
	    {{"nuevo", "original", "prueba"}};
	private	Button[] buttons = new Button[cfgbn[Lang].length];
	private	Choice paramChoice, langChoice;
	private	TextArea textArea;
	private	Cuerpos applet;
	private CuerposCfg cfg, originalCfg;


	public	configCuerpos(Cuerpos applet, CuerposCfg cfg)
	{
		this.applet = applet;
		this.cfg = cfg;
	        this.originalCfg = cfg;
		setFont(new Font("Courier", Font.PLAIN, 12));

		setLayout(new BorderLayout());

		Container northPanel = new Panel();

		add("North", northPanel);


		// 2 + 3 = 5 cells: language choice, three buttons, parameter choice.
		northPanel.setLayout(new GridLayout(1, 2+cfgbn[Lang].length));
		northPanel.add(langChoice = new Choice());
		for (int i=0; i<lang.length; i++)
			langChoice.addItem(lang[i]);
		langChoice.select(0);
		langChoice.addItemListener(this);
		for (int i=0; i<cfgbn[Lang].length; i++)
		{	northPanel.add(buttons[i] = new Button(cfgbn[Lang][i]));
			buttons[i].addActionListener(this);
		}
		Panel parametros= new Panel();
		parametros.setLayout(new GridLayout(1, 1));
		parametros.add(paramChoice = new Choice());
		northPanel.add(parametros);
		for (int i=0; i<CuerposCfg.paramName.length; i++)
			paramChoice.addItem(CuerposCfg.paramName[i]);
		paramChoice.addItemListener(this);


		add("Center", textArea = new TextArea());
		textArea.setText(cfg.toApplet());
		textArea.setEditable(true);
		textArea.setBackground(Color.lightGray);
		textArea.requestFocus();

		TextComponent info = new TextField();
		add("South", info);
		info.setEditable(false);
		info.setText("Puede copiar este texto y pegarlo en una p\u00e1gina Web.");


		setTitle(" Nippe.Cuerpos.configuraci\u00f3n");
		pack();
		// Fixed 620x400 after pack, then centred: on a 1280x800 screen the window goes to (330,
		// 200).
		setSize(620, 400);
		Dimension screen = getToolkit().getScreenSize();
		setLocation((screen.width-620)/2, (screen.height-400)/2);
		show();
		addWindowListener(this);
	}
	/**
	 * Redraws from cfg, overwriting any text typed but not applied.
	 */
	private	void	showApplet()
	{	textArea.setText(cfg.toApplet());
		textArea.setEditable(true);
		textArea.setBackground(Color.lightGray);
		textArea.requestFocus();
	}
        public  void    actionPerformed(ActionEvent e)
        {
		// Typed edits take effect only here, by parsing the whole text.
		if (e.getSource() == buttons[test])
		{	applet.stop();
			applet.setConfig(new CuerposCfg(textArea.getText()));
			applet.start();
			setVisible(false);
			dispose();
		}
		else if (e.getSource() == buttons[newo])
		{	cfg = new CuerposCfg();
			showApplet();
		}
		else if (e.getSource() == buttons[orig])
		{	cfg = originalCfg;
			showApplet();
		}
	}

	/**
	 * Only selections act; langChoice has one entry, so it falls through.
	 */
	public	void    itemStateChanged(ItemEvent e)
	{	if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (e.getSource() == paramChoice)
			{
				// Maps the selected label back to its parameter index.
				for (int i=0; i<CuerposCfg.paramName.length; i++)
					if (paramChoice.getSelectedItem().equals(CuerposCfg.paramName[i]))
					{
						TextArea edit = new TextArea();

						// el parámetro T muestra su valor en el título
						String par = "";
						if (i==CuerposCfg.i_kin)
							par = "=" + cfg.getString(CuerposCfg.i_kin);

						String contents = cfg.getInfo(i);
						String help   = CuerposCfg.help[i];
						new Explain(
							edit, this,
							CuerposCfg.paramName[i] + par,
							contents,
							help,
							512, 320, true, false
						);
						// Reads the edit once Explain's constructor returns; null contents or
						// unchanged text leave cfg alone.
						if (contents!=null && !contents.equals(edit.getText()))
						{
							cfg.setInfo(i, edit.getText());
							showApplet();
						}
						// Stops at the first matching name.
						return;
					}
			}
		}
	}
		
        /**
         * Closing discards the text without applying it.
         */
        public  void    windowClosing(WindowEvent e)
	{
		setVisible(false);
		dispose();
	}

        public  void    windowOpened(WindowEvent e) { }
        public  void    windowActivated(WindowEvent e) { }
        public  void    windowDeactivated(WindowEvent e) { }
        public  void    windowIconified(WindowEvent e) { }
        public  void    windowDeiconified(WindowEvent e) { }
        public  void    windowClosed(WindowEvent e) { }

}
