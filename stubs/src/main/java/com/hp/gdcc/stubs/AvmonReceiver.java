// Stand-in for the outside Avmon server: a TCP listener that prints each line it gets.
package com.hp.gdcc.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens on port (0: any free port, see getPort) and prints each line (the JSON lines of
 * AlertClaim / AlertRecover, GBK text) and keeps the last 100. Spring: init-method start,
 * destroy-method stop.
 */
public class AvmonReceiver {
	private int port;
	private ServerSocket server;
	private final LinkedList<String> lines = new LinkedList<String>();

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * The port listened on (the bound one once started).
	 */
	public int getPort() {
		return port;
	}

	public void start() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		System.out.println("[avmon stand-in] listening on port " + port);
		daemon(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket socket = server.accept();
						daemon(new Runnable() {
							public void run() {
								read(socket);
							}
						});
					} catch (IOException e) {
						// closed by stop
					}
				}
			}
		});
	}

	public void stop() throws IOException {
		if (server != null)
			server.close();
	}

	/**
	 * The last lines received, oldest first.
	 */
	public List<String> getLines() {
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}

	private void read(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"));
			String line;
			while ((line = in.readLine()) != null) {
				System.out.println("[avmon stand-in] " + line);
				synchronized (lines) {
					lines.add(line);
					if (lines.size() > 100)
						lines.removeFirst();
				}
			}
		} catch (IOException e) {
			System.out.println("[avmon stand-in] " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "avmon-stand-in");
		t.setDaemon(true);
		t.start();
	}
}
