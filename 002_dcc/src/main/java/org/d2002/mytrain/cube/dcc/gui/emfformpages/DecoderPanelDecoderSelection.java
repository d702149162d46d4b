/*
 * Provides a read-only combo of decoders from CommandStationManager. Choosing one sets it as the
 * model of the enclosing DecoderHandlerSteel, which rebinds the whole handler. refresh loads the
 * decoders field and the combo items from the same list, so a combo index is also an index into
 * decoders.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import java.util.List;

import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteel;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Picks the decoder that the enclosing handler drives.
 */
public class DecoderPanelDecoderSelection extends EComposite {
	private final Combo combo;
	private List<Decoder> decoders;

	public DecoderPanelDecoderSelection(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		combo = new Combo(this, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		combo.addListener(SWT.Selection, event -> {
			Composite handler = getParent();
			// Walks up to the nearest DecoderHandlerSteel, so this panel must be placed somewhere
			// inside one.
			while (!(handler instanceof DecoderHandlerSteel))
				handler = handler.getParent();
			((DecoderHandlerSteel) handler).getBinder().setModel(decoders.get(combo.getSelectionIndex()));
		});
	}

	@Override
	protected void refresh() {
		// Per the test, the list fetched with true leaves out transient decoders such as
		// "Temporaire".
		decoders = CommandStationManager.getInstance().getDecoderList(true);
		combo.setItems(ExtendedComboBoxCellEditor.createItems(decoders, ModelManager.getInstance().getLabelProvider(), true));
		// indexOf gives -1 when the bound decoder is not listed (for example a transient one).
		// Combo.select ignores -1, so no item is shown selected after setItems.
		combo.select(decoders.indexOf(getBinder().getModel()));
	}
}
