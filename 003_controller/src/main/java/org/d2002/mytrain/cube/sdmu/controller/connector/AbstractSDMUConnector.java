/*
 * Base of the connectors that a factory builds for one unit: it keeps the controller that each
 * frame read is passed to through processMessage, along with the unit's URI, while subclasses open
 * and close the link and reset the unit's error and distance counters.
 */
package org.d2002.mytrain.cube.sdmu.controller.connector;

import java.net.URI;

import org.d2002.mytrain.cube.sdmu.controller.ISdmuController;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A link to an SDMU: it hands each frame read to the controller.
 */
public abstract class AbstractSDMUConnector {
	protected final ISdmuController<?> controller;
	protected final URI uri;

	public AbstractSDMUConnector(ISdmuController<?> controller, URI uri) {
		this.controller = controller;
		this.uri = uri;
	}

	public abstract void open(IProgressMonitor monitor) throws Exception;

	public abstract void close(IProgressMonitor monitor) throws Exception;

	public abstract void resetError() throws Exception;

	public abstract void resetDistance();
}
