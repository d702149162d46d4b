/*
 * Programming-track wizard page that collects the name, address and transient flag for a new
 * decoder and writes each edit straight into the wizard's new-decoder controller. Two flags track
 * whether the name and the address are acceptable, and updatePageComplete makes the page complete
 * only when both hold, with decorations explaining errors and warnings. The fields are prefilled
 * from the decoder read on the track. On display, the new decoder becomes the wizard's preferred
 * decoder, and the next page is always SynchroWizPage.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import org.d2002.mytrain.cube.dcc.controller.exception.AdressAlreadyInUsedDCCException;
import org.d2002.swt.widget.AbstractWizardPage;
import org.d2002.swt.widget.ControlDecoration2;
import org.d2002.util.misc.Misc;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class NewWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	public final static String ID = NewWizPage.class.getName();
	
	private Label   lblNamelabel;
	private Text    txtName;
	private Label   lblAddress;
	private Text    txtAddress;
	private ControlDecoration2 decoAddress;
	private ControlDecoration2 decoName;
	/**
	 * Both flags start false, so the page cannot complete until each field has passed through its
	 * Modify handler.
	 */
	private boolean nameOK = false;
	private boolean addressOK = false;
	private Button btnTranscient;
	private Label lblTemporaire;
	
	public NewWizPage() {
		super(ID);
		setTitle("Saisie d'un nouveau decodeur");
		setDescription("Le formulaire ci-dessous vous permettra de creer un nouvel decodeur dans la base de donnée");
		setPageComplete(false);
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 */
	@Override public void createControl(Composite parent) {
		setNextPageID(SynchroWizPage.ID);
		
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
				
		container.setLayout(new GridLayout(2, false));
		
		lblNamelabel = new Label(container, SWT.NONE);
		GridData gd_lblNamelabel = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_lblNamelabel.widthHint = 128;
		lblNamelabel.setLayoutData(gd_lblNamelabel);
		// A fixed font is looked up through SWTResourceManager for each bold label.
		lblNamelabel.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblNamelabel.setText("Nom:");
		
		txtName = new Text(container, SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The decoration sits on the left of the field and shows or hides as validation changes.
		decoName = new ControlDecoration2(txtName, SWT.LEFT);
		txtName.addListener(SWT.Modify, new Listener() {
			@Override public void handleEvent(Event event) {
				((ProgrammingTrackWizard) getWizard()).getNewDecoder().getModel().setName(txtName.getText()); 
				// Any non-empty text is accepted; empty text marks the name invalid.
				if (txtName.getText().length()>0) { 
					decoName.hide();
					nameOK = true;
					updatePageComplete();
				} else {
					decoName.setType(SWT.ICON_ERROR);
					decoName.setDescriptionText("Le nom du decodeur ne peut être vide");
					decoName.show();
					nameOK = false;
					updatePageComplete();
				}
			}
		});
		
		lblAddress = new Label(container, SWT.NONE);
		lblAddress.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblAddress.setText("Adresse:");
		
		txtAddress = new Text(container, SWT.BORDER);
		txtAddress.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		decoAddress = new ControlDecoration2(txtAddress, SWT.LEFT);
		
		txtAddress.addListener(SWT.Modify, new Listener() {
			@Override public void handleEvent(Event event) {
				try {
					((ProgrammingTrackWizard) getWizard()).getNewDecoder().setAddress(txtAddress.getText(), true);
					setPageComplete(true);
					decoAddress.hide();
					addressOK = true;
					updatePageComplete();
				} catch (AdressAlreadyInUsedDCCException e) {
					decoAddress.setType(SWT.ICON_WARNING);
					decoAddress.setDescriptionText(e.getLocalizedMessage());
					decoAddress.show();
					// A duplicate address still counts as acceptable, so the page can complete
					// with the warning shown.
					addressOK = true;
					updatePageComplete();
				} catch (Throwable e) {
					decoAddress.setType(SWT.ICON_ERROR);
					decoAddress.setDescriptionText(e.getLocalizedMessage());
					decoAddress.show();
					addressOK = false;
					updatePageComplete();
				}
			}
		});
		
		// Programmatic setText fires the Modify listeners above, so the prefilled address and name
		// are validated and the two flags are set before the user types anything.
		txtAddress.setText(((ProgrammingTrackWizard) getWizard()).getDecoderOnPT().getAddress());
		txtName.setText(Misc.Nz(((ProgrammingTrackWizard) getWizard()).getDecoderOnPT().getModel().getName(), ""));

		lblTemporaire = new Label(container, SWT.NONE);
		lblTemporaire.setFont(SWTResourceManager.getFont("Segoe UI", 9, SWT.BOLD));
		lblTemporaire.setText("Temporaire:");
		
		btnTranscient = new Button(container, SWT.CHECK);
		btnTranscient.setText("En cochant cette case le decodeur sera supprimé dès l'extinction de MyCube.");
		// The box starts from the track decoder's flag, but only a user toggle writes the flag to
		// the new decoder.
		btnTranscient.setSelection(((ProgrammingTrackWizard) getWizard()).getDecoderOnPT().getModel().isTranscient());
		btnTranscient.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				((ProgrammingTrackWizard) getWizard()).getNewDecoder().getModel().setTranscient(btnTranscient.getSelection());
			}
		});

	}
	
	/**
	 * Each time the page is shown, the new decoder replaces any decoder picked on AttachWizPage as
	 * the wizard's preferred decoder.
	 */
	@Override protected void showPage(boolean goNext) {
		((ProgrammingTrackWizard) getWizard()).setPreferredDecoder(((ProgrammingTrackWizard) getWizard()).getNewDecoder());
	}

	/**
	 * Completion needs a non-empty name and an address that setAddress accepted or only warned
	 * about.
	 */
	private void updatePageComplete() {
		setPageComplete(nameOK && addressOK);
	}
}
