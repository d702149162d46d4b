/*
 * Controller for one decoder model. Its setters update the model first, then send the new state to
 * the command station that is active when the background job runs. Its actions open a browser
 * handler, switch the main track off and on around service mode, and read or write CVs through the
 * station, copying each value into the model. Every hardware call goes through getCommandStation,
 * which throws when no station is active, so the job fails instead.
 */
package org.d2002.mytrain.cube.dcc.controller.decoder;

import static org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController.createJobAction;

import java.util.List;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.exception.AdressAlreadyInUsedDCCException;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.action.ActionProvider;
import org.d2002.swt.job.JobAction;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.util.misc.Misc;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.client.service.UrlLauncher;
import org.eclipse.swt.widgets.Display;

/**
 * Drives a decoder through the active command station: speed, direction, functions and its CVs.
 */
public class DecoderController extends AbstractController<Decoder> {
	public static final String ACTION_OPENHANDLER = ActionProvider.createId(DecoderController.class, "openHandler");
	public static final String ACTION_ENTERPROGRAMMINGMODE = ActionProvider.createId(DecoderController.class, "enterProgrammingMode");
	public static final String ACTION_EXITPROGRAMMINGMODE = ActionProvider.createId(DecoderController.class, "exitProgrammingMode");
	public static final String ACTION_READCV = ActionProvider.createId(DecoderController.class, "readCV");
	public static final String ACTION_READALLCV = ActionProvider.createId(DecoderController.class, "readAllCV");
	public static final String ACTION_WRITECV = ActionProvider.createId(DecoderController.class, "writeCV");
	public static final String ACTION_RESETSPEEDTABLECV = ActionProvider.createId(DecoderController.class, "resetSpeedTableCV");
	/**
	 * Upper bound of the read-all loop, which reads CV1 through CV1024 one at a time.
	 */
	public static final int CV_COUNT = 1024;

	public DecoderController(Decoder model) {
		super(model);
	}

	public String getAddress() {
		return getModel().getAddress();
	}

	/** Sets the address, then fails when another stored decoder has it (the address stays set). */
	public void setAddress(String address, boolean checkInUse) throws AdressAlreadyInUsedDCCException {
		// Parsing through DccAddress validates and normalizes the text, e.g. " 0003 " becomes 3;
		// an invalid address throws IllegalArgumentException before the model changes.
		getModel().setAddress(new DccAddress(address).toString());
		if (checkInUse) {
			List<Decoder> list = CommandStationManager.getInstance().getDecoderByAddress(getModel().getAddress());
			// Removing this decoder itself leaves only other decoders, transient ones included, as
			// conflicts; the first conflicting decoder's name, or sans nom, goes into the message.
			list.remove(getModel());
			if (!list.isEmpty())
				throw new AdressAlreadyInUsedDCCException(String.format("L'adresse %s est déjà utilisée par le decodeur %s", getModel().getAddress(),
						Misc.Nz(list.get(0).getName(), "sans nom")));
		}
	}

	/** The user identification (CV105, CV106), -1 when unknown. */
	public int getUserID() {
		int cv105 = getModel().getCV(105), cv106 = getModel().getCV(106);
		// A negative CV counts as not read. CV106 is the high byte, e.g. CV105=0x34 and CV106=0x12
		// give 0x1234.
		return cv105 < 0 || cv106 < 0 ? -1 : (cv106 << 8) | cv105;
	}

	/**
	 * Resolved on every call rather than kept, so each job uses the station active when it runs,
	 * not when it was queued.
	 */
	public static AbstractCommandStationController getCommandStation() {
		AbstractCommandStationController station = CommandStationManager.getInstance().getActiveCommandStationController();
		if (station == null)
			throw new IllegalStateException("Aucune centrale n'est active");
		return station;
	}

	public void setSpeed(int speed) {
		getModel().setSpeed(speed);
		// The model changes at once on the caller's thread, while the job reads the model only
		// when it runs, so after rapid changes it sends whatever value is current then.
		JobAnyWhere.runAsJob("Vitesse", monitor -> {
			getCommandStation().sendSpeed(getModel());
			return Status.OK_STATUS;
		});
	}

	public void setForward(boolean forward) {
		getModel().setForward(forward);
		JobAnyWhere.runAsJob("Direction", monitor -> {
			// Direction travels with the speed, so a direction change resends speed.
			getCommandStation().sendSpeed(getModel());
			return Status.OK_STATUS;
		});
	}

