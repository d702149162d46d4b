package org.d2002.mytrain.cube.sdmu.controller.connector;

import java.net.URI;
import java.util.List;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;

/**
 * Builds the connectors of one URI scheme.
 */
public interface ISDMUConnectorFactory {
	String getScheme();

	String getText();

	AbstractSDMUConnector buildConnector(ISdmuController<?> controller, URI uri);

	/** The addresses of the units found. */
	List<String> detect();
}
