/*
 * Shows the bound decoder's known configuration variables in a table with one row per CV number
 * and its value. createPageContent builds the empty table once. refresh rebuilds its rows from the
 * model each time it runs, so it needs the table created first.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.ewidget.EFormPage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The table of the decoder's known CVs.
 */
public class DecoderConfigurationVariableFormPage extends EFormPage {
	private Table table;

	public DecoderConfigurationVariableFormPage(EMFObjectEditor editor, String id, String title) {
		super(editor, id, title);
	}

	@Override
	protected void createPageContent(Composite body, FormToolkit toolkit) {
		table = toolkit.createTable(body, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		table.setHeaderVisible(true);
		for (String title : new String[] { "CV", "Valeur" })
			new TableColumn(table, SWT.NONE).setText(title);
	}

	@Override
	protected void refresh() {
		// Clears the old rows first so that repeated refreshes do not append duplicates.
		table.removeAll();
		Decoder decoder = (Decoder) getBinder().getModel();
		// CV numbers start at 1 while the list index is number - 1. Negative entries mark CVs
		// never read and are skipped: a list [-1, 7] yields the single row "2 / 7".
		for (int cv = 1; cv <= decoder.getCVs().size(); cv++)
			if (decoder.getCV(cv) >= 0)
				new TableItem(table, SWT.NONE).setText(new String[] { String.valueOf(cv), String.valueOf(decoder.getCV(cv)) });
		// Columns are packed after the rows are added so their widths fit the new content.
		for (TableColumn column : table.getColumns())
			column.pack();
	}
}
