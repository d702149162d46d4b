/*
 * Controller for the second model: it keeps the inherited actions and supplies no connection
 * address.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu2;

public class Sdmu2Controller extends SdmuXController<Sdmu2> {

	public Sdmu2Controller(Sdmu2 model) {
		super(model);
	}

	@Override
	protected void makeActions() {
		super.makeActions();
	}

	@Override protected String getAddress() {
		return null;
	}
}
