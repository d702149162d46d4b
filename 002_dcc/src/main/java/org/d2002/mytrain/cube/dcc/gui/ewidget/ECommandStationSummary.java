/*
 * Shows the bound command station's name, address, active flag and power state as a wrapping
 * multi-line label. The label is rewritten on each refresh.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget;

import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The state of the bound command station.
 */
public class ECommandStationSummary extends EComposite {
	private final Label label;

	public ECommandStationSummary(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		label = new Label(this, SWT.WRAP);
	}

	@Override
	protected void refresh() {
		CommandStation station = (CommandStation) getBinder().getModel();
		// With no station bound, the label is empty. The two flags read as "oui" or "non".
		label.setText(station == null ? "" : String.format("Nom: %s\nAdresse: %s\nActive: %s\nSous tension: %s", station.getName(), station.getAddress(),
				station.isActive() ? "oui" : "non", station.isPowered() ? "oui" : "non"));
		// The parent is laid out again because the wrapped label's height changes with its text.
		getParent().layout(true, true);
	}
}
