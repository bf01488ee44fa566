/*
 * Shows the login dialog that asks for a server IP and password, connects on port 62085 and hands
 * an authenticated socket to RemoteAdminClient. Pressing Login, or Enter in the password field,
 * calls attemptlogin, which sends the password as one line and reads one reply. A reply of "ok"
 * opens the main GUI and hides the dialog, and "incorrect" clears the password field. Any other
 * reply, or a network error, leaves the dialog open for another try. Exit and closing the window
 * end the program.
 */
package com.Pridalin.RemoteAdminClient;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class PasswordDialog extends Dialog implements WindowListener, ActionListener, MouseListener{
	/**
	 * Set true only after an "ok" reply; read through IsLoggedIn.
	 */
	boolean loggedin = false;
	private Button login = null, exit = null;
	private TextField ip = null, password = null;
	private Label status = new Label("Please login");
	private RemoteAdminClient rac = null;
	public PasswordDialog(Frame owner, String title, RemoteAdminClient rac) {
		super(owner, title);
		this.rac = rac;
		login = new Button("Login");
		exit = new Button("Exit");
		Panel buttons = new Panel();
		buttons.add(login);
		buttons.add(exit);
		ip = new TextField();
		password = new TextField();
		password.setEchoChar('*'); //make characters intered appear as a star
		Panel text = new Panel();
		text.setLayout(new BorderLayout(0, 10));
		text.add("North", status);
		text.add("Center", ip);
		text.add("South", password);
		setLayout(new BorderLayout(5, 5));
		Label il = new Label("IP"), pl = new Label("Password");
		Panel labels = new Panel();
		labels.setLayout(new BorderLayout());
		// The blank label fills the slot beside the status line so "IP" and "Password" line up
		// with their fields.
		labels.add("North", new Label());
		labels.add("Center", il);
		labels.add("South", pl);
		add("Center", text);
		add("South", buttons);
		add("West", labels);
		addWindowListener(this);
		setSize(new Dimension(300, 162));
		setVisible(true);
		exit.addActionListener(this);
		login.addActionListener(this);
		password.addActionListener(this);
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		if (arg0.getSource() == exit) System.exit(0);
		else if (arg0.getSource() == login || arg0.getSource() == password) {
			attemptlogin();
		}
	}
	@Override
	public void windowActivated(WindowEvent arg0) {}
	@Override
	public void windowClosed(WindowEvent arg0) {
		System.exit(0);
	}
	@Override
	public void windowClosing(WindowEvent arg0) {
		System.exit(0);
	}
	@Override
	public void windowDeactivated(WindowEvent arg0) {}
	@Override
	public void windowDeiconified(WindowEvent arg0) {}
	@Override
	public void windowIconified(WindowEvent arg0) {}
	@Override
	public void windowOpened(WindowEvent arg0) {}
	@Override
	public void mouseClicked(MouseEvent arg0) {}
	@Override
	public void mouseEntered(MouseEvent arg0) {}
	@Override
	public void mouseExited(MouseEvent arg0) {}
	@Override
	public void mousePressed(MouseEvent arg0) {}
	@Override
	public void mouseReleased(MouseEvent arg0) {}
	
	/**
	 * Runs on the AWT event thread when called from a listener, so the dialog does not respond
	 * while connecting or waiting for the reply. Returns true only on "ok".
	 */
	public boolean attemptlogin() {
		Socket s = null;
		try {
			status.setText("Attemping to connect...");
			// The host text may be a name or an address; one that cannot be resolved ends in the
			// UnknownHostException branch.
			s = new Socket(ip.getText(), 62085);
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			status.setText("Server Found...");
			// The password is sent as one line, and the server's answer is taken as the first line
			// it writes back.
			out.println(password.getText());
			out.flush();
			status.setText("Authenicating...");
			String message = in.readLine();
			status.setText("Reading message...");
			// Null means the server closed the connection without replying, so everything is
			// closed and the status text stays at "Reading message...".
			if (message == null) {
				out.close();
				in.close();
				s.close();
				return false;
			}
			if (message.equalsIgnoreCase("incorrect")) {
				status.setText("Incorrect password.");
				password.setText("");
				out.close();
				in.close();
				return false;
			}
			// The reply is compared case-insensitively, so "OK" also logs in.
			if (message.equalsIgnoreCase("ok")) {
				status.setText("Loading GUI");
				// On success the socket is left open and passed on; the GUI and its reader thread
				// use it from here on.
				rac.loggedin(s);
				setVisible(false);
				loggedin = true;
				return true;
			}
			s.close(); //any other reply: not logged in
		} catch (UnknownHostException uhe) {
			status.setText("Server not found");
			return false;
		} catch (IOException ioe) {
			status.setText("Connection closed!");
			if (s != null) try {s.close();} catch (IOException e) {}
			return false;
		}
		return false;
	}
	public boolean IsLoggedIn() {
		return loggedin;
	}
}
