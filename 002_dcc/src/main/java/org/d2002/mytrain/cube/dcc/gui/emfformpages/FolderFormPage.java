/*
 * Form page for a Folder, the old decoder group: a single labelled text field bound to the
 * FOLDER_ITEM name attribute that Folder inherits.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.ewidget.EFormPage;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The name of an old decoder group.
 */
public class FolderFormPage extends EFormPage {
	public FolderFormPage(EMFObjectEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createPageContent(Composite body, FormToolkit toolkit) {
		toolkit.createLabel(body, "Nom:");
		// The field grabs spare horizontal space so it widens with the page.
		new ETextString(body, SWT.BORDER, Cube_dccPackage.Literals.FOLDER_ITEM__NAME).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}
