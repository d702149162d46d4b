/*
 * Provides the "demo" scheme's connectors: each buildConnector call wraps the controller and URI
 * in a new DemoSDMUConnector simulating a wheel, and detect reports one fixed unit.
 */
package org.d2002.mytrain.cube.sdmu.controller.connector.demo;

import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.d2002.mytrain.cube.sdmu.controller.connector.AbstractSDMUConnector;
import org.d2002.mytrain.cube.sdmu.controller.connector.ISDMUConnectorFactory;

/**
 * The "demo://" units: a simulated wheel.
 */
public class DemoSDMUConnectorFactory implements ISDMUConnectorFactory {
	public String getScheme() {
		return "demo";
	}

	public String getText() {
		return "SDMU de démonstration";
	}

	/**
	 * The simulation thread starts only when the connector's open is called.
	 */
	public AbstractSDMUConnector buildConnector(ISdmuController<?> controller, URI uri) {
		return new DemoSDMUConnector(controller, uri);
	}

	public List<String> detect() {
		// Its scheme matches getScheme.
		return Arrays.asList("demo://localhost");
	}
}
