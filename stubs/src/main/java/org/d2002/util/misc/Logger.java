// Stand-in for the d2002 utility library's Logger (org.d2002.util.misc), written from its callers.
package org.d2002.util.misc;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

public class Logger {
	private static final Map<String, Logger> loggers = new HashMap<String, Logger>();
	private final String pluginId;

	private Logger(String pluginId) {
		this.pluginId = pluginId;
	}

	public static synchronized Logger getInstance(String pluginId) {
		Logger logger = loggers.get(pluginId);
		if (logger == null) {
			logger = new Logger(pluginId);
			loggers.put(pluginId, logger);
		}
		return logger;
	}

	public void error(Throwable e) {
		System.err.println("[" + pluginId + "] ERROR " + e);
		e.printStackTrace();
	}

	public IStatus createERRORStatus(Throwable e) {
		return createERRORStatus(null, e);
	}

	public IStatus createERRORStatus(String message, Throwable e) {
		if (message == null || message.isEmpty())
			message = e.getMessage() != null ? e.getMessage() : e.toString();
		return new Status(IStatus.ERROR, pluginId, message, e);
	}

	public void openErrorBox(Throwable e) {
		error(e);
		Display display = Display.getCurrent();
		ErrorDialog.openError(display == null ? null : display.getActiveShell(), "Erreur", null, createERRORStatus(e));
	}
}
