// Stand-in for the DCC interface hardware that the NMRA command station drives (a device): a TCP
// server on loopback taking one line per request, answering from one simulated decoder that sits
// on the programming track.
//   POWER ON|OFF        -> OK
//   MAIN <hex bytes>    -> OK (the decoded speed or functions are printed)
//   PROG <hex bytes>    -> ACK or NOACK (NMRA service mode, direct CV byte/bit verify and write)
// Start: java -cp stubs/target/stubs-1.0.0.jar dccinterface.DccInterfaceServer [port]
package dccinterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class DccInterfaceServer {
	public static final int DEFAULT_PORT = 12090;
	/** CV memory of the simulated decoder, index = CV number - 1. */
	private final int[] cv = new int[1024];

	public DccInterfaceServer() {
		cv[0] = 3; // CV1 short address
		cv[6] = 12; // CV7 version
		cv[7] = 13; // CV8 manufacturer (public domain)
		cv[28] = 6; // CV29 configuration
		cv[104] = 0x34; // CV105 user id 1
		cv[105] = 0x12; // CV106 user id 2
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new DccInterfaceServer().serve(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
	}

	public void serve(ServerSocket server) throws Exception {
		System.out.println("DCC interface stand-in listening on " + server.getLocalSocketAddress());
		while (true) {
			final Socket socket = server.accept();
			new Thread(() -> handle(socket)).start();
		}
	}

	private void handle(Socket socket) {
		try (Socket s = socket; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			String line;
			while ((line = in.readLine()) != null)
				out.println(answer(line.trim()));
		} catch (Exception e) {
			System.out.println("connection ended: " + e);
		}
	}

	public synchronized String answer(String line) {
		String[] tokens = line.split("\\s+");
		if (tokens[0].equals("POWER") && tokens.length == 2) {
			System.out.println("power " + tokens[1]);
			return "OK";
		}
		int[] packet = new int[tokens.length - 1];
		for (int i = 0; i < packet.length; i++)
			packet[i] = Integer.parseInt(tokens[i + 1], 16);
		int check = 0;
		for (int b : packet)
			check ^= b;
		if (packet.length < 3 || check != 0)
			return "ERROR bad packet";
		if (tokens[0].equals("MAIN")) {
			printMain(packet);
			return "OK";
		}
		if (tokens[0].equals("PROG") && packet.length == 4 && (packet[0] & 0xF0) == 0x70)
			return serviceMode(packet) ? "ACK" : "NOACK";
		return "ERROR unknown request";
	}

	private boolean serviceMode(int[] p) {
		int number = ((p[0] & 0x03) << 8) | p[1];
		int data = p[2];
		switch ((p[0] >> 2) & 0x03) {
		case 1: // verify byte
			return cv[number] == data;
		case 3: // write byte
			cv[number] = data;
			return true;
		case 2: // bit manipulation 111KDBBB
			int bit = data & 0x07, value = (data >> 3) & 1;
			if ((data & 0x10) != 0) {
				cv[number] = (cv[number] & ~(1 << bit)) | (value << bit);
				return true;
			}
			return ((cv[number] >> bit) & 1) == value;
		default:
			return false;
		}
	}

	private void printMain(int[] p) {
		int i = 1, address = p[0];
		if ((p[0] & 0xC0) == 0xC0) {
			address = ((p[0] & 0x3F) << 8) | p[1];
			i = 2;
		}
		int instruction = p[i];
		if (instruction == 0x3F)
			System.out.printf("decoder %d: speed %d %s%n", address, p[i + 1] & 0x7F, (p[i + 1] & 0x80) != 0 ? "forward" : "reverse");
		else if ((instruction & 0xE0) == 0x80)
			System.out.printf("decoder %d: F0=%d F1-F4=%s%n", address, (instruction >> 4) & 1, Integer.toBinaryString(instruction & 0x0F));
		else if ((instruction & 0xE0) == 0xA0)
			System.out.printf("decoder %d: function group %s=%s%n", address, (instruction & 0x10) != 0 ? "F5-F8" : "F9-F12", Integer.toBinaryString(instruction & 0x0F));
		else
			System.out.printf("decoder %d: instruction %02X%n", address, instruction);
	}
}
