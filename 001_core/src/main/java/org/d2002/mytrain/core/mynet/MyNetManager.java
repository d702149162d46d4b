/*
 * Runs one multicast UDP endpoint for the MyNet network through a lazily created singleton.
 * Building the instance starts a server thread that opens the socket, joins the group, then loops:
 * each wait ends with a packet or a five-second timeout, and each non-empty text packet is echoed
 * to its sender. sendMessage encodes a command as text and sends it through that same socket, so
 * it only works once the thread has opened the socket. Any failure is stored in
 * initializationException, and an out-of-order alarm with a notification is queued for when the
 * application window is ready.
 */
package org.d2002.mytrain.core.mynet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.alarm.AlarmDefinition;
import org.d2002.mytrain.core.alarm.AlarmManager2;
import org.d2002.mytrain.core.manager.platform.EHWPlatformLifeCyleState;
import org.d2002.mytrain.core.manager.platform.HWPlatformManager;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.misc.ExtendedThread;
import org.d2002.util.misc.Misc;
import org.eclipse.jface.action.Action;
import org.hexapixel.swt.widget.notifier.NotificationType;

public class MyNetManager {
	/**
	 * Raised from both failure paths, start-up and packet processing, with a fresh identifiable
	 * item as the occurrence.
	 */
	public final static AlarmDefinition outOfOrderAlarm = new AlarmDefinition<>(Activator.ALARM_CATEGORY,
			"outOfOrder", "Réseau de communication MyTrain", "Réseau de communication MyTrain hors service", AlarmDefinition.INFINITE,
			NotificationType.WARN);
	private final static int MYN_PORT = 2001;
	private final static InetAddress MYN_MULTICASTIP = Misc.getInetAddressByName(System.getProperty("mytrain.mynet.group", "224.0.0.251"));
	/**
	 * In milliseconds: receive gives up after 5000 ms with no data, and the loop then logs an IDLE
	 * line.
	 */
	private final static int SOTIMEOUT = 5000;
	/**
	 * DatagramSocket.receive discards any bytes of a datagram beyond this buffer length.
	 */
	private final static int MAX_DATAGRAM_SIZE = 10241;
	private static MyNetManager instance = null;
	private MulticastSocket mynetSocket;

	/**
	 * The constructor stores itself in instance, so the new object need not be assigned here.
	 */
	public static MyNetManager getInstance() {
		if (instance == null) {
			new MyNetManager();
		}
		return instance;
	}

	/**
	 * Null means the server thread was started; any other value is the reason the manager is not
	 * usable, which isInitialized reports.
	 */
	private volatile Throwable initializationException = new RuntimeException("Not yet initialized");
	private Map<String, MyNetDeviceHandle> deviceMap = new HashMap<String, MyNetDeviceHandle>();

	/**
	 * instance is set before initialize runs, so code reached during start-up already sees this
	 * object through getInstance.
	 */
	private MyNetManager() {
		instance = this;
		initialize();
	}

	/**
	 * Only a failure to start the server thread reaches this catch. Errors inside the thread go to
	 * its own handler, which sets initializationException and closes the socket.
	 */
	private void initialize() {
		try {
			initializationException = new RuntimeException("Initializaation under progress ...");
			// Cleared before start, so a successful start leaves null and isInitialized returns
			// true even before the thread has opened its socket.
			initializationException = null;
			serverThread.start();
		} catch (Throwable e) {
			initializationException = e;
			System.out.flush();
			System.err.flush();
			System.err.println("*************************************************************");
			System.err.println("*                                                           *");
			System.err.println("*         MYNET NETWORK INITIALIZATION FAILURE              *");
			System.err.println("*                                                           *");
			System.err.println("*************************************************************");
			e.printStackTrace();
			System.err.flush();
			System.out.flush();
			// Deferred until the application window is ready, because the alarm and its
			// notification need the UI to be up.
			HWPlatformManager.getInstance().addRunnableOnLifeCycleChange(
					EHWPlatformLifeCyleState.APPLICATIONWINDOW_READY, 0, new Runnable() {
						@SuppressWarnings({ "unchecked" })
						public void run() {
							AlarmManager2.getInstance().activateAlarm(MyNetManager.outOfOrderAlarm,
									MyTrainFactory.eINSTANCE.createIdentifiableItem());
							AlarmManager2
									.getInstance()
									.displayNotification(
											MyNetManager.outOfOrderAlarm.getDisplayName(),
											MyNetManager.outOfOrderAlarm.getOccurenceDisplayName(),
											MyNetManager.outOfOrderAlarm.getType(),
											new Action[] { JobAnyWhere
													.createActionOpenActionStatus(
															"Initialisation du réseau de communication MyTrain",
															Activator.logger.createERRORStatus(
																	"",MyNetManager.this. initializationException)) });
						}
					});
		}
	}

	public Throwable getInitializationException() {
		return this.initializationException;
	}

	public boolean isInitialized() {
		if (initializationException == null) {
			return true;
		}
		return false;
	}

