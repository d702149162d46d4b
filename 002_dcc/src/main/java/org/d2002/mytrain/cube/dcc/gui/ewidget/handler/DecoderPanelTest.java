/*
 * Provides a speed scale, a direction toggle and a stop button for the bound decoder. Each sends
 * its value through the controller supplied by the base class. refresh sets the scale and toggle
 * back from the decoder model.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

/**
 * Drives the speed and the direction of the bound decoder.
 */
public class DecoderPanelTest extends EComposite {
	private final Scale scale;
	private final Button btnForward;

	public DecoderPanelTest(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		scale = new Scale(this, SWT.HORIZONTAL);
		// Speeds from 0 (the default minimum) to 126 are sent as they are.
		scale.setMaximum(126);
		scale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		scale.addListener(SWT.Selection, event -> ((DecoderController) getController()).setSpeed(scale.getSelection()));
		btnForward = new Button(this, SWT.TOGGLE);
		btnForward.addListener(SWT.Selection, event -> ((DecoderController) getController()).setForward(btnForward.getSelection()));
		Button btnStop = new Button(this, SWT.PUSH);
		btnStop.setText("Stop");
		// Stop sends speed 0. The scale itself only moves on the next refresh.
		btnStop.addListener(SWT.Selection, event -> ((DecoderController) getController()).setSpeed(0));
	}

	@Override
	protected void refresh() {
		Decoder decoder = (Decoder) getBinder().getModel();
		// With no decoder, the scale rests at 0 and the toggle is released, reading "Marche
		// arrière".
		scale.setSelection(decoder == null ? 0 : decoder.getSpeed());
		btnForward.setSelection(decoder != null && decoder.isForward());
		// The label follows the selection just applied.
		btnForward.setText(btnForward.getSelection() ? "Marche avant" : "Marche arrière");
	}
}
