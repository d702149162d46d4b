/*
 * Wizard page that edits a Decoder's name, DCC address and transient flag, each through a widget
 * bound to one model feature. The address widget overrides stringToValue so typed text is parsed
 * by DccAddress and stored in that class's string form. Before returning, it asks
 * CommandStationManager for decoders already registered under the typed address and puts an
 * information decoration on the field naming them. The page is the only page of NewDecoderWizard.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.decoder;

import java.util.List;

import org.d2002.mytrain.core.emf.ewidget.EButtonBoolean;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.emf.ewidget.widget.EWizard;
import org.d2002.mytrain.core.emf.ewidget.widget.EWizardPage;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.util.misc.Misc;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DecoderNameAndAddressPage extends EWizardPage<Decoder, EWizard<Decoder>> {
	public final static String ID = DecoderNameAndAddressPage.class.getCanonicalName();

	private Label 		lblName;
	private ETextString txtName;
	private Label 		lblAddress;
	private ETextString txtAdress;
	private Label 		lblTemporaire;
	private Button 		btnTranscient;

	public DecoderNameAndAddressPage() {
		// The canonical class name is the page ID, so callers can refer to it without an instance.
		super(ID);
		setTitle("Configuration du nom et adresse du décodeur");
		setDescription("Veuillez entrer le nom et l'adresse du décodeur et son adresse.\n" + 
				"Les adresses longues doivent être suivies d'un 'L' majuscule.");
	}

	@Override
	public void createPageContent(Composite parent) {
		
		parent.setLayout(new GridLayout(2, false));
		
		lblName = new Label(parent, SWT.NONE);
		GridData gd_lblName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// A fixed width hint keeps the label column the same width for every row.
		gd_lblName.widthHint = 128;
		lblName.setLayoutData(gd_lblName);
		lblName.setText("Nom:");
		
		// Bound to the name feature declared on FOLDER_ITEM, which Decoder carries.
		txtName = new ETextString(parent, SWT.BORDER, Cube_dccPackage.Literals.FOLDER_ITEM__NAME);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		lblAddress = new Label(parent, SWT.NONE);
		lblAddress.setText("Adresse:");
		
		txtAdress = new ETextString(parent, SWT.BORDER, Cube_dccPackage.Literals.DECODER__ADDRESS) {
			@Override protected String stringToValue(String value) throws Exception {
				// Parsing comes first, so text DccAddress rejects throws out of stringToValue
				// before any lookup or decoration happens.
				DccAddress addr = new DccAddress(value);
				/* recherche d'un decodeur deja enregistré. S'il existe on place un warning sur le control. */
				List<Decoder> list = CommandStationManager.getInstance().getDecoderByAddress(value);
				// With three matches the message reads "L'adresse 3 est déjà utilisé par 3
				// decodeurs (first name, ...)", naming only the first decoder of the list.
				if (list.size()>1) {
					txtAdress.getBinder().decorate(SWT.ICON_INFORMATION, "L'adresse "+value+" est déjà utilisé par " + list.size() + " decodeurs (" + Misc.Nz(list.get(0).getName(), "sans nom") + ", ...)");
				}
				else if (list.size()==1) {
					txtAdress.getBinder().decorate(SWT.ICON_INFORMATION, "L'adresse "+value+" est déjà utilisé par le decodeurs: " + Misc.Nz(list.get(0).getName(), "sans nom"));
				}
				// The model receives DccAddress's string form rather than the raw input.
				return addr.toString();
			}
		};
		txtAdress.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		lblTemporaire = new Label(parent, SWT.NONE);
		lblTemporaire.setText("Temporaire:");
		
		// Bound to the Decoder's transient feature; the checkbox text tells the user such a
		// decoder is deleted when the controller closes.
		btnTranscient = new EButtonBoolean(parent, SWT.CHECK, Cube_dccPackage.Literals.DECODER__TRANSCIENT);
		btnTranscient.setText("En cochant cette case le decodeur sera supprimé dès la fermeture du controlleur.");

	}

}
