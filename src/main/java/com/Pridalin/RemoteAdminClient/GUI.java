/*
 * Builds the main admin window shown after login: a tabbed frame whose General Information tab
 * shows player count, memory use and client version, and whose Chatbox tab sends typed lines to
 * the server. The constructor keeps the connected socket and starts a GUIThread on it. That thread
 * reads status lines and calls setPA and setMem to refresh the labels, while chat() writes to the
 * same socket. Closing the window stops the reader thread and exits the JVM.
 */
package com.Pridalin.RemoteAdminClient;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

public class GUI implements WindowListener, ActionListener{
	volatile Socket s;
	volatile Frame mf = new Frame("RemoteAdminClient");
	volatile Label pai = new Label("Players connected: 0");
	volatile Label ma = new Label("Memory Used: 0 KB/0 KB");
	volatile int pamount = 0; //amount of players connected
	volatile GUIThread gthread; //The thread that does all of the status updates.
	volatile long freemem = 0, totalmem = 0;
	volatile TextArea chatbox; //where u can see all the chats
	volatile TextField chatl; //the textbox u type in when u want to chat
	Label cversion = new Label("Client Version: Version 0.2");
	
	public GUI(Socket s) {
		JTabbedPane tabs = new JTabbedPane();
		Panel geninf = new Panel(), chat = new Panel(), console = new Panel(), pman = new Panel();
		geninf.setLayout(new BoxLayout(geninf, BoxLayout.Y_AXIS)); //makes it stack up the components
		geninf.add(pai);
		geninf.add(ma);
		geninf.add(cversion);
		chatbox = new TextArea("Did you know that you can execute commands in this chatbox?\n");
		chatbox.append("Did you know that this chatbox doesn't work yet?\n");
		chatl = new TextField();
		chat.setLayout(new BoxLayout(chat, BoxLayout.Y_AXIS));
		chatbox.setEditable(false);
		chat.add(chatbox); 
		chat.add(chatl);
		tabs.addTab("General Information", geninf);
		tabs.addTab("Player Management", pman);
		tabs.addTab("Chatbox", chat);
		tabs.addTab("Console", console);
		mf.add(tabs);
		this.s = s;
		// The thread starts before the frame is shown, so setPA or setMem can run while the window
		// is still being laid out.
		gthread = new GUIThread(this, s); //Fire up thread
		gthread.start();
		mf.setPreferredSize(new Dimension(400, 300));
		mf.setVisible(true);
		mf.pack();
		mf.addWindowListener(this);
		chatl.addActionListener(this);
	}
	
	public void error(String msg) {
		//create new error dialog
		new ErrorDialog(mf, msg);
	}
	
	public void chat(String message) {
		try {
			// A new autoflushing writer is wrapped around the socket stream on every call, so each
			// println goes out at once. If writing fails, the reader thread is stopped and an
			// error dialog is shown.
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			out.println("*^*chat:" + message); //sends the chat text to the server
		} catch (IOException e) {gthread.stop(); error("Connection lost");}
	}
	
	public void setPA(int amount) {
		pamount = amount;
		pai.setText("Players Connected: " + pamount);
	}
	
	public void setMem(long mem, long totmem) {
		freemem = mem; totalmem = totmem;
		// Used memory is total minus free, divided by 1000. For example, free 2000000 and total
		// 5000000 bytes give "Memory Used: 3000KB/5000KB".
		ma.setText("Memory Used: " + Long.toString((totmem - mem)/1000) + "KB/" + Long.toString(totmem/1000) + "KB");
	}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e) {
		gthread.stop(); System.exit(0);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		gthread.stop(); System.exit(0);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowOpened(WindowEvent e) {}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Pressing Enter in the chat field sends its text and then clears it; an empty line is
		// still sent.
		if (e.getSource() == chatl) {
			chat(chatl.getText());
			chatl.setText("");
		}
	}

}
