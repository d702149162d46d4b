// Stand-in for the d2002 SWT library's UI-thread runnable.
package org.d2002.swt.job;

import org.eclipse.swt.widgets.Shell;

public interface IShellRunnableWithException {
	Object run(Shell shell) throws Exception;
}
