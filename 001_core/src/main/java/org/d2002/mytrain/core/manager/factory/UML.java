package org.d2002.mytrain.core.manager.factory;

import java.util.Objects;

/**
 * A menu location: a class and a string telling the places of that class apart. Locations of
 * other kinds extend it.
 */
public class UML {
	private final Class<?> owner;
	private final String name;

	public UML(Class<?> owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((UML) other).owner == owner && ((UML) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass(), owner, name);
	}
}
