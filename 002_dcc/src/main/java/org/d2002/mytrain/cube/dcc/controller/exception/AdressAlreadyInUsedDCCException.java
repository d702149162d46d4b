/*
 * Checked exception thrown when a decoder's address is already used by another stored decoder.
 */
package org.d2002.mytrain.cube.dcc.controller.exception;

@SuppressWarnings("serial")
public class AdressAlreadyInUsedDCCException extends Exception {
	public AdressAlreadyInUsedDCCException(String message) {
		super(message);
	}
}
