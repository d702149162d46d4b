/*
 * Lays out a form page for a command station: labelled text fields for the name and the interface
 * address, a check box for the active flag, and a summary widget below them. Each field is bound
 * to one model feature through its widget constructor, so the page keeps no fields of its own.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.ewidget.EButtonBoolean;
import org.d2002.mytrain.core.emf.ewidget.EFormPage;
import org.d2002.mytrain.core.emf.ewidget.ETextString;
import org.d2002.mytrain.cube.dcc.gui.ewidget.ECommandStationSummary;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The command station's name, interface address and active flag, over its summary.
 */
public class CommandStationFormPage extends EFormPage {
	public CommandStationFormPage(EMFObjectEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createPageContent(Composite body, FormToolkit toolkit) {
		toolkit.createLabel(body, "Nom:");
		new ETextString(body, SWT.BORDER, Cube_dccPackage.Literals.FOLDER_ITEM__NAME).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolkit.createLabel(body, "Adresse:");
		// The address feature is looked up by name on COMMAND_STATION because Literals has no
		// constant for it. The cast holds because Cube_dccPackage declares address as a plain
		// string attribute.
		new ETextString(body, SWT.BORDER, (EAttribute) Cube_dccPackage.Literals.COMMAND_STATION.getEStructuralFeature("address"))
				.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolkit.createLabel(body, "Active:");
		new EButtonBoolean(body, SWT.CHECK, Cube_dccPackage.Literals.COMMAND_STATION.getEStructuralFeature("active"));
		// Spanning two grid cells puts the summary on its own row under the label and field pairs.
		new ECommandStationSummary(body, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
	}
}
