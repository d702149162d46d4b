/*
 * Single-page wizard that creates a Decoder through the name-and-address page. Each static entry
 * point fills a fresh model with address "3" and a name, optionally marks it transient, opens the
 * wizard, and returns the edited model when open reports true or null otherwise.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.decoder;

import org.d2002.mytrain.core.emf.ewidget.widget.EWizard;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.wb.swt.ResourceManager;

public class NewDecoderWizard extends EWizard<Decoder> {

	public static Decoder openNewDecoder() {
		final NewDecoderWizard wiz = new NewDecoderWizard();
		// A new model for each call, so a cancelled wizard leaves nothing behind for the next
		// opening.
		wiz.setModel(Cube_dccFactory.eINSTANCE.createDecoder());
		wiz.getModel().setAddress("3");
		wiz.getModel().setName("Inconnu");
		
		if (open(wiz)) 
			return wiz.getModel();
		else
			return null;
	}

	public static Decoder openNewTranscientDecoder() {
		final NewDecoderWizard wiz = new NewDecoderWizard();
		wiz.setModel(Cube_dccFactory.eINSTANCE.createDecoder());
		wiz.getModel().setAddress("3");
		wiz.getModel().setName("Temporaire");
		// Prefilled as transient; the page's checkbox still lets the user untick it.
		wiz.getModel().setTranscient(true);
		
		if (open(wiz)) 
			return wiz.getModel();
		else
			return null;
	}
	
	public NewDecoderWizard() {
		super();
		setWindowTitle("Creation d'un nouveau decodeur");
		setDefaultPageImageDescriptor(ResourceManager.getPluginImageDescriptor("org.d2002.mytrain.cube.dcc", "/icons/dcc/TRAIN32.PNG"));
	}

	@Override public void addPages() {
		addPage(new DecoderNameAndAddressPage());
	}

}
