/*
 * Manages an SDMU connection and turns its text frames into speed, acceleration, mileage and error
 * code on the model. connect resolves the subclass's address to a connector factory, then builds
 * and opens a connector; disconnect closes it. processMessage derives speed from the difference
 * between the current frame's counters and those of the previous frame, which are kept in fields.
 * connect, disconnect and both resets store their monitor for the duration of the call, so
 * getProgressMontitor can return it.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import java.io.OutputStream;
import java.net.URI;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.cube.sdmu.Activator;
import org.d2002.mytrain.cube.sdmu.controller.connector.AbstractSDMUConnector;
import org.d2002.mytrain.cube.sdmu.controller.connector.ISDMUConnectorFactory;
import org.d2002.mytrain.cube.sdmu.controller.connector.SDMUConnectorManager;
import org.d2002.mytrain.cube.sdmu.controller.exception.AlreadyConnectedException;
import org.d2002.mytrain.cube.sdmu.controller.exception.ConnectionLostException;
import org.d2002.mytrain.cube.sdmu.controller.exception.InvalidFrameContentException;
import org.d2002.mytrain.cube.sdmu.controller.exception.UnsupportedURLException;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.swt.util.ComposedStatus;
import org.d2002.util.misc.Properties;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;

public abstract class SdmuXController<SDMUX extends Sdmu> extends AbstractController<SDMUX> implements ISdmuController<SDMUX> {
	public static final String ACTION_RESETERROR = ActionProvider.createId(Sdmu1Controller.class, "resetError");
	public static final String ACTION_RESETDISTANCE = ActionProvider.createId(Sdmu1Controller.class, "resetDistance");

	/**
	 * Set only between a successful build and a disconnect or lost connection; while it is set,
	 * connect fails with AlreadyConnectedException.
	 */
	private AbstractSDMUConnector connector;
	private long timeStamp = 0;
	private long previousWheelTurnCounter = 0;
	private int sampleCount = 0;
	private int previousTicksCounter = 0;
	private double previousSpeedMPS = 0;
	private double previousGamma = 0;
	/**
	 * When non-null, every received line is appended here under this object's lock.
	 */
	private OutputStream recordOutputStream = null;
	private IProgressMonitor currentProgressMonitor = null;

	public SdmuXController(SDMUX model) {
		super(model);
	}

	@Override
	protected void makeActions() {
		super.makeActions();

		{	String text = "RaZ Distance";
			Action action = new JobAction() {
				@Override public IStatus run(IProgressMonitor monitor) throws Exception {
					SdmuXController.this.resetDistance(monitor);
					return Status.OK_STATUS; }
			};
			action.setText(text);
			addAction(action, ACTION_RESETDISTANCE); }

		{	String text = "RaZ Erreurs";
			Action action = new JobAction() {
				@Override public IStatus run(IProgressMonitor monitor) throws Exception {
					SdmuXController.this.resetError(monitor);
					return Status.OK_STATUS; }
			};
			action.setText(text);
			addAction(action, ACTION_RESETERROR); }
	}

	/**
	 * Connector URI string; its scheme selects the factory.
	 */
	protected abstract String getAddress();

	/**
	 * Failures go into the returned status rather than being thrown, and disconnect() then clears
	 * the connector and the connected flag, except when already connected: that connection stays.
	 */
	public IStatus connect(IProgressMonitor monitor) throws Exception {
		ComposedStatus status = new ComposedStatus("Connection SDMU");
		try {
			currentProgressMonitor = monitor;
			// Stored before the check so the connector can reach the monitor through
			// getProgressMontitor while opening.
			if (connector != null)
				throw (new AlreadyConnectedException());

			// Baselines are zeroed so that sampleCount starts again at 1 and the first frame is
			// compared with zero counters.
			timeStamp = 0;
			previousWheelTurnCounter = 0;
			previousTicksCounter = 0;
			previousSpeedMPS = 0;
			previousGamma = 0;
			sampleCount = 0;

			String address = getAddress();
			// A bare demo address is given the host localhost before URI parsing.
			if (address.equals("demo://"))
				address = "demo://localhost";
			URI uri = new URI(address);
			ISDMUConnectorFactory factory = SDMUConnectorManager.getInstance().getConnectorFactory(uri);
			if (factory != null) {
				currentProgressMonitor.beginTask(new StringBuilder("Connexion au ").append(factory.getText()).append(" ").append(getModel().getName()).toString(), IProgressMonitor.UNKNOWN);
				currentProgressMonitor.subTask(address);
				connector = factory.buildConnector(this, uri);
			}
			if (connector == null)
				throw (new UnsupportedURLException(new StringBuilder("URL scheme not supported: [").append(address).append("]").toString()));
			connector.open(monitor);
			getModel().setConnected(true); }

		catch (Exception e) {
			status.add(Activator.logger.createERRORStatus(e));
			if (!(e instanceof AlreadyConnectedException))
				disconnect(monitor); }
		currentProgressMonitor = null;
		return status;
	}

	public IStatus disconnect(IProgressMonitor monitor) {
		// If close throws, connector stays set and the model stays connected; the finally block
		// still drops the monitor.
		try {
			currentProgressMonitor = monitor;
			if (connector != null) {
				connector.close(monitor);
				connector = null; }
			getModel().setConnected(false);
			return Status.OK_STATUS; }
		catch (Exception e) { return Activator.logger.createERRORStatus(e);	}
		finally { currentProgressMonitor = null; }
	}

	public IStatus resetError(IProgressMonitor monitor) {
		try {
			currentProgressMonitor = monitor;
			if (connector != null)
				connector.resetError();
			return Status.OK_STATUS; }
		catch (Exception e) { return Activator.logger.createERRORStatus(e);	}
		finally { currentProgressMonitor = null; }
	}

	/**
	 * Unlike resetError, an exception from the connector propagates to the caller.
	 */
	public void resetDistance(IProgressMonitor monitor) {
		currentProgressMonitor = monitor;
		if (connector != null)
			connector.resetDistance();
		currentProgressMonitor = null;
	}

	@Override
	public void processMessage(String lineRead) {
		// A write failure is printed, and the frame is still processed.
		synchronized (this) {
			if (recordOutputStream != null) {
				try {
					recordOutputStream.write(new String(lineRead + "\n").getBytes());
					recordOutputStream.flush(); }
				catch (Exception e) {
					e.printStackTrace(); } }
		}
		// Empty lines are recorded but neither counted nor parsed.
		if (lineRead.length() == 0)
			return;
		sampleCount++;
		
		// Fields are split on semicolons and read as hexadecimal. A missing E gives error code
		// 0xFF, a missing D or T gives 0, and a malformed value throws NumberFormatException out
		// of this method.
		Properties data = new Properties(lineRead, ";");
		int errorCode = Integer.parseInt(data.getProperty("E", "FF"), 16);
		long currentWheelTurnCounter = Long.parseLong(data.getProperty("D", "0"), 16);
		int currentTicksCounter = Integer.parseInt(data.getProperty("T", "0"), 16);
		// Firmware keeps its previous value when V is absent.
		getModel().setFirmware(data.getProperty("V", getModel().getFirmware()));

		if (timeStamp == 0)
			timeStamp = System.currentTimeMillis();
		else
			timeStamp += 998;

		double currentSpeedMPS = 0;
		// Speed is computed only when the wheel counter rose. Example: an 800 mm wheel, 2 turns
		// and 4096 ticks give 5.027 m over 0.1413 s, about 35.6 m/s or 128 km/h.
		if (currentWheelTurnCounter > previousWheelTurnCounter) {
			// 16-bit wrapping counters; one tick lasts 34.5 microseconds
			double traveledDistance = getDistancePerWheelTurnMeter() * ((currentWheelTurnCounter - previousWheelTurnCounter) & 0xFFFF);
			// Ticks going from 0xFFF0 to 0x0010 count as 32 after masking.
			double traveledTimeS = ((currentTicksCounter - previousTicksCounter) & 0xFFFF) * 34.5 / 1000000;
			currentSpeedMPS = traveledDistance / traveledTimeS; }
		else if (currentWheelTurnCounter < previousWheelTurnCounter) {
			// A falling wheel counter is logged through processException, and speed is taken as 0.
			processException(new InvalidFrameContentException(String.format("Nombre de tour de roue incorrecte Ticks=%d..%d WheelTurn=%d..%s sampleCount=%d", previousTicksCounter, currentTicksCounter, previousWheelTurnCounter, currentWheelTurnCounter, sampleCount)));
			currentSpeedMPS = 0; }
		else
			currentSpeedMPS = 0;
		
		// Acceleration is the raw speed difference from the previous frame, not divided by elapsed
		// time.
		double currentGamma = currentSpeedMPS - previousSpeedMPS;
		double gamma = currentGamma;
		double speedKMPH = currentSpeedMPS * 3.6;
		// Mileage uses the absolute wheel counter, not the masked difference.
		double mileage = currentWheelTurnCounter * getDistancePerWheelTurnMeter();

		// sampleCount was already incremented, so case 1 is the first non-empty frame since
		// connect, whose speed against zero baselines is discarded. Case 2 is the second frame,
		// whose acceleration has no valid previous speed.
		switch (sampleCount) {
		case Integer.MAX_VALUE:
		// Reached only after the counter has run through the int range.
		case 0:
			processException(new InvalidFrameContentException("Nombre de mesure incorrecte"));
			mileage = 0;
			speedKMPH = 0;
			gamma = 0;
			break;
		case 1:
			speedKMPH = 0;
			gamma = 0;
			break;
		case 2:
			gamma = 0;
			break; }
		
		// Out-of-range values are logged and zeroed rather than stored, including infinity from a
		// zero tick difference.
		if (speedKMPH > 1000 || speedKMPH < 0) {
			processException(new InvalidFrameContentException(String.format("Mesure de vitesse incorrecte %f Ticks=%d..%d WheelTurn=%d..%d sampleCount=%d", speedKMPH, previousTicksCounter, currentTicksCounter, previousWheelTurnCounter, currentWheelTurnCounter, sampleCount)));
			speedKMPH = 0; }
		if (Math.abs(gamma) > 20) {
			processException(new InvalidFrameContentException(String.format("Mesure d'accélération incorrecte %f Ticks=%d..%d WheelTurn=%d..%d sampleCount=%d", gamma, previousTicksCounter, currentTicksCounter, previousWheelTurnCounter, currentWheelTurnCounter, sampleCount)));
			gamma = 0; }

		getModel().setMileage(mileage);
		getModel().setSpeed(speedKMPH);
		getModel().setAcceleration(gamma);
		getModel().setErrorCode(errorCode);
		getModel().setSampleCount(getModel().getSampleCount() + 1);

		// The unclamped speed becomes the baseline for the next frame.
		previousWheelTurnCounter = currentWheelTurnCounter;
		previousTicksCounter = currentTicksCounter;
		previousSpeedMPS = currentSpeedMPS;
		previousGamma = currentGamma;
	}

	@Override
	public void processException(Exception e) {
		// A lost connection drops the connector without closing it, so a later connect can
		// proceed.
		if (e instanceof ConnectionLostException) {
			connector = null;
			getModel().setConnected(false); }
		Activator.logger.error(e);
	}

	@Override
	public double getDistancePerWheelTurnMeter() {
		// The diameter is divided by 1000 as millimetres: 800 gives 2.513 m per turn.
		return getModel().getWheelDiameter() * Math.PI / 1000.0;
	}

	@Override
	public IProgressMonitor getProgressMontitor() {
		return currentProgressMonitor;
	}

	public static String getSerialFromAddress(String address) {
		try {
			// Takes characters 14 to 19 of the address; a null address or one shorter than 20
			// yields the placeholder.
			return address.substring(14, 20); }
		catch (Exception e) {
			return "??????"; }
	}

}
