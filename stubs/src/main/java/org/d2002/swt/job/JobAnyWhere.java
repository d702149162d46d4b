// Stand-in for the d2002 SWT library's JobAnyWhere: Eclipse jobs that keep their RAP session's
// Display, so their UI work runs on that session's UI thread.
package org.d2002.swt.job;

import org.d2002.util.rap.Activator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ProgressMonitorWrapper;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.widgets.Display;

public class JobAnyWhere {
	/** The monitor given to a job's runnable: it carries the Display of the session that started it. */
	private static class SessionMonitor extends ProgressMonitorWrapper {
		private final Display display;

		SessionMonitor(IProgressMonitor monitor, Display display) {
			super(monitor);
			this.display = display;
		}
	}

	public static Job runAsJob(String name, final IJobRunnableWithException runnable) {
		final Display display = Display.getCurrent();
		final ServerPushSession push = display == null ? null : new ServerPushSession();
		if (push != null)
			push.start();
		Job job = new Job(name) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IProgressMonitor sessionMonitor = new SessionMonitor(monitor, display);
				IStatus res;
				try {
					res = runnable.run(sessionMonitor);
				} catch (Throwable e) {
					Activator.logger.error(e);
					res = Activator.logger.createERRORStatus(e);
				}
				openActionStatus(sessionMonitor, getName(), res, true);
				if (push != null && !display.isDisposed())
					display.asyncExec(push::stop);
				// Shown above: the Jobs framework must not show it again.
				return Status.OK_STATUS;
			}
		};
		job.schedule();
		return job;
	}

	private static Display getDisplay(IProgressMonitor monitor) {
		while (monitor instanceof ProgressMonitorWrapper) {
			if (monitor instanceof SessionMonitor && ((SessionMonitor) monitor).display != null)
				return ((SessionMonitor) monitor).display;
			monitor = ((ProgressMonitorWrapper) monitor).getWrappedProgressMonitor();
		}
		return Display.getCurrent();
	}

	public static Object syncExec(IProgressMonitor monitor, final IShellRunnableWithException runnable) throws Exception {
		final Display display = getDisplay(monitor);
		if (display == Display.getCurrent())
			return runnable.run(display.getActiveShell());
		final Object[] result = new Object[2];
		display.syncExec(() -> {
			try {
				result[0] = runnable.run(display.getActiveShell());
			} catch (Exception e) {
				result[1] = e;
			}
		});
		if (result[1] != null)
			throw (Exception) result[1];
		return result[0];
	}

	public static void asyncExec(IProgressMonitor monitor, final IShellRunnableWithException runnable) {
		final Display display = getDisplay(monitor);
		display.asyncExec(() -> {
			try {
				runnable.run(display.getActiveShell());
			} catch (Exception e) {
				Activator.logger.openErrorBox(e);
			}
		});
	}

	public static Action createActionOpenActionStatus(final String title, final IStatus status) {
		return new Action(title) {
			@Override
			public void run() {
				showStatus(Display.getCurrent(), title, status);
			}
		};
	}

	public static void openActionStatus(IProgressMonitor monitor, final String title, final IStatus status, boolean onlyOnError) {
		if (status.matches(IStatus.CANCEL) || (onlyOnError && status.isOK()))
			return;
		final Display display = getDisplay(monitor);
		if (display != null && !display.isDisposed())
			display.asyncExec(() -> showStatus(display, title, status));
	}

	private static void showStatus(Display display, String title, IStatus status) {
		if (status.isOK())
			MessageDialog.openInformation(display.getActiveShell(), title,
					status.isMultiStatus() || status == Status.OK_STATUS ? "Completé avec succès" : status.getMessage());
		else
			ErrorDialog.openError(display.getActiveShell(), title, null, status);
	}
}
