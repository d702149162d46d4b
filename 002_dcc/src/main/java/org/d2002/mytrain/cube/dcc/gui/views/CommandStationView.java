/*
 * Shows every command station known to CommandStationManager in a combo and displays the selected
 * one in an ECommandStationSummary below it. createPartControl builds a one-column grid of label,
 * combo and summary, then preselects the active station, or the first one when none is active. A
 * Modify listener rebinds the summary to the station at the combo's index, so combo items and
 * commandStationlist must stay in the same order. The FormToolkit belongs to the view and is
 * disposed with it.
 */
package org.d2002.mytrain.cube.dcc.gui.views;

import java.util.List;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.gui.ewidget.ECommandStationSummary;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

public class CommandStationView extends ViewPart {
	public static final String ID = "org.d2002.mytrain.cube.dcc.gui.views.CommandStationView";

	/**
	 * Built from the display of the thread that constructs the view; it adapts the widgets to form
	 * styling and is released in dispose.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	
	private Label					 lblCentrale;
	private Combo					 comboCentrale;
	private ECommandStationSummary	 commandStationSummary;

	public CommandStationView() {
	}

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */
	@SuppressWarnings("serial")
	@Override
	public void createPartControl(Composite parent) {
		
		Composite container = toolkit.createComposite(parent, SWT.NONE);
		FormToolkitHelper.paintBordersFor(toolkit, container);
		
		container.setLayout(new GridLayout(1, false));
		
		lblCentrale = new Label(container, SWT.NONE);
		lblCentrale.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		// Adapting with tracking and keyboard enabled gives the label the toolkit's form colours
		// and behaviour.
		toolkit.adapt(lblCentrale, true, true);
		lblCentrale.setText("Centrale:");
		
		comboCentrale = new Combo(container, SWT.NONE);
		comboCentrale.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		toolkit.adapt(comboCentrale);

		/* liste de toutes les centrales existantes */
		final List<CommandStation> commandStationlist = CommandStationManager.getInstance().getCommandStationList();
		// Item i is the label-provider text of a station, and the listener and the final binding
		// read commandStationlist at the combo index, relying on both lists sharing one order.
		final String[] items = ExtendedComboBoxCellEditor.createItems(commandStationlist, ModelManager.getInstance().getLabelProvider(), true);
		comboCentrale.setItems(items);
		
		/* selection de la centrale active si elle existe dans la liste */
		CommandStation activeCS = CommandStationManager.getInstance().getActiveCommandStation();
		// Matching is by label text, so if several stations share the active station's label, the
		// last matching item stays selected; if none matches, nothing is selected and the summary
		// is left unbound.
		if (activeCS != null) {
			for (int i=0; i<items.length; i++)
			if (items[i].equals(ModelManager.getInstance().getLabelProvider().getText(activeCS))) {
				comboCentrale.select(i);
			}
			
		}
		/* si aucune centrale n'est active selection de la premier */
		else if (items.length > 0)
			comboCentrale.select(0);
		
		/* a chaque fois que la selection de la combo change on affiche la CommandStationSummary associe */
		comboCentrale.addListener(SWT.Modify, new Listener() {
			// Registered after the initial selection, and commandStationSummary is only created
			// further down, so the first binding is done explicitly at the end of
			// createPartControl.
			@Override public void handleEvent(Event event) {
				try {
					// The index is -1 when no item is selected, for instance after free text is
					// typed into this editable combo; the summary then keeps its previous model.
					if (comboCentrale.getSelectionIndex() >= 0)  
						commandStationSummary.getBinder().setModel(commandStationlist.get(comboCentrale.getSelectionIndex()));
				} catch (Exception e) {
					// Any failure while rebinding is shown in an error box instead of escaping
					// into the SWT event loop.
					Activator.logger.openErrorBox(e);
				}
			}
		});
		
		commandStationSummary = new ECommandStationSummary(container, SWT.NONE);
		commandStationSummary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		toolkit.adapt(commandStationSummary);

		// These three helpers contribute no actions; the toolbar and menu managers are fetched but
		// left empty.
		createActions();
		initializeToolBar();
		initializeMenu();
		
		// Binds the initially selected station, since no Modify event reached the listener for the
		// selection made above.
		if (comboCentrale.getSelectionIndex() >= 0)
			commandStationSummary.getBinder().setModel(commandStationlist.get(comboCentrale.getSelectionIndex()));
	}

	@Override
	public void dispose() {
		// The toolkit is disposed before the view part itself.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Create the actions.
	 */
	private void createActions() {
	}

	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		@SuppressWarnings("unused")
		IToolBarManager toolbarManager = getViewSite().getActionBars().getToolBarManager();
	}

	/**
	 * Initialize the menu.
	 */
	private void initializeMenu() {
		@SuppressWarnings("unused")
		IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
	}

	@Override
	public void setFocus() {
	}
}
