package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import java.util.List;

import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.jface.wizard.Wizard;

/**
 * Ties the decoder read on the programming track to a stored decoder (AttachWizPage) or to a new
 * one (NewWizPage); SynchroWizPage finishes: the CVs read are copied into the chosen decoder, a new
 * one is stored, and it becomes the station's decoder on the programming track.
 */
public class ProgrammingTrackWizard extends Wizard {
	private final AbstractCommandStationController station;
	private final DecoderController decoderOnPT;
	private DecoderController newDecoder;
	private DecoderController preferredDecoder;

	public ProgrammingTrackWizard(AbstractCommandStationController station, DecoderController decoderOnPT) {
		this.station = station;
		this.decoderOnPT = decoderOnPT;
		setWindowTitle("Nouveau decodeur sur voie de service");
	}

	@Override
	public void addPages() {
		if (!CommandStationManager.getInstance().getDecoderList(false).isEmpty())
			addPage(new AttachWizPage());
		addPage(new NewWizPage());
		addPage(new SynchroWizPage());
	}

	public DecoderController getDecoderOnPT() {
		return decoderOnPT;
	}

	/** The stored decoders with the same address or the same user identification. */
	public List<Decoder> getPreferredList() {
		List<Decoder> list = CommandStationManager.getInstance().getDecoderList(false);
		list.removeIf(decoder -> !decoder.getAddress().equals(decoderOnPT.getAddress())
				&& (decoderOnPT.getUserID() < 0 || new DecoderController(decoder).getUserID() != decoderOnPT.getUserID()));
		return list;
	}

	public DecoderController getPreferredDecoder() {
		return preferredDecoder;
	}

	public void setPreferredDecoder(DecoderController preferredDecoder) {
		this.preferredDecoder = preferredDecoder;
	}

	public DecoderController getNewDecoder() {
		if (newDecoder == null)
			newDecoder = new DecoderController(Cube_dccFactory.eINSTANCE.createDecoder());
		return newDecoder;
	}

	@Override
	public boolean canFinish() {
		return getContainer().getCurrentPage() instanceof SynchroWizPage;
	}

	@Override
	public boolean performFinish() {
		Decoder target = preferredDecoder.getModel();
		Decoder read = decoderOnPT.getModel();
		for (int cv = 1; cv <= read.getCVs().size(); cv++)
			if (read.getCV(cv) >= 0)
				target.setCV(cv, read.getCV(cv));
		if (preferredDecoder == newDecoder)
			CommandStationManager.getInstance().addDecoderToDatabase(target);
		station.getModel().setDecoderOnProgrammingTrack(target);
		return true;
	}
}
