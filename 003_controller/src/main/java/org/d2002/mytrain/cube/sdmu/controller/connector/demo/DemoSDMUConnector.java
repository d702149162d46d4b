package org.d2002.mytrain.cube.sdmu.controller.connector.demo;

import java.net.URI;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.connector.AbstractSDMUConnector;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Simulates a wheel whose speed varies slowly, and sends the controller a frame about every second:
 * E (error code), D (wheel turns) and T (time of the last turn, in 34.5 us ticks), 16-bit hex
 * counters, and V (firmware). Overspeed (above 11.5 m/s) sets error bit 0 until the errors are
 * reset.
 */
public class DemoSDMUConnector extends AbstractSDMUConnector {
	public static final String FIRMWARE = "DEMO-1.0";
	public static final double TICK_S = 34.5e-6;
	private Thread thread;
	private double timeS, turns, lastTurnTimeS;
	private int errorCode;

	public DemoSDMUConnector(ISdmuController<?> controller, URI uri) {
		super(controller, uri);
	}

	/** The simulated speed, in m/s. */
	static double speedAt(double timeS) {
		return 8 + 4 * Math.sin(timeS / 30);
	}

	/** Advances the wheel by one second and gives the frame read then. */
	synchronized String nextFrame() {
		for (int step = 0; step < 100; step++) {
			timeS += 0.01;
			double before = Math.floor(turns);
			turns += speedAt(timeS) * 0.01 / controller.getDistancePerWheelTurnMeter();
			if (Math.floor(turns) > before)
				lastTurnTimeS = timeS;
		}
		if (speedAt(timeS) > 11.5)
			errorCode |= 1;
		return String.format("E=%X;D=%X;T=%X;V=%s", errorCode, (long) turns & 0xFFFF, Math.round(lastTurnTimeS / TICK_S) & 0xFFFF, FIRMWARE);
	}

	@Override
	public void open(IProgressMonitor monitor) {
		thread = new Thread("SDMU demo " + uri) {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						controller.processMessage(nextFrame());
						Thread.sleep(998);
					}
				} catch (InterruptedException e) {
					// closed
				} catch (Exception e) {
					controller.processException(e);
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void close(IProgressMonitor monitor) {
		thread.interrupt();
	}

	@Override
	public synchronized void resetError() {
		errorCode = 0;
	}

	@Override
	public synchronized void resetDistance() {
		turns = 0;
	}
}
