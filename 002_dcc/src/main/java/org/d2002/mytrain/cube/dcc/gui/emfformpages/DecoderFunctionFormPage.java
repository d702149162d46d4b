/*
 * Form page whose only content is a DecoderPanelFunction, the row of function toggles, which does
 * its own binding and refreshing.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.ewidget.EFormPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The decoder's functions.
 */
public class DecoderFunctionFormPage extends EFormPage {
	public DecoderFunctionFormPage(EMFObjectEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createPageContent(Composite body, FormToolkit toolkit) {
		new DecoderPanelFunction(body, SWT.NONE);
	}
}
