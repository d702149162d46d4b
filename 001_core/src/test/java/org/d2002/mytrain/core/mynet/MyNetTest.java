package org.d2002.mytrain.core.mynet;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

/** The MyNet server listens on 224.0.0.1 (mytrain.mynet.group, set by the build) port 2001. */
public class MyNetTest {
	/**
	 * Blocks for one datagram of at most 1024 bytes and decodes only the received length with the
	 * platform charset; the caller's socket timeout bounds the wait.
	 */
	static String receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength());
	}

	@Test
	public void echoServerAndSendMessage() throws Exception {
		MyNetManager manager = MyNetManager.getInstance();
		assertTrue(manager.isInitialized());
		Thread.sleep(500);
		try (DatagramSocket client = new DatagramSocket()) {
			client.setSoTimeout(5000);
			byte[] hi = "hi".getBytes();
			client.send(new DatagramPacket(hi, hi.length, InetAddress.getByName("224.0.0.1"), 2001));
			assertEquals("ECHO [hi]", receive(client));
		}
		MyNetDeviceHandle device = new MyNetDeviceHandle("A1");
		device.setDeviceAddress(InetAddress.getByName("127.0.0.2"));
		try (DatagramSocket deviceSocket = new DatagramSocket(null)) {
			// Address reuse has to be set before binding, hence the unbound constructor, so this
			// device socket can take port 2001 too.
			deviceSocket.setReuseAddress(true);
			deviceSocket.bind(new InetSocketAddress("127.0.0.2", 2001));
			deviceSocket.setSoTimeout(5000);
			// With a single argument the send is expected to fail. With more, the arguments are
			// joined by spaces, a space inside one becomes %20, and a trailing space follows, as
			// the next assertion shows.
			assertThrows(RuntimeException.class, () -> manager.sendMessage(device, MyNetCommand.IAM, "x y"));
			manager.sendMessage(device, MyNetCommand.IAM, "x y", "2", "3");
			assertEquals("A1 IAM x%20y 2 3 ", receive(deviceSocket));
		}
	}
}
