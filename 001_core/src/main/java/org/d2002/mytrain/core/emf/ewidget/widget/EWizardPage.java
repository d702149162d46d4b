package org.d2002.mytrain.core.emf.ewidget.widget;

import org.d2002.mytrain.core.emf.ewidget.EBinder;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page whose content is bound to the wizard's model.
 */
public abstract class EWizardPage<M, W extends EWizard<M>> extends WizardPage {
	public EWizardPage(String id) {
		super(id);
	}

	public abstract void createPageContent(Composite parent);

	@SuppressWarnings("unchecked")
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		createPageContent(container);
		new EBinder(container, () -> {
		}).setModel((EObject) ((W) getWizard()).getModel());
	}
}
