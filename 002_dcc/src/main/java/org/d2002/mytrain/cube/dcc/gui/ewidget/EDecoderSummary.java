/*
 * Shows the bound decoder's name, address, user identification and the CV7 and CV8 values as a
 * wrapping multi-line label. The label is rewritten on each refresh.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The identification of the bound decoder.
 */
public class EDecoderSummary extends EComposite {
	private final Label label;

	public EDecoderSummary(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		label = new Label(this, SWT.WRAP);
	}

	@Override
	protected void refresh() {
		Decoder decoder = (Decoder) getBinder().getModel();
		// A new DecoderController computes the user identification. CV7 and CV8 print -1 when
		// never read, since getCV returns -1 past the end of the list.
		label.setText(decoder == null ? "" : String.format("Nom: %s\nAdresse: %s\nIdentification: %d\nVersion (CV7): %d\nConstructeur (CV8): %d", decoder.getName(),
				decoder.getAddress(), new DecoderController(decoder).getUserID(), decoder.getCV(7), decoder.getCV(8)));
		getParent().layout(true, true);
	}
}
