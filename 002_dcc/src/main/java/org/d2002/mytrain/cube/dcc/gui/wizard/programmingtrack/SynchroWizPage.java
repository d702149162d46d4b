/*
 * Provides the last page of the programming-track wizard: a wrapping label naming the decoder that
 * will receive the CVs read on the programming track. The text is rebuilt each time the page is
 * shown.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import org.d2002.swt.widget.AbstractWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The last page: tells which decoder receives the CVs read on the programming track.
 */
public class SynchroWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	/**
	 * Uses the class name as the page id.
	 */
	public final static String ID = SynchroWizPage.class.getName();
	private Label label;

	public SynchroWizPage() {
		super(ID);
		setTitle("Synchronisation du décodeur");
		setDescription("Les CV lus sur la voie de programmation seront copiés dans le décodeur choisi.");
	}

	@Override
	public void createControl(Composite parent) {
		label = new Label(parent, SWT.WRAP);
		setControl(label);
	}

	@Override
	protected void showPage(boolean goNext) {
		ProgrammingTrackWizard wizard = (ProgrammingTrackWizard) getWizard();
		// Needs the wizard's preferred decoder set before this page is shown. The name comes from
		// its model and the address from its controller.
		label.setText(String.format("Décodeur: %s (adresse %s)", wizard.getPreferredDecoder().getModel().getName(), wizard.getPreferredDecoder().getAddress()));
	}
}
