/*
 * A toolbar location, never equal to a menu location with the same owner and name.
 */
package org.d2002.mytrain.core.manager.factory;

/**
 * A toolbar location.
 */
public class UTBL extends UML {
	public UTBL(Class<?> owner, String name) {
		super(owner, name);
	}
}
