package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.common.util.EList;

/**
 * A DCC decoder. Its CVs are stored by index (CV number - 1), -1 for a CV never read.
 */
public class Decoder extends FolderItem {
	public Decoder() {
		super(Cube_dccPackage.Literals.DECODER);
	}

	public String getAddress() {
		return (String) get("address");
	}

	public void setAddress(String value) {
		set("address", value);
	}

	public boolean isTranscient() {
		return (Boolean) get("transcient");
	}

	public void setTranscient(boolean value) {
		set("transcient", value);
	}

	public int getSpeed() {
		return (Integer) get("speed");
	}

	public void setSpeed(int value) {
		set("speed", value);
	}

	public boolean isForward() {
		return (Boolean) get("forward");
	}

	public void setForward(boolean value) {
		set("forward", value);
	}

	/** F0 in bit 0, F1 in bit 1, ... */
	public int getFunctions() {
		return (Integer) get("functions");
	}

	public void setFunctions(int value) {
		set("functions", value);
	}

	@SuppressWarnings("unchecked")
	public EList<Integer> getCVs() {
		return (EList<Integer>) get("CVs");
	}

	/** The value of that CV, -1 when unknown. Synchronized with setCV, which a job runs. */
	public synchronized int getCV(int number) {
		return number <= getCVs().size() ? getCVs().get(number - 1) : -1;
	}

	public synchronized void setCV(int number, int value) {
		while (getCVs().size() < number)
			getCVs().add(-1);
		getCVs().set(number - 1, value);
	}
}
