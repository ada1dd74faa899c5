/*
 * Builds an applet with a header row (help button, coloured title, config button), a central card
 * panel holding a BodyPanel, and a footer row of the other buttons. init creates the widgets and a
 * default CuerposCfg. start passes that configuration to bodyPanel, collects its viewers, and
 * wires their close, init and run buttons to this listener. actionPerformed then drives a
 * three-state machine (stopped, running, paused) that starts or stops bodyPanel and keeps the init
 * and run buttons of the applet and of every viewer in step. The config button pauses a running
 * simulation and opens a configCuerpos window, which may call stop, setConfig and start to restart
 * with new settings.
 */
package org.torvotia.nippe;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.torvotia.gui.BodyPanel;
import org.torvotia.gui.CuerposCfg;
import org.torvotia.gui.Explain;
import org.torvotia.gui.Viewer;

/** 
 * applet con un panel de cuerpos, botones de control y visores
 */
public class Cuerpos extends Applet implements ActionListener
{
	/**
	 * Run button cycle: stopped or paused goes to running, and running goes to paused; an init
	 * press always returns to stopped.
	 */
	private static final int stopped=0, running=1, paused=2;
	private int state=stopped;
	private Label title;	

	/**
	 * Indexes into button and buttonName, in the same order; in actionPerformed button i toggles
	 * viewer i for each i below the viewer count, so this order matters.
	 */
	private static final int calcs  =0, params  =1, inicond=2, vars    =3, res     =4, graphs  =5,
				 init   =6,          run    =7,                                    help=8, config=9;
	private static final String[] buttonName = { "c\u00e1lculo", "par\u00e1metros", "cond. ini.", "variables",
						     "resultados", "gr\u00e1ficos", "inicio", "arranque", "ayuda", "configuraci\u00f3n"};
	private Button[]	button = new Button[buttonName.length];
	/**
	 * Filled by start from bodyPanel and null until then, so every loop over it needs start to
	 * have run first.
	 */
	private Viewer[]	viewer;
	private Panel		northPanel, centerPanel, southPanel;
	private CardLayout	cardLayout;
	private BodyPanel	bodyPanel;
	private TextArea	textArea;
	private CuerposCfg	cfg;


	public	Cuerpos()
	{
	}

	public	void	init()
	{				
		setFont(new Font("TimesRoman", Font.PLAIN, 12));

		setLayout(new BorderLayout());
		add("North", northPanel = new Panel());
		add("Center", centerPanel = new Panel());
		add("South", southPanel = new Panel());


		northPanel.setBackground(Color.lightGray);

		GridBagLayout   gridBag = new GridBagLayout();
		northPanel.setLayout(gridBag);

		for (int i=0; i<button.length; i++)
		{	button[i] = new Button(buttonName[i]);
			button[i].addActionListener(this);
		}
		northPanel.add(button[Cuerpos.help]);
		northPanel.add(title = new Label(""));
		title.setBackground(new Color(16, 8, 192));
		title.setFont(new Font("TimesRoman", Font.BOLD, 12));
		title.setAlignment(Label.CENTER);
		title.setForeground(Color.white);
		northPanel.add(button[Cuerpos.config]);

		// All three header cells share row 0; weightx 1, 4 and 1 give the title four sixths of any
		// extra width.
		GridBagConstraints      constraints = new GridBagConstraints();
		constraints.anchor      = GridBagConstraints.CENTER;
		constraints.insets      = new Insets(0, 0, 0, 0);
		constraints.fill	= GridBagConstraints.BOTH;
		constraints.gridy	= 0;
		constraints.gridx	= 0;
		constraints.weightx	= 1;  gridBag.setConstraints(button[Cuerpos.help], constraints);
		constraints.gridx	= 1;
		constraints.weightx	= 4;  gridBag.setConstraints(title, constraints);
		constraints.gridx	= 2;
		constraints.weightx	= 1;  gridBag.setConstraints(button[Cuerpos.config], constraints);



		cardLayout = new CardLayout();
		// A CardLayout shows the first card added, so bodyPanel is what appears.
		centerPanel.setLayout(new CardLayout());
		centerPanel.add("bodyPanel", bodyPanel = new BodyPanel());
		centerPanel.add("textArea", textArea = new TextArea());


		// One row of button.length-2 = 8 cells holds indices 0..7, which works only while help and
		// config stay the last two indices.
		southPanel.setLayout(new GridLayout(1, button.length-2));
		for (int i=0; i<button.length-2; i++)
			southPanel.add(button[i]);

		// start reads this configuration, so init must run before start.
		cfg = new CuerposCfg(this);
	}

	public	void	setConfig(CuerposCfg cfg)
	{	this.cfg = cfg;
	}
	public	void	start()
	{
		setConfig(cfg);

		title.setText(cfg.getTitle());

		bodyPanel.setConfig(cfg);
		viewer = bodyPanel.getViewers();
		for (int i=0; i<viewer.length; i++)
		{	viewer[i].close.addActionListener(this);
			viewer[i].init.addActionListener(this);
			viewer[i].run.addActionListener(this);
		}
		// Resets to stopped with init disabled, since startRunning calls bodyPanel.init.
		button[Cuerpos.run].setLabel("arranque");
		state = stopped;
		initSetEnabled(false);
		startRunning();
	}


