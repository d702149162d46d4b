// Stand-in for the d2002 SWT library's JobAction: an Action whose work runs as a JobAnyWhere job.
package org.d2002.swt.job;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public abstract class JobAction extends Action {
	private IJobRunnableWithException callback;

	/** Runs on the UI thread before the job; false means no job. */
	protected boolean prerun() {
		return true;
	}

	public abstract IStatus run(IProgressMonitor monitor) throws Exception;

	@Override
	public void run() {
		final IJobRunnableWithException then = callback;
		callback = null;
		if (!prerun())
			return;
		JobAnyWhere.runAsJob(getText(), new IJobRunnableWithException() {
			public IStatus run(IProgressMonitor monitor) throws Exception {
				IStatus res = JobAction.this.run(monitor);
				return (then != null && res.isOK()) ? then.run(monitor) : res;
			}
		});
	}

	public static void runActionWithCallback(IAction action, IJobRunnableWithException callback) {
		if (action instanceof JobAction) {
			((JobAction) action).callback = callback;
			action.run();
		} else {
			action.run();
			JobAnyWhere.runAsJob(action.getText(), callback);
		}
	}
}
