package org.d2002.mytrain.core.emf.ewidget.widget;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;

/**
 * A wizard editing one model object, bound to its pages.
 */
public class EWizard<M> extends Wizard {
	private M model;

	public M getModel() {
		return model;
	}

	public void setModel(M model) {
		this.model = model;
	}

	@Override
	public boolean performFinish() {
		return true;
	}

	/** Opens a blocking wizard dialog on the active shell; true when it finished. */
	public static boolean open(EWizard<?> wizard) {
		return new WizardDialog(Display.getCurrent().getActiveShell(), wizard).open() == Window.OK;
	}
}
