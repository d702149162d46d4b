/*
 * A check button that writes its selection into a boolean feature of the bound model and shows
 * that feature's value back on each model change.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * A check button bound to a boolean feature.
 */
public class EButtonBoolean extends Button implements IEWidget {
	private final EBinder binder = new EBinder(this, this::refresh);
	private final EStructuralFeature feature;

	public EButtonBoolean(Composite parent, int style, final EStructuralFeature feature) {
		super(parent, style);
		addListener(SWT.Selection, event -> {
			if (binder.getModel() != null)
				binder.getModel().eSet(feature, getSelection());
		});
		this.feature = feature;
	}

	public EBinder getBinder() {
		return binder;
	}

	private void refresh() {
		// A null model, or a value other than Boolean true, shows unchecked.
		setSelection(binder.getModel() != null && Boolean.TRUE.equals(binder.getModel().eGet(feature)));
	}

	/**
	 * The empty override lets SWT Button be subclassed; SWT rejects subclasses otherwise.
	 */
	@Override
	protected void checkSubclass() {
	}
}
