/*
 * Single registry of connector factories: a lookup by a unit's URI scheme picks the factory that
 * builds its connector, and the peering wizard walks the whole list for detection.
 */
package org.d2002.mytrain.cube.sdmu.controller.connector;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.cube.sdmu.controller.connector.demo.DemoSDMUConnectorFactory;

/**
 * The connector factories, by URI scheme.
 */
public class SDMUConnectorManager {
	private static final SDMUConnectorManager instance = new SDMUConnectorManager();
	/**
	 * Fixed-size list holding only the demo factory, returned as is by getConnectorFactories.
	 */
	private final List<ISDMUConnectorFactory> factories = Arrays.asList(new DemoSDMUConnectorFactory());

	public static SDMUConnectorManager getInstance() {
		return instance;
	}

	public List<ISDMUConnectorFactory> getConnectorFactories() {
		return factories;
	}

	/** Null for an unknown scheme. */
	public ISDMUConnectorFactory getConnectorFactory(URI uri) {
		for (ISDMUConnectorFactory factory : factories)
			if (factory.getScheme().equals(uri.getScheme()))
				return factory;
		return null;
	}
}
