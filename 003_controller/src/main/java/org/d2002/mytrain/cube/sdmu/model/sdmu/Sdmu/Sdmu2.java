/*
 * Second SDMU model kind, with the same features under the SDMU2 EClass.
 */
package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu;

public class Sdmu2 extends Sdmu {
	public Sdmu2() {
		super(SdmuPackage.SDMU2);
	}
}
