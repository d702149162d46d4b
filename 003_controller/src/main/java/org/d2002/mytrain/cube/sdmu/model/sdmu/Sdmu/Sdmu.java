/*
 * Typed view of an EMF object: each getter and setter reads or writes the feature of the same name
 * through the generic get and set, so these names must match those declared in SdmuPackage. The
 * getters cast and unbox the stored value to its Java type.
 */
package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.emf.ecore.EClass;

/**
 * A speed and distance measuring unit, reached at its address (a URI).
 */
public class Sdmu extends IdentifiableItem {
	public Sdmu() {
		this(SdmuPackage.SDMU);
	}

	/**
	 * Lets a subclass such as Sdmu2 supply its own EClass while keeping these accessors.
	 */
	protected Sdmu(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getAddress() {
		return (String) get("address");
	}

	public void setAddress(String value) {
		set("address", value);
	}

	public boolean isConnected() {
		return (Boolean) get("connected");
	}

	public void setConnected(boolean value) {
		set("connected", value);
	}

	public String getFirmware() {
		return (String) get("firmware");
	}

	public void setFirmware(String value) {
		set("firmware", value);
	}

	public double getMileage() {
		return (Double) get("mileage");
	}

	public void setMileage(double value) {
		set("mileage", value);
	}

	public double getSpeed() {
		return (Double) get("speed");
	}

	public void setSpeed(double value) {
		set("speed", value);
	}

	public double getAcceleration() {
		return (Double) get("acceleration");
	}

	public void setAcceleration(double value) {
		set("acceleration", value);
	}

	public int getErrorCode() {
		return (Integer) get("errorCode");
	}

	public void setErrorCode(int value) {
		set("errorCode", value);
	}

	public int getSampleCount() {
		return (Integer) get("sampleCount");
	}

	public void setSampleCount(int value) {
		set("sampleCount", value);
	}

	/** In millimetres. */
	public double getWheelDiameter() {
		// The test's 920 gives one wheel turn of 920π/1000 m, about 2.89 m.
		return (Double) get("wheelDiameter");
	}

	public void setWheelDiameter(double value) {
		set("wheelDiameter", value);
	}
}
