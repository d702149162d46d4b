// Stand-in for the d2002 SWT library's job runnable.
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IJobRunnableWithException {
	IStatus run(IProgressMonitor monitor) throws Exception;
}
