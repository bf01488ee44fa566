/*
 * Each test binds the server socket, reruns RemoteAdminClient.main and fills in "localhost". It
 * then acts only by posting AWT events and by reading or answering the socket, so the program's
 * threads run as they would for a user. Private fields of the dialogs are read by reflection. A
 * security manager turns System.exit into a recorded status, so one JVM survives every test.
 * Because the client keeps its state in statics, start resets gui and exitStatus before each test.
 */
package com.Pridalin.RemoteAdminClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

//Login, status, chat and closing, run through the program's own classes as RemoteAdminClient joins them,
//against a plain ServerSocket on loopback port 62085 that plays the server.
public class RemoteAdminClientTest {
	static volatile int exitStatus = -1; //what System.exit was asked for, or -1
	ServerSocket server;
	Socket connection; //the server's side of the client's connection
	BufferedReader fromClient;
	PrintWriter toClient;
	PasswordDialog pd;

	@BeforeClass
	public static void blockExit() { //System.exit only records its status, so no test ends the JVM
		// checkPermission is emptied so every other permission passes, including the setAccessible
		// calls in field; only checkExit differs from granting everything.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {}
			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// The exception is what stops the exit, so the program's code after its
				// System.exit call does not run during tests.
				throw new SecurityException("exit blocked by the test");
			}
		});
	}

	@AfterClass
	public static void allowExit() {
		System.setSecurityManager(null);
	}

	@Before
	public void start() throws Exception {
		server = new ServerSocket();
		// This must come before bind, so that each test can bind 62085 again right after the
		// previous test closed it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 62085));
		// gui is static and survives from the last test, so without this
		// wrongPasswordKeepsLoginDialog could see an old window.
		RemoteAdminClient.gui = null;
		RemoteAdminClient.main(new String[0]);
		pd = RemoteAdminClient.pd;
		this.<TextField>field(pd, "ip").setText("localhost");
		exitStatus = -1;
	}

	@After
	public void stop() throws Exception {
		// connection stays null in tests that never log in, such as startOpensLoginDialog.
		server.close();
		if (connection != null) connection.close();
	}

	@SuppressWarnings("unchecked")
	<T> T field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class and not its superclasses, so the
		// name must be a field that class itself declares, as ok is in ErrorDialog.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	//hands the event to the AWT event thread, as a user's click, Enter or window close does
	static void post(AWTEvent e) {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
	}

	static void press(Component c) {
		post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
	}

	static void handled() throws Exception { //waits until the event thread has handled what was posted
		// The queue runs events in order, so once this empty task has run, every event posted
		// before it has been handled; work those handlers pass to other threads is not covered,
		// which is what waitFor is for.
		EventQueue.invokeAndWait(() -> {});
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Checks up to 100 times, 50 ms apart, so a condition gets about five seconds before the
		// assertion fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	//types a password, presses Enter in its field and answers the password line as the server
	void login(String answer) throws Exception {
		TextField password = field(pd, "password");
		password.setText("secret");
		// An action event on a TextField is what pressing Enter in it produces; accept then blocks
		// until the client connects.
		press(password);
		connection = server.accept();
		fromClient = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		toClient = new PrintWriter(connection.getOutputStream(), true);
		// The password must be the first line the client sends.
		assertEquals("secret", fromClient.readLine());
		toClient.println(answer);
		handled();
	}

	@Test
	public void startOpensLoginDialog() throws Exception {
		assertTrue(pd.isVisible());
		assertEquals("Login", pd.getTitle());
		assertEquals("Please login", this.<Label>field(pd, "status").getText());
		assertEquals('*', this.<TextField>field(pd, "password").getEchoChar());
		assertEquals("Login", this.<Button>field(pd, "login").getLabel());
		assertEquals("Exit", this.<Button>field(pd, "exit").getLabel());
	}

	@Test
	public void loginOpensMainWindow() throws Exception {
		login("ok");
		assertFalse(pd.isVisible());
		assertTrue(RemoteAdminClient.gui.mf.isVisible());
		assertEquals("RemoteAdminClient", RemoteAdminClient.gui.mf.getTitle());
	}

	@Test
	public void wrongPasswordKeepsLoginDialog() throws Exception {
		login("incorrect");
		assertEquals("Incorrect password.", this.<Label>field(pd, "status").getText());
		assertEquals("", this.<TextField>field(pd, "password").getText());
		assertTrue(pd.isVisible());
		assertNull(RemoteAdminClient.gui);
	}

	@Test
	public void noServerOrUnknownHostIsShown() throws Exception {
		server.close();
		// With the socket closed, the connection to localhost is refused; a name under .invalid
		// never resolves, so the second press takes the unknown-host path instead.
		press(field(pd, "login"));
		handled();
		assertEquals("Connection closed!", this.<Label>field(pd, "status").getText());
		this.<TextField>field(pd, "ip").setText("nohost.invalid");
		press(field(pd, "login"));
		handled();
		assertEquals("Server not found", this.<Label>field(pd, "status").getText());
		assertTrue(pd.isVisible());
	}

	@Test
	public void exitAndClosingLoginEndProgram() throws Exception {
		press(field(pd, "exit"));
		handled();
		assertEquals(0, exitStatus);
		// Reset so that the second assertion shows the window close itself asked for status 0.
		exitStatus = -1;
		post(new WindowEvent(pd, WindowEvent.WINDOW_CLOSING));
		handled();
		assertEquals(0, exitStatus);
	}

	@Test
	public void serverStatusUpdatesLabelsAgainAndAgain() throws Exception {
		login("ok");
		GUI gui = RemoteAdminClient.gui;
		toClient.println("%^%playeramount:3");
		toClient.println("%^%memory:2000000,8000000");
		// Status lines are handled on the reader thread, hence waitFor. Memory used is total minus
		// free: 8000000 - 2000000 = 6000000 bytes, shown as 6000KB of 8000KB; the second pair
		// gives 8000000 - 4000000 = 4000KB. The player count is sent first, so it is checked once
		// memory shows.
		waitFor(() -> gui.ma.getText().equals("Memory Used: 6000KB/8000KB"));
		assertEquals("Players Connected: 3", gui.pai.getText());
		toClient.println("%^%playeramount:5");
		toClient.println("%^%memory:4000000,8000000");
		waitFor(() -> gui.ma.getText().equals("Memory Used: 4000KB/8000KB"));
		assertEquals("Players Connected: 5", gui.pai.getText());
	}

	@Test
	public void chatIsSentAndFieldEmptied() throws Exception {
		login("ok");
		TextField chatl = RemoteAdminClient.gui.chatl;
		chatl.setText("hello all");
		press(chatl);
		// Chat goes out with the prefix *^*, while the server's status lines use %^%.
		assertEquals("*^*chat:hello all", fromClient.readLine());
		// The field is emptied on the event thread, so the check waits for that after the line
		// arrives.
		handled();
		assertEquals("", chatl.getText());
	}

	@Test
	public void connectionLostShowsDismissableError() throws Exception {
		login("ok");
		GUI gui = RemoteAdminClient.gui;
		connection.close();
		// The error dialog is owned by the main frame, so once it shows it is the frame's only
		// owned window.
		waitFor(() -> gui.mf.getOwnedWindows().length == 1 && gui.mf.getOwnedWindows()[0].isVisible());
		ErrorDialog ed = (ErrorDialog) gui.mf.getOwnedWindows()[0];
		// Component 0 is the message label, since ErrorDialog adds it before the button panel.
		assertEquals("Connection lost.", ((Label) ed.getComponent(0)).getText());
		press(field(ed, "ok"));
		handled();
		assertFalse(ed.isVisible());
		assertTrue(gui.mf.isVisible());
		// -1 shows that a lost connection leaves the program running.
		assertEquals(-1, exitStatus);
	}

	@Test
	public void closingMainWindowStopsReaderAndEnds() throws Exception {
		login("ok");
		GUI gui = RemoteAdminClient.gui;
		post(new WindowEvent(gui.mf, WindowEvent.WINDOW_CLOSING));
		handled();
		assertEquals(0, exitStatus);
		// The reader is blocked in its read; this line lets that read return so the stopped thread
		// can end.
		toClient.println("%^%playeramount:9"); //the stopped reader ends as its read returns
		gui.gthread.join(5000);
		assertFalse(gui.gthread.isAlive());
		// The expected text differs in case from the text a status line sets, so the line sent
		// after closing was not applied.
		assertEquals("Players connected: 0", gui.pai.getText());
	}
}
