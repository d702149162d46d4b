/*
 * Provides a single shared factory that creates Decoder instances.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

public class Cube_dccFactory {
	public static final Cube_dccFactory eINSTANCE = new Cube_dccFactory();

	public Decoder createDecoder() {
		return new Decoder();
	}
}
