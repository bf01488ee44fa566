/*
 * A small window owned by the given frame that shows one centred message above an OK button. Its
 * constructor lays it out and shows it, and both OK and the title-bar close call dispose, which
 * removes this window and leaves the owner open.
 */
package com.Pridalin.RemoteAdminClient;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ErrorDialog extends Dialog implements WindowListener, ActionListener{
	private Button ok = new Button("OK");
	public ErrorDialog(Frame owner, String msg) {
		super(owner, "Error");
		Panel buttons = new Panel();
		buttons.add(ok);
		// The centred label takes whatever room the 5-pixel gaps leave, while the panel in the
		// south keeps the button at its own size.
		setLayout(new BorderLayout(5, 5));
		add("Center", new Label(msg, Label.CENTER));
		add("South", buttons);
		addWindowListener(this);
		setSize(new Dimension(250, 100));
		setVisible(true); //the caller keeps no reference, so it shows itself
		ok.addActionListener(this);
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		dispose(); //only closes the dialog, not the program
	}
	@Override
	public void windowActivated(WindowEvent arg0) {}
	@Override
	public void windowClosed(WindowEvent arg0) {}
	@Override
	public void windowClosing(WindowEvent arg0) {
		// An AWT dialog does nothing on its close button by default, so without this handler the
		// window could only be shut with OK.
		dispose();
	}
	@Override
	public void windowDeactivated(WindowEvent arg0) {}
	@Override
	public void windowDeiconified(WindowEvent arg0) {}
	@Override
	public void windowIconified(WindowEvent arg0) {}
	@Override
	public void windowOpened(WindowEvent arg0) {}
}
