/*
 * Shows one toggle button per decoder function, F0 to F12, laid out seven to a row. Pressing a
 * toggle sends that function number and its new state to the controller supplied by the base
 * class. refresh sets every toggle from the bound decoder's function bit mask.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * One button per function (F0 to F12) of the bound decoder.
 */
public class DecoderPanelFunction extends EComposite {
	/**
	 * Thirteen functions, numbered 0 to 12.
	 */
	public static final int FUNCTION_COUNT = 13;
	private final Button[] buttons = new Button[FUNCTION_COUNT];

	public DecoderPanelFunction(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(7, true));
		for (int i = 0; i < FUNCTION_COUNT; i++) {
			final int function = i;
			buttons[i] = new Button(this, SWT.TOGGLE);
			buttons[i].setText("F" + i);
			// function is a per-iteration copy of i, so each listener sends its own function
			// number.
			buttons[i].addListener(SWT.Selection, event -> ((DecoderController) getController()).setFunction(function, buttons[function].getSelection()));
		}
	}

	@Override
	protected void refresh() {
		Decoder decoder = (Decoder) getBinder().getModel();
		for (int i = 0; i < FUNCTION_COUNT; i++)
			buttons[i].setSelection(decoder != null && (decoder.getFunctions() & (1 << i)) != 0);
	}
}
