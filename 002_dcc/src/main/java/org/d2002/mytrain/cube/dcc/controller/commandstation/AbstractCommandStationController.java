/*
 * Base controller for a command station model. Subclasses implement the hardware operations
 * (power, speed, functions, CV read and write), and makeActions wraps them into five job actions
 * registered under the ACTION_ ids. Reading the decoder on the programming track calls readCV once
 * per identification CV and then derives the address. The detection action then opens the
 * programming track wizard on the UI thread with that decoder.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack.ProgrammingTrackWizard;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Controls a command station: its actions, and the requests that its kind sends to the hardware.
 */
public abstract class AbstractCommandStationController extends AbstractController<CommandStation> {
	/**
	 * Ids built from this class and a name; menus and callers look up the registered actions by
	 * them.
	 */
	public static final String ACTION_ACTIVATE = ActionProvider.createId(AbstractCommandStationController.class, "activate");
	public static final String ACTION_DEACTIVATE = ActionProvider.createId(AbstractCommandStationController.class, "deactivate");
	public static final String ACTION_POWERON = ActionProvider.createId(AbstractCommandStationController.class, "powerOn");
	public static final String ACTION_POWEROFF = ActionProvider.createId(AbstractCommandStationController.class, "powerOff");
	public static final String ACTION_DETECTDECODER = ActionProvider.createId(AbstractCommandStationController.class, "detectDecoder");

	public AbstractCommandStationController(CommandStation model) {
		super(model);
	}

	public abstract void powerOn() throws Exception;

	public abstract void powerOff() throws Exception;

	public abstract void sendSpeed(Decoder decoder) throws Exception;

	public abstract void sendFunctions(Decoder decoder) throws Exception;

	/** Reads a CV of the decoder on the programming track. */
	public abstract int readCV(int cv) throws Exception;

	public abstract void writeCV(int cv, int value) throws Exception;

	/** A JobAction with that text running the runnable. */
	public static JobAction createJobAction(String text, final IJobRunnableWithException runnable) {
		// The action's run passes its progress monitor to the runnable and returns the runnable's
		// status; exceptions thrown by the runnable propagate out of run.
		JobAction action = new JobAction() {
			@Override
			public IStatus run(IProgressMonitor monitor) throws Exception {
				return runnable.run(monitor);
			}
		};
		action.setText(text);
		return action;
	}

	/** Reads the identification CVs of the decoder on the programming track into a new decoder. */
	public Decoder readDecoderOnProgrammingTrack() throws Exception {
		Decoder decoder = Cube_dccFactory.eINSTANCE.createDecoder();
		// The CVs are read one at a time through the subclass, and any failing readCV aborts the
		// whole read.
		for (int cv : new int[] { 1, 7, 8, 17, 18, 29, 105, 106 })
			decoder.setCV(cv, readCV(cv));
		// Bit 5 (0x20) of CV29 selects long addressing.
		boolean longAddress = (decoder.getCV(29) & 0x20) != 0;
		// Long address: the low 6 bits of CV17 shifted left by 8, OR'd with CV18. For example,
		// CV17=0xC4 and CV18=0xD2 give (4<<8)|210=1234, stored as 1234L. Otherwise CV1 is used as
		// text, e.g. 3.
		decoder.setAddress(longAddress ? (((decoder.getCV(17) & 0x3F) << 8) | decoder.getCV(18)) + "L" : String.valueOf(decoder.getCV(1)));
		return decoder;
	}

	@Override
	protected void makeActions() {
		addAction(createJobAction("Activer", monitor -> {
			// Each listed station is set active only if it is this controller's model, so
			// activating one deactivates all the others in the container.
			for (CommandStation station : CommandStationManager.getInstance().getCommandStationList())
				station.setActive(station == getModel());
			return Status.OK_STATUS;
		}), ACTION_ACTIVATE);
		addAction(createJobAction("Désactiver", monitor -> {
			getModel().setActive(false);
			return Status.OK_STATUS;
		}), ACTION_DEACTIVATE);
		addAction(createJobAction("Mise sous tension", monitor -> {
			powerOn();
			return Status.OK_STATUS;
		}), ACTION_POWERON);
		addAction(createJobAction("Mise hors tension", monitor -> {
			powerOff();
			return Status.OK_STATUS;
		}), ACTION_POWEROFF);
		addAction(createJobAction("Détecter le décodeur sur la voie de service", monitor -> {
			// The decoder is read inside the job, before any dialog, so a read failure ends the
			// job without opening the wizard.
			final DecoderController decoderOnPT = new DecoderController(readDecoderOnProgrammingTrack());
			// syncExec runs the dialog on the UI thread and returns its result; only true, from
			// OK, gives OK status, and anything else gives cancel.
			Object finished = JobAnyWhere.syncExec(monitor,
					shell -> new WizardDialog(shell, new ProgrammingTrackWizard(this, decoderOnPT)).open() == Window.OK);
			return Boolean.TRUE.equals(finished) ? Status.OK_STATUS : Status.CANCEL_STATUS;
		}), ACTION_DETECTDECODER);
	}
}