	/**
	 * Places the header by hand from current sizes: with a 600-wide panel, help 80 and config 120,
	 * config goes to x=480 and the title to x=80 with width 400.
	 */
	private	void	startRunning()
	{
		button[Cuerpos.config].setLocation(
			northPanel.getSize().width - button[Cuerpos.config].getSize().width, 0);
		title.setBounds(
			button[Cuerpos.help].getSize().width,
			0,
			northPanel.getSize().width -button[Cuerpos.help].getSize().width
						   -button[Cuerpos.config].getSize().width, 
			button[Cuerpos.help].getSize().height);

		bodyPanel.init();
	}

	private	void	stopRunning()
	{	bodyPanel.stop();
	}

	/**
	 * Stops the body panel and disposes each viewer window.
	 */
	public	void	stop()
	{
		bodyPanel.stop();

		for (int i=0; i<viewer.length; i++)
			viewer[i].dispose();
	}


	/**
	 * The applet's init button and every viewer's init button count as the same action.
	 */
	private	boolean	isInit(Object o)
	{
		if (o == button[Cuerpos.init])
			return true;
		for (int i=0; i<viewer.length; i++)
			if (o == viewer[i].init)
				return true;
		return false;
	}





	private	boolean	isRun(Object o)
	{
		if (o == button[Cuerpos.run])
			return true;
		for (int i=0; i<viewer.length; i++)
			if (o == viewer[i].run)
				return true;
		return false;
	}




	/**
	 * Enables or disables every init button together so they never disagree.
	 */
	private	void	initSetEnabled(boolean enabled)
	{	button[Cuerpos.init].setEnabled(enabled);
		for (int i=0; i<viewer.length; i++)
			viewer[i].init.setEnabled(enabled);
	}

	private	void	runSetEnabled(boolean enabled)
	{	button[Cuerpos.run].setEnabled(enabled);
		for (int i=0; i<viewer.length; i++)
			viewer[i].run.setEnabled(enabled);
	}

	private	void	runSetLabel(String s)
	{	button[Cuerpos.run].setLabel(s);
		for (int i=0; i<viewer.length; i++)
			viewer[i].run.setLabel(s);
	}

	public	void	actionPerformed(ActionEvent e)
	{
		// Init always resets to stopped and relabels run to start again, whatever the current
		// state.
		if (isInit(e.getSource()))
		{	runSetLabel("arranque");
			state = stopped;
			bodyPanel.init();
		}
		else if (isRun(e.getSource()))
			switch (state)
			{
			// stopped and paused share this branch; init is disabled while running so the body
			// can't be reset mid-run.
			case stopped:
			case paused:
				initSetEnabled(false);
				runSetLabel("pausa");
				state = running;
				bodyPanel.start();
				break;
			// Pausing enables init again and relabels run to continue.
			case running:
				initSetEnabled(true);
				runSetLabel("continuar");
				bodyPanel.stop();
				state = paused;
				break;
			}
		else if (e.getSource() == button[Cuerpos.config])
		{
			// Only running is paused here; stopped or paused states are left as they are.
			switch (state)
			{
			case running:
				initSetEnabled(true);
				runSetLabel("continuar");
				bodyPanel.stop();
				state = paused;
				break;
			}


			new configCuerpos(this, cfg);


		}
		else if (e.getSource() == button[Cuerpos.help])
		{	Frame f = new Frame("Cuerpos.nippe.ayuda");
			new Explain(
				new TextArea(), f, f.getTitle(), CuerposCfg.getHelp(), "",
				getSize().width, getSize().height, false, false);
			f.dispose();
		}
		else
		{
			// Remaining sources: footer button i or viewer i's close button toggles viewer i;
			// before showing, init buttons are enabled if the viewer is not alive, then actualize
			// refreshes it.
			for (int i=0; i<viewer.length; i++)
			{
				if (e.getSource() == button[i] || e.getSource() == viewer[i].close)
				{
					if (viewer[i].isVisible())
						viewer[i].setVisible(false);
					else
					{	if (!viewer[i].isAlive())
						     initSetEnabled(true);
						viewer[i].actualize();
						viewer[i].setVisible(true);
					}
				}
			}
		}
		// After any applet button, every visible viewer is hidden and shown again and the body
		// repainted; viewer-button events skip this.
		for (int i=0; i<button.length; i++)
		{	if (e.getSource() == button[i])
			{	for (int j=0; j<viewer.length; j++)
					if (viewer[j].isVisible())
					{	viewer[j].setVisible(false);
						viewer[j].setVisible(true);
					}
				bodyPanel.repaint();
				return;
			}
		}
	}
}
