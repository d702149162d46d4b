package org.d2002.mytrain.core.emf.ewidget;

/**
 * A widget bound to a model object through its binder.
 */
public interface IEWidget {
	EBinder getBinder();
}
