/*
 * Checked exception that carries only the message its thrower passes in.
 */
package org.d2002.mytrain.cube.sdmu.controller.exception;

@SuppressWarnings("serial")
public class UnsupportedURLException extends Exception {
	public UnsupportedURLException(String message) {
		super(message);
	}
}
