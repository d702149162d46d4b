/*
 * A one-column composite that rebuilds its content for a model: the old children are disposed,
 * then the factories supporting the model add theirs.
 */
package org.d2002.mytrain.core.manager.factory;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the contributions of the factories to one widget location.
 */
public class UWLRendererComposite extends Composite {
	private final ISWTControlFactory.UWL location;

	public UWLRendererComposite(Composite parent, int style, ISWTControlFactory.UWL location) {
		super(parent, style);
		this.location = location;
		setLayout(new GridLayout(1, false));
	}

	public void contribute(Object model) {
		for (Control child : getChildren())
			child.dispose();
		FactoryManager.getInstance().createGraphicalControl(location, model, new UWLInceptionManager(this));
		// Needed because the children changed after the last layout.
		layout();
	}
}
