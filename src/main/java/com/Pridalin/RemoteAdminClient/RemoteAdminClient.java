/*
 * Starts the program by showing the login dialog over an invisible parent frame. After a
 * successful login, the dialog calls loggedin, which opens the main GUI on the connected socket.
 */
package com.Pridalin.RemoteAdminClient;

import java.awt.Frame;
import java.net.Socket;

public class RemoteAdminClient {
	static PasswordDialog pd = null;
	static volatile GUI gui = null;
	public static void main(String[] args) {
		Frame f = new Frame(); //The Password dialog requires a frame as it parent
		pd = new PasswordDialog(f, "Login", new RemoteAdminClient());
	}
	
	public void loggedin(Socket connection) {
		gui = new GUI(connection);
	}
}
