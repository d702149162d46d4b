/*
 * Lays out a horizontal scale that fixes the width of a handler's steel plate. On each move it
 * rewrites the plate's GridData and lays out the plate's grandparent, so the handler can resize
 * and switch panel sets.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;

/**
 * Sets the width of a handler's steel plate.
 */
public class DecoderHandlerSteelZoomComposite extends Composite {
	public DecoderHandlerSteelZoomComposite(Composite parent, int style, final SteelPlate plate) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		final Scale scale = new Scale(this, SWT.HORIZONTAL);
		scale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		scale.setMaximum(1200);
		scale.setMinimum(150);
		// Starts at the plate's current width.
		scale.setSelection(plate.getSize().x);
		scale.addListener(SWT.Selection, event -> {
			GridData data = (GridData) plate.getLayoutData();
			data.widthHint = scale.getSelection();
			// The width hint only takes effect once the plate stops grabbing spare space. It is
			// then centred in its cell.
			data.grabExcessHorizontalSpace = false;
			data.horizontalAlignment = SWT.CENTER;
			// The plate's parent is the handler, so laying out one level above it lets the
			// handler's own cell change.
			plate.getParent().getParent().layout(true, true);
		});
	}
}
