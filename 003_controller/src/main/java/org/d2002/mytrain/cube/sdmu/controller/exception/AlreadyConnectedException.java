/*
 * Checked exception whose fixed French message says the unit is already connected.
 */
package org.d2002.mytrain.cube.sdmu.controller.exception;

@SuppressWarnings("serial")
public class AlreadyConnectedException extends Exception {
	public AlreadyConnectedException() {
		super("L'unité SDMU est déjà connectée");
	}
}
