/*
 * Lays out a form page for a decoder: a name field, an address field whose text is normalised
 * before it is stored, and a transient check box. Below them sits a row of actions contributed
 * under UWL_DECODERFORM_ACTION. The actions receive the binder's model as it stands when the page
 * content is created.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.ewidget.EButtonBoolean;
import org.d2002.mytrain.core.emf.ewidget.EFormPage;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.core.manager.factory.UWLRendererComposite;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.util.DccAddress;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The decoder's name, address and transient flag, and the UWL_DECODERFORM_ACTION actions.
 */
public class DecoderFormPage extends EFormPage {
	public DecoderFormPage(EMFObjectEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createPageContent(Composite body, FormToolkit toolkit) {
		toolkit.createLabel(body, "Nom:");
		new ETextString(body, SWT.BORDER, Cube_dccPackage.Literals.FOLDER_ITEM__NAME).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolkit.createLabel(body, "Adresse:");
		// The typed text goes through DccAddress, which trims it (the test turns " 3 " into "3")
		// and throws IllegalArgumentException for values such as "0", "128" or "L". The exception
		// leaves stringToValue for the base widget to handle.
		new ETextString(body, SWT.BORDER, Cube_dccPackage.Literals.DECODER__ADDRESS) {
			@Override
			protected String stringToValue(String value) throws Exception {
				return new DccAddress(value).toString();
			}
		}.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolkit.createLabel(body, "Temporaire:");
		new EButtonBoolean(body, SWT.CHECK, Cube_dccPackage.Literals.DECODER__TRANSCIENT);
		// The actions row spans both cells so that contributed controls get the full width.
		UWLRendererComposite actions = new UWLRendererComposite(body, SWT.NONE, Activator.UWL_DECODERFORM_ACTION);
		actions.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		// Contributors get the model held at this moment. A model set later is not passed to them
		// again by this page.
		actions.contribute(getBinder().getModel());
	}
}
