/*
 * Adds three actions to the shared SDMU controller. Peering opens a detection wizard on the model.
 * Connect and disconnect call the base class's connect and disconnect inside a job and display the
 * status they return. The connection address is read from the model.
 */
package org.d2002.mytrain.cube.sdmu.controller;

import org.d2002.mytrain.cube.sdmu.gui.wizard.SdmuDetectWizard;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;

public class Sdmu1Controller extends SdmuXController<Sdmu> {
	/**
	 * Identifiers built from this class and a suffix, then passed to addAction below.
	 */
	public static final String ACTION_PEERING = ActionProvider.createId(Sdmu1Controller.class, "peering");
	public static final String ACTION_CONNECT = ActionProvider.createId(Sdmu1Controller.class, "connect");
	public static final String ACTION_DISCONNECT = ActionProvider.createId(Sdmu1Controller.class, "disconnect");
	
	public Sdmu1Controller(Sdmu model) {
		super(model);
	}

	@Override
	protected void makeActions() {
		super.makeActions();
		
		{	String text = "Appairage";
			Action action = new JobAction() {
				// The wizard is opened in prerun, which returns false; run itself only reports OK.
				@Override protected boolean prerun() {
					SdmuDetectWizard.open(getModel());
					return false; }
				@Override
				public IStatus run(IProgressMonitor monitor) throws Exception { return Status.OK_STATUS; }
			};
			action.setText(text);
			addAction(action, ACTION_PEERING); }
		
		{	String text = "Connection";
			Action action = new JobAction() {
				@Override public IStatus run(IProgressMonitor monitor) throws Exception {
					// The status from connect, including any failure it gathered, is handed to
					// openActionStatus for display, so the job reports OK even when connecting
					// failed.
					JobAnyWhere.openActionStatus(monitor, getText(), Sdmu1Controller.this.connect(monitor), false);
					return Status.OK_STATUS; }
			};
			action.setText(text);
			addAction(action, ACTION_CONNECT); }

		{	String text = "Deconnection";
			Action action = new JobAction() {
				@Override public IStatus run(IProgressMonitor monitor) throws Exception {
					JobAnyWhere.openActionStatus(monitor, getText(), Sdmu1Controller.this.disconnect(monitor), false);
					return Status.OK_STATUS; }
			};
			action.setText(text);
			addAction(action, ACTION_DISCONNECT); }
	}

	@Override protected String getAddress() {
		return getModel().getAddress();
	}

}
