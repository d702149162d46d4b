package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite bound to a model object: refresh() runs at each change of it.
 */
public abstract class EComposite extends Composite implements IEWidget {
	private final EBinder binder = new EBinder(this, this::refresh);

	public EComposite(Composite parent, int style) {
		super(parent, style);
	}

	public EBinder getBinder() {
		return binder;
	}

	protected void refresh() {
	}

	/** The controller of the bound model, null when none is bound. */
	protected AbstractController<?> getController() {
		return FactoryManager.getInstance().getController(binder.getModel(), true);
	}
}
