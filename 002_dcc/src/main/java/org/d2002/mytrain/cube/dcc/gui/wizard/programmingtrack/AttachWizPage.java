/*
 * Programming-track wizard page where the user either matches the decoder read on the track to a
 * registered decoder picked from a combo, or chooses to create a new one. The two radio buttons
 * switch the next page between SynchroWizPage and NewWizPage. The combo is filled from the
 * wizard's preferred list or from every decoder, depending on the filter checkbox, and decoderList
 * keeps the same order as the items. A chosen decoder is turned into a DecoderController, pushed
 * to the wizard as the preferred decoder and shown in EDecoderSummary. currentSelection remembers
 * the choice across list rebuilds and page re-entry.
 */
package org.d2002.mytrain.cube.dcc.gui.wizard.programmingtrack;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.d2002.mytrain.cube.dcc.gui.ewidget.EDecoderSummary;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;
import org.d2002.swt.widget.AbstractWizardPage;
import org.eclipse.emf.common.ui.celleditor.ExtendedComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class AttachWizPage extends AbstractWizardPage<ProgrammingTrackWizard> {
	public final static String ID = AttachWizPage.class.getName();

	private Combo				 combo;
	private Button				 btnFilter;
	private Button				 btnNewDecoder;

	/**
	 * Rebuilt by updateComboList; combo item i is always the label of decoderList element i.
	 */
	private List<Decoder>		decoderList;
	private Button btnAttach;
	private EDecoderSummary		decoderSummaryComposite;
	/**
	 * Last chosen controller, or null; reapplied when the attach radio is selected again and each
	 * time the page is shown.
	 */
	private DecoderController 	currentSelection;

	/**
	 * Create the wizard.
	 */
	public AttachWizPage() {
		super(ID);
		setTitle("Assotiation du décodeur sur la voie de  programmation");
		setDescription("La lecture des CV du decodeur actuellement sur la voie de programmation\r\na permis la selection de plusieurs decodeur enregistés dans la base de donnée.");
		// Stays incomplete until a decoder is picked or the new-decoder option is chosen.
		setPageComplete(false);
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 */
	@Override public void createControl(Composite parent) {
		// Matches the attach radio, which starts selected.
		setNextPageID(SynchroWizPage.ID);
		// If the decoder on the track reports address 3 and identification 5, the title ends with
		// "(Adresse: 3, Identification: 5)".
		setTitle(String.format(	"%s (Adresse: %s, Identification: %d)",
								getTitle(),
								((ProgrammingTrackWizard) getWizard()).getDecoderOnPT().getAddress(),
								((ProgrammingTrackWizard) getWizard()).getDecoderOnPT().getUserID()));

		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(2, false));

		btnAttach = new Button(container, SWT.RADIO);
		GridData gd_btnAttach = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_btnAttach.horizontalIndent = 20;
		btnAttach.setLayoutData(gd_btnAttach);
		btnAttach.setText("La machine sur la voie de programmation correspond au decodeur suivant:");
		btnAttach.setSelection(true);
		btnAttach.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// SWT sends a selection event to a radio button both when it is selected and when
				// it is deselected, so this also disables the combo and filter when the
				// new-decoder radio takes over.
				combo.setEnabled(btnAttach.getSelection());
				btnFilter.setEnabled(btnAttach.getSelection());
				
				if (btnAttach.getSelection()) {
					setNextPageID(SynchroWizPage.ID);
					// Reapplying the remembered decoder restores the summary and completeness;
					// with no remembered decoder the page becomes incomplete, because the
					// new-decoder radio is now off.
					selectDecoder(currentSelection);
				}
			}
		});

		combo = new Combo(container, SWT.NONE);
		GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_combo.horizontalIndent = 40;
		combo.setLayoutData(gd_combo);

		decoderSummaryComposite = new EDecoderSummary(container, SWT.NONE);
		// Spans two rows so the summary sits beside both the combo and the filter checkbox.
		decoderSummaryComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 2));

		btnFilter = new Button(container, SWT.CHECK);
		GridData gd_btnFilter = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		gd_btnFilter.horizontalIndent = 40;
		btnFilter.setLayoutData(gd_btnFilter);
		btnFilter.setText("Reduire la liste aux decodeurs probables");
		// The filter starts on only when more than one probable decoder exists; with a single
		// candidate the full list is shown.
		btnFilter.setSelection(((ProgrammingTrackWizard) getWizard()).getPreferredList().size() > 1);
		btnFilter.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// Rebuilds the list; the remembered decoder is reselected if it appears in the new
				// list.
				updateComboList();
			}
		});

		btnNewDecoder = new Button(container, SWT.RADIO);
		GridData gd_btnNewDecoder = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnNewDecoder.verticalIndent = 10;
		gd_btnNewDecoder.horizontalIndent = 20;
		btnNewDecoder.setLayoutData(gd_btnNewDecoder);
		btnNewDecoder.setText("Je préfere creer un nouveau decodeur");

		// Empty cell that fills the second column so the grid stays aligned.
		new Label(container, SWT.NONE);

		btnNewDecoder.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// Acts only on the newly selected state; the event sent when this radio is
				// deselected is ignored.
				if (btnNewDecoder.getSelection()) {
					setNextPageID(NewWizPage.ID);
					setPageComplete(true);
				}
			}
		});

		combo.addListener(SWT.Modify, new Listener() {
			@Override public void handleEvent(Event event) {
				try {
					// The combo index is looked up in decoderList. When no item is selected, the
					// summary is cleared and the page is complete only with the new-decoder option.
					if (combo.getSelectionIndex() >= 0) {
						// The combo index is valid in decoderList because both come from the same
						// build in updateComboList.
						DecoderController selection = (DecoderController) FactoryManager.getInstance().getController(decoderList.get(combo.getSelectionIndex()), true);
						selectDecoder(selection);
					}
					else
						selectDecoder(null);
				} catch (Exception e) {
					Activator.logger.openErrorBox(e);
				}
			}
		});
	}

	//****************************************************************************************
	// Gui method
	//****************************************************************************************
	private void selectDecoder(DecoderController decoder) {
		// Stored even when null, which forgets the previous choice.
		currentSelection = decoder;
		
		if (decoder != null) {
			/* mise a jour du decodeur prefere */
			((ProgrammingTrackWizard) getWizard()).setPreferredDecoder(decoder);
			
			/* ajout des informations techniques sur le decodeur */
			decoderSummaryComposite.getBinder().setModel(decoder.getModel());
			setPageComplete(true);
		}
		else {
			decoderSummaryComposite.getBinder().setModel(null);
			// Without a decoder, the page can only complete through the new-decoder option.
			setPageComplete(btnNewDecoder.getSelection());
			// On an SWT Combo this only empties the highlighted text range in the edit field.
			combo.clearSelection();
		}
	}

	//****************************************************************************************
	// Gui method for combo
	//****************************************************************************************
	private void updateComboList() {
		// A fresh list on each call keeps decoderList and the combo items in step.
		decoderList = new ArrayList<Decoder>();
		if (btnFilter.getSelection()) 
			decoderList.addAll(((ProgrammingTrackWizard) getWizard()).getPreferredList());
		else
			decoderList.addAll(CommandStationManager.getInstance().getDecoderList(false));

		final String[] items = ExtendedComboBoxCellEditor.createItems(	decoderList,
																		ModelManager.getInstance().getLabelProvider(),
																		true);
		combo.setItems(items);

		// Each item equal to the remembered decoder's model is selected, and the summary shows the
		// wizard's preferred decoder, which selectDecoder set to that same controller; when
		// currentSelection is null or not listed, nothing is selected.
		for (int i = 0; i < items.length; i++)
			if (currentSelection != null && decoderList.get(i).equals(currentSelection.getModel())) {
				combo.select(i);
				/* mise a jour du decodeur prefere */
				((ProgrammingTrackWizard) getWizard()).setPreferredDecoder(((ProgrammingTrackWizard) getWizard()).getPreferredDecoder());
		
				/* ajout des informations techniques sur le decodeur */
				decoderSummaryComposite.getBinder().setModel(((ProgrammingTrackWizard) getWizard()).getPreferredDecoder().getModel());
			}
	}

	/**
	 * selectDecoder runs first so the summary and completeness reflect the remembered choice;
	 * rebuilding the list then reselects its item.
	 */
	@Override protected void showPage(boolean goNext) {
		selectDecoder(currentSelection);
		updateComboList();
	}
}
