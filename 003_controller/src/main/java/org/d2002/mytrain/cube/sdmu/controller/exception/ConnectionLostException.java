/*
 * Checked exception whose fixed French message reports a lost connection.
 */
package org.d2002.mytrain.cube.sdmu.controller.exception;

@SuppressWarnings("serial")
public class ConnectionLostException extends Exception {
	public ConnectionLostException() {
		super("Connexion à l'unité SDMU perdue");
	}
}
