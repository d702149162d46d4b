/*
 * Lets widget factories place controls in one parent composite, moving them to the first or last
 * position. An action becomes a push button showing its text and running it when selected.
 */
package org.d2002.mytrain.core.manager.factory;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Places the contributions to a widget location in its parent; an action becomes a button.
 */
public class UWLInceptionManager {
	private final Composite parent;

	public UWLInceptionManager(Composite parent) {
		this.parent = parent;
	}

	public Composite getParent() {
		return parent;
	}

	public void addFirst(Control control) {
		// The control must already be a child of the parent; moveAbove(null) puts it first in
		// drawing and layout order.
		control.moveAbove(null);
	}

	public void addLast(Control control) {
		control.moveBelow(null);
	}

	public void addFirst(IAction action) {
		addFirst(createButton(action));
	}

	public void addLast(IAction action) {
		addLast(createButton(action));
	}

	private Button createButton(final IAction action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(action.getText());
		button.addListener(SWT.Selection, event -> action.run());
		return button;
	}
}
