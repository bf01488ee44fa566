// A stand-in for the game server's remote-admin side, not part of the program: it plays the
// server's side of the protocol on loopback port 62085 so that the client can be tried by hand.
// Start: java stubs/RemoteAdminServer.java PASSWORD
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RemoteAdminServer {
	static volatile PrintWriter client; //the logged-in client, or null

	public static void main(String[] args) throws IOException {
		Thread typed = new Thread(() -> { //each line typed here goes to the client as it is
			BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
			try {
				for (String line; (line = stdin.readLine()) != null;) {
					PrintWriter out = client;
					if (out != null) out.println(line);
				}
			} catch (IOException e) {}
		});
		typed.setDaemon(true);
		typed.start();
		ServerSocket server = new ServerSocket(62085, 50, InetAddress.getLoopbackAddress());
		while (true) {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				if (!args[0].equals(in.readLine())) {
					out.println("incorrect");
					continue;
				}
				out.println("ok");
				client = out;
				Thread memory = new Thread(() -> { //free and total memory every two seconds
					Runtime rt = Runtime.getRuntime();
					do {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {}
						out.println("%^%memory:" + rt.freeMemory() + "," + rt.totalMemory());
					} while (!out.checkError());
				});
				memory.setDaemon(true);
				memory.start();
				for (String line; (line = in.readLine()) != null;) System.out.println(line);
			} catch (IOException e) {}
			client = null;
		}
	}
}
