/*
 * Checked exception that carries only the message its thrower passes in.
 */
package org.d2002.mytrain.cube.sdmu.controller.exception;

@SuppressWarnings("serial")
public class InvalidFrameContentException extends Exception {
	public InvalidFrameContentException(String message) {
		super(message);
	}
}
