/*
 * Reads status lines from the server socket on its own thread and pushes them into the GUI. Lines
 * starting with %^% are split at the first colon. %^%playeramount carries an integer for setPA,
 * and %^%memory carries free and total bytes, separated by a comma, for setMem.
 */
package com.Pridalin.RemoteAdminClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

public class GUIThread extends Thread {
	volatile BufferedReader in = null;
	volatile GUI g;
	public GUIThread(GUI gui, Socket s) {
		g = gui;
		try {
			in = new BufferedReader(new InputStreamReader(s.getInputStream())); //the input stream from the server
		} catch (IOException e) {
			g.error("Connection lost.");
		}
	}
	
	public void run() {
		while (true) {
			try {
				while (true) { //This infinte loop parses the message from the server
					String message = in.readLine();
					// readLine returns null at end of stream. Throwing here sends that case down
					// the same error-dialog-and-stop path as a socket failure.
					if (message == null) throw new IOException("Connection closed"); //server closed the stream
					if (!message.startsWith("%^%")) break;
					// The limit of 2 keeps any later colons in the value; a line with no colon
					// gives one token and is skipped.
					String[] tokens = message.split("[:]", 2); //split the message into two
					if (tokens.length != 2) continue;
					if (tokens[0].equalsIgnoreCase("%^%playeramount")) { //guess what this does
						int i = Integer.parseInt(tokens[1]); //parse the data
						g.setPA(i); //and update player amount
						continue; //get another line
					} else if (tokens[0].equalsIgnoreCase("%^%memory")) {
						//the message looks like this:
						//[%^%memory:freememory(in bytes),totalmemory(also in bytes)]
						String[] t2 = tokens[1].split("[,]", 2);
						if (t2.length == 2) {
							g.setMem(Long.parseLong(t2[0]), Long.parseLong(t2[1])); 
							break;
						}
						
						
					}
				}
			} catch (IOException e) {
				g.error("Connection lost.");
				stop();
			}
			if (in == null); //put code that allows it to login from here
		}
	}
}
