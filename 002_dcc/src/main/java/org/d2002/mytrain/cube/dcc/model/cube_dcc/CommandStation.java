/*
 * Provides command station accessors that read and write features by name through the reflective
 * get and set. The names must match the features declared for COMMAND_STATION in Cube_dccPackage.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.eclipse.emf.ecore.EClass;

/**
 * A command station; its address names the DCC interface ("host:port").
 */
public class CommandStation extends FolderItem {
	protected CommandStation(EClass eClass) {
		super(eClass);
	}

	public String getAddress() {
		return (String) get("address");
	}

	public void setAddress(String value) {
		set("address", value);
	}

	public boolean isActive() {
		return (Boolean) get("active");
	}

	public void setActive(boolean value) {
		set("active", value);
	}

	public boolean isPowered() {
		return (Boolean) get("powered");
	}

	public void setPowered(boolean value) {
		set("powered", value);
	}

	/**
	 * This reference is created in Cube_dccPackage's REFERENCES, not in the attribute list.
	 */
	public Decoder getDecoderOnProgrammingTrack() {
		return (Decoder) get("decoderOnProgrammingTrack");
	}

	public void setDecoderOnProgrammingTrack(Decoder value) {
		set("decoderOnProgrammingTrack", value);
	}
}
