package org.d2002.mytrain.core.emf.ewidget.widget;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.emf.ewidget.EBinder;
import org.d2002.mytrain.core.emf.ewidget.IEWidget;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A wizard page whose content is bound to the wizard's model. The page is complete while none of
 * its bound fields shows an error.
 */
public abstract class EWizardPage<M, W extends EWizard<M>> extends WizardPage {
	private final List<IEWidget> fields = new ArrayList<IEWidget>();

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
		EBinder.forEachWidget(container, field -> {
			fields.add(field);
			((Control) field).addListener(SWT.Modify, event -> setPageComplete(fields.stream().noneMatch(each -> each.getBinder().hasError())));
		});
		new EBinder(container, () -> {
		}).setModel((EObject) ((W) getWizard()).getModel());
	}
}
