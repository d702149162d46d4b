package org.d2002.mytrain.core.manager.factory;

/**
 * Contributes controls (or actions shown as buttons) to a widget location.
 */
public interface ISWTControlFactory<M> extends IFactory<M> {
	/** A widget location. */
	public static class UWL extends UML {
		public UWL(Class<?> owner, String name) {
			super(owner, name);
		}
	}

	void createGraphicalControl(UWL location, M model, UWLInceptionManager manager);
}