	/**
	 * Field initializers run before the constructor body, so this thread exists when initialize
	 * calls start.
	 */
	private ExtendedThread serverThread = new ExtendedThread("MyTrainWNet.ServerThread") {
		@Override
		protected void run() throws InterruptedException {
			try {
				System.out.println(new StringBuilder("Listening for multicast on ").append(MYN_MULTICASTIP).append(":")
						.append(MYN_PORT).toString());
				// The socket exists only from here on; sendMessage or waitForPacket called earlier
				// find mynetSocket null.
				mynetSocket = new MulticastSocket(MYN_PORT);
				mynetSocket.joinGroup(MYN_MULTICASTIP);
				mynetSocket.setSoTimeout(SOTIMEOUT);
				// Loops until any Throwable escapes; the catch below reports it, closes the socket
				// (leaving the group) and the thread then ends.
				while (true) {
					DatagramPacket packet = waitForPacket();
					// Null means the receive timed out, not that an empty datagram arrived.
					if (packet == null) {
						System.out.println(new StringBuilder(this.getClass().getName()).append("MyNet>>>IDLE")
								.toString());
					} else {
						System.out.println(" packet received");
						System.out.println(new StringBuilder("    - from: ").append(
								packet.getAddress().getHostAddress()).append(":").append(packet.getPort()).toString());
						System.out.println(new StringBuilder("    - data: [").append(new String(packet.getData()))
								.append("]").toString());
						// The whole buffer is decoded with the default charset, zero padding
						// included; trim drops those trailing zero bytes, so a 5-byte HELLO leaves
						// 10236 zeros that are removed, giving HELLO.
						String message = new String(packet.getData()).trim();
						if (message.length() > 0) {
							// A message HELLO is answered with ECHO [HELLO], sent back to the
							// sender's own address and port.
							byte[] sendData = new StringBuilder("ECHO [").append(message).append("]").toString()
									.getBytes();
							DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, packet
									.getAddress(), packet.getPort());
							mynetSocket.send(sendPacket);
							System.out.println("MYNET>>> packet sent");
							System.out.println(new StringBuilder("    - to: ").append(
									sendPacket.getAddress().getHostAddress()).append(":").append(sendPacket.getPort())
									.toString());
							System.out.println(new StringBuilder("    - data: [").append(
									new String(sendPacket.getData())).append("]").toString());
						}
					}
				}
			} catch (Throwable e) {
				// Recording the error makes isInitialized return false; closing the socket also
				// ends the group membership.
				initializationException = e;
				if (mynetSocket != null)
					mynetSocket.close();
				System.out.flush();
				System.err.flush();
				System.err.println("*************************************************************");
				System.err.println("*                                                           *");
				System.err.println("*           MYNET NETWORK PROCESSING FAILURE                *");
				System.err.println("*                                                           *");
				System.err.println("*************************************************************");
				e.printStackTrace();
				System.err.flush();
				System.out.flush();
				HWPlatformManager.getInstance().addRunnableOnLifeCycleChange(
						EHWPlatformLifeCyleState.APPLICATIONWINDOW_READY, 0, new Runnable() {
							@SuppressWarnings({ "unchecked" })
							public void run() {
								AlarmManager2.getInstance().activateAlarm(MyNetManager.outOfOrderAlarm,
										MyTrainFactory.eINSTANCE.createIdentifiableItem());
								AlarmManager2
										.getInstance()
										.displayNotification(
												MyNetManager.outOfOrderAlarm.getDisplayName(),
												MyNetManager.outOfOrderAlarm.getOccurenceDisplayName(),
												MyNetManager.outOfOrderAlarm.getType(),
												new Action[] { JobAnyWhere
														.createActionOpenActionStatus(
																"Traitement du réseau de communication MyTrain",
																Activator.logger.createERRORStatus("", e)) });
							}
						});
			}
		}
	};

	/**
	 * Allocates a fresh buffer on each call, so no bytes carry over from an earlier packet. On
	 * success the packet's length is the received byte count; a timeout returns null, and any
	 * other IOException reaches the server thread's catch.
	 */
	public DatagramPacket waitForPacket() throws IOException {
		DatagramPacket packet = null;
		byte[] rxBuffer = new byte[MAX_DATAGRAM_SIZE];
		packet = new DatagramPacket(rxBuffer, rxBuffer.length);
		try {
			mynetSocket.receive(packet);
		} catch (SocketTimeoutException e) {
			packet = null;
		}
		return packet;
	}

	/**
	 * Checks the count first, so a wrong number of parameters fails before anything is sent. Every
	 * token is followed by a space, and spaces inside a parameter become %20: serial S1 with IAM
	 * and parameters "a b", "c", "d" gives "S1 IAM a%20b c d ". The datagram goes to the device
	 * address on MYN_PORT.
	 */
	public void sendMessage(MyNetDeviceHandle device, MyNetCommand command, String... params) throws IOException {
		command.checkParamCount(params);
		StringBuffer buffer = new StringBuffer();
		buffer.append(device.getSerial());
		buffer.append(" ");
		buffer.append(command.name());
		buffer.append(" ");
		for (int i = 0; i < params.length; i++) {
			buffer.append(params[i].replace(" ", "%20"));
			buffer.append(" ");
		}
		System.out.println(new StringBuilder("MYNET>>> Send [").append(buffer.toString()).append("]").toString());
		byte[] sendData = buffer.toString().getBytes();
		DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, device
				.getDeviceAddress(), MYN_PORT);
		mynetSocket.send(sendPacket);
	}

	public void processMessage(UUID id, String message) {

	}
}
