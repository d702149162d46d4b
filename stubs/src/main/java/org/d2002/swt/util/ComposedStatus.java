// Stand-in for the d2002 SWT library's ComposedStatus: a MultiStatus with a deepest-error lookup.
package org.d2002.swt.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

public class ComposedStatus extends MultiStatus {
	public ComposedStatus(String message) {
		super("org.d2002.swt", 0, message, null);
	}

	public static IStatus getDeeperStatus(IStatus status) {
		for (IStatus child : status.getChildren())
			if (!child.isOK())
				return getDeeperStatus(child);
		return status;
	}
}
