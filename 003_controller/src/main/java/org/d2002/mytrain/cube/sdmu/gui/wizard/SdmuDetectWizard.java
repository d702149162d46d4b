/*
 * Peering dialog for one Sdmu: the constructor asks every registered factory to detect units, the
 * single page lists those addresses, and finishing writes the chosen one to the model's address.
 */
package org.d2002.mytrain.cube.sdmu.gui.wizard;

import java.util.ArrayList;

import org.d2002.mytrain.cube.sdmu.controller.connector.ISDMUConnectorFactory;
import org.d2002.mytrain.cube.sdmu.controller.connector.SDMUConnectorManager;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;

/**
 * Peering: lists the addresses that the connector factories detect and gives the chosen one to
 * the SDMU.
 */
public class SdmuDetectWizard extends Wizard {
	private final Sdmu model;
	private final java.util.List<String> addresses = new ArrayList<String>();
	private List list;

	public SdmuDetectWizard(Sdmu model) {
		this.model = model;
		setWindowTitle("Appairage " + model.getName());
		// Detection runs at construction, before any page exists, in factory order; duplicate
		// addresses are kept.
		for (ISDMUConnectorFactory factory : SDMUConnectorManager.getInstance().getConnectorFactories())
			addresses.addAll(factory.detect());
	}

	/** Opens it on the active shell; true when an address was chosen. */
	public static boolean open(Sdmu model) {
		// Display.getCurrent only returns a display on the UI thread; the model changes only when
		// Finish is pressed.
		return new WizardDialog(Display.getCurrent().getActiveShell(), new SdmuDetectWizard(model)).open() == WizardDialog.OK;
	}

	public java.util.List<String> getAddresses() {
		return addresses;
	}

	@Override
	public void addPages() {
		addPage(new WizardPage("detect", "Unités SDMU détectées", null) {
			public void createControl(Composite parent) {
				list = new List(parent, SWT.SINGLE | SWT.BORDER);
				list.setItems(addresses.toArray(new String[0]));
				// Finish stays disabled until a row is selected, which lets performFinish use the
				// index without checking for -1.
				list.addListener(SWT.Selection, event -> setPageComplete(list.getSelectionIndex() >= 0));
				setControl(list);
				setPageComplete(false);
			}
		});
	}

	@Override
	public boolean performFinish() {
		model.setAddress(addresses.get(list.getSelectionIndex()));
		return true;
	}
}
