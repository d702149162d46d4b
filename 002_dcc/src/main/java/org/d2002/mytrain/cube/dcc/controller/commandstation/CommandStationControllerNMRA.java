package org.d2002.mytrain.cube.dcc.controller.commandstation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.stream.IntStream;

import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.nmra.CommandStationNMRA;

/**
 * Encodes NMRA packets and sends them, one line each, to the DCC interface at the station's
 * address ("host:port"): "MAIN <hex bytes>" for the main track, "PROG <hex bytes>" for service
 * mode on the programming track (answered ACK or NOACK), "POWER ON|OFF".
 */
public class CommandStationControllerNMRA extends AbstractCommandStationController {
	private static final int VERIFY_BYTE = 1, BIT_MANIPULATION = 2, WRITE_BYTE = 3;
	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	public CommandStationControllerNMRA(CommandStationNMRA model) {
		super(model);
	}

	/** One NMRA packet, its error detection byte appended. */
	public static String packet(String track, int[] address, int... instruction) {
		int[] bytes = IntStream.concat(IntStream.of(address), IntStream.of(instruction)).toArray();
		StringBuilder res = new StringBuilder(track);
		int check = 0;
		for (int b : bytes) {
			res.append(String.format(" %02X", b));
			check ^= b;
		}
		return res.append(String.format(" %02X", check)).toString();
	}

	synchronized String send(String request) throws IOException {
		if (socket == null || socket.isClosed()) {
			String[] hostPort = getModel().getAddress().split(":");
			socket = new Socket(hostPort[0], Integer.parseInt(hostPort[1]));
			socket.setSoTimeout(5000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintWriter(socket.getOutputStream(), true);
		}
		out.println(request);
		String answer = in.readLine();
		if (answer == null) {
			socket.close();
			throw new IOException("L'interface DCC a fermé la connexion");
		}
		return answer;
	}

	private void sendOK(String request) throws IOException {
		String answer = send(request);
		if (!answer.equals("OK"))
			throw new IOException(String.format("Interface DCC: %s -> %s", request, answer));
	}

	public void powerOn() throws IOException {
		sendOK("POWER ON");
		getModel().setPowered(true);
	}

	public void powerOff() throws IOException {
		sendOK("POWER OFF");
		getModel().setPowered(false);
	}

	/** 128 speed steps: 0 stops, step 1 is the emergency stop, so speeds 1..126 are sent as 2..127. */
	public void sendSpeed(Decoder decoder) throws IOException {
		int speed = decoder.getSpeed() == 0 ? 0 : decoder.getSpeed() + 1;
		sendOK(packet("MAIN", new DccAddress(decoder.getAddress()).getPacketBytes(), 0x3F, (decoder.isForward() ? 0x80 : 0) | speed));
	}

	/** Function groups: FL and F1-F4, F5-F8, F9-F12. */
	public void sendFunctions(Decoder decoder) throws IOException {
		int[] address = new DccAddress(decoder.getAddress()).getPacketBytes();
		int f = decoder.getFunctions();
		sendOK(packet("MAIN", address, 0x80 | ((f & 1) << 4) | ((f >> 1) & 0x0F)));
		sendOK(packet("MAIN", address, 0xB0 | ((f >> 5) & 0x0F)));
		sendOK(packet("MAIN", address, 0xA0 | ((f >> 9) & 0x0F)));
	}

	/** A service-mode direct packet; true when the decoder acknowledges it. */
	private boolean serviceMode(int command, int cv, int data) throws IOException {
		return send(packet("PROG", new int[0], 0x70 | (command << 2) | ((cv - 1) >> 8), (cv - 1) & 0xFF, data)).equals("ACK");
	}

	/** Each bit is verified as 1, then the whole byte is verified. */
	public int readCV(int cv) throws IOException {
		int value = 0;
		for (int bit = 0; bit < 8; bit++)
			if (serviceMode(BIT_MANIPULATION, cv, 0xE8 | bit))
				value |= 1 << bit;
		if (!serviceMode(VERIFY_BYTE, cv, value))
			throw new IOException(String.format("Lecture du CV %d impossible: aucun décodeur ne répond", cv));
		return value;
	}

	public void writeCV(int cv, int value) throws IOException {
		if (!serviceMode(WRITE_BYTE, cv, value))
			throw new IOException(String.format("Ecriture du CV %d non acquittée", cv));
	}
}