	public void setFunction(int function, boolean on) {
		// Bit n of the mask stands for function n; for example, turning on function 2 in mask
		// 0b001 gives 0b101, and turning it off clears only that bit.
		getModel().setFunctions(on ? getModel().getFunctions() | (1 << function) : getModel().getFunctions() & ~(1 << function));
		JobAnyWhere.runAsJob("Fonctions", monitor -> {
			getCommandStation().sendFunctions(getModel());
			return Status.OK_STATUS;
		});
	}

	/** Asks a value on the UI thread; null when cancelled. */
	private static String ask(String title, String message, String initial) {
		// Display.getCurrent() is non-null only on a UI thread, so this must be called from one.
		InputDialog dialog = new InputDialog(Display.getCurrent().getActiveShell(), title, message, initial, null);
		return dialog.open() == Window.OK ? dialog.getValue() : null;
	}

	@Override
	protected void makeActions() {
		Action openHandler = new Action("Ouvrir le controleur") {
			@Override
			public void run() {
				// Opens the dcc handler page in the client's browser with the decoder id as query
				// parameter.
				RWT.getClient().getService(UrlLauncher.class).openURL("dcc?id=" + getModel().getId());
			}
		};
		addAction(openHandler, ACTION_OPENHANDLER);
		// Service mode works on the programming track: the main track is switched off meanwhile.
		addAction(createJobAction("Entrer en mode programmation", monitor -> {
			getCommandStation().powerOff();
			return Status.OK_STATUS;
		}), ACTION_ENTERPROGRAMMINGMODE);
		addAction(createJobAction("Sortir du mode programmation", monitor -> {
			getCommandStation().powerOn();
			return Status.OK_STATUS;
		}), ACTION_EXITPROGRAMMINGMODE);
		addAction(new JobAction() {
			private int cv;

			{
				setText("Lire un CV");
			}

			@Override
			protected boolean prerun() {
				String value = ask(getText(), "Numéro du CV (1-1024):", "1");
				// Cancelling sets cv to 0 and makes prerun return false, so the job does not run.
				// Any positive number lets it run, and text that is not a number makes parseInt
				// throw NumberFormatException.
				cv = value == null ? 0 : Integer.parseInt(value.trim());
				return cv > 0;
			}

			@Override
			public IStatus run(org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception {
				int value = getCommandStation().readCV(cv);
				getModel().setCV(cv, value);
				JobAnyWhere.openActionStatus(monitor, getText(), new Status(IStatus.OK, Activator.PLUGIN_ID, String.format("CV%d = %d", cv, value)), false);
				return Status.OK_STATUS;
			}
		}, ACTION_READCV);
		addAction(createJobAction("Lire tous les CV", monitor -> {
			monitor.beginTask("Lecture des CV", CV_COUNT);
			// Cancellation is checked before each CV, so a cancel stops between reads and the CVs
			// already read stay in the model; a failing read throws and ends the job.
			for (int cv = 1; cv <= CV_COUNT && !monitor.isCanceled(); cv++) {
				getModel().setCV(cv, getCommandStation().readCV(cv));
				monitor.worked(1);
			}
			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}), ACTION_READALLCV);
		addAction(new JobAction() {
			private int cv, value;

			{
				setText("Ecrire un CV");
			}

			@Override
			protected boolean prerun() {
				String answer = ask(getText(), "CV et valeur (CV=valeur):", "3=0");
				if (answer == null)
					return false;
				// Expects CV=value, e.g. 3=0 writes 0 to CV3; an answer without = makes parts[1]
				// throw ArrayIndexOutOfBoundsException.
				String[] parts = answer.split("=");
				cv = Integer.parseInt(parts[0].trim());
				value = Integer.parseInt(parts[1].trim());
				return true;
			}

			@Override
			public IStatus run(org.eclipse.core.runtime.IProgressMonitor monitor) throws Exception {
				// The model is updated only after the station's write has succeeded.
				getCommandStation().writeCV(cv, value);
				getModel().setCV(cv, value);
				return Status.OK_STATUS;
			}
		}, ACTION_WRITECV);
		// Speed table CV67 (step 1) to CV94 (step 28), linear up to 255.
		addAction(createJobAction("Réinitialiser la table de vitesse", monitor -> {
			for (int step = 1; step <= 28; step++) {
				// Integer division: step 1 gives 255/28=9, step 14 gives 3570/28=127, and step 28
				// writes 255 to CV94.
				getCommandStation().writeCV(66 + step, step * 255 / 28);
				getModel().setCV(66 + step, step * 255 / 28);
			}
			return Status.OK_STATUS;
		}), ACTION_RESETSPEEDTABLECV);
	}
}
