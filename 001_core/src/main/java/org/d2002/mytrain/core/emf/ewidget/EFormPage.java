/*
 * A form page whose binder has no owner until createFormContent builds the body. The subclass
 * fills the body, then the stored model is applied again so its E-widgets get bound.
 */
package org.d2002.mytrain.core.emf.ewidget;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * An editor page bound to a model object; its E-widgets are bound once the page is built.
 */
public abstract class EFormPage extends FormPage implements IEWidget {
	/**
	 * With a null owner, setModel only records and listens to the model; no refresh or widget
	 * binding happens yet.
	 */
	private final EBinder binder = new EBinder(null, this::refresh);

	public EFormPage(EMFObjectEditor editor, String id, String title) {
		super(editor, id, title);
	}

	public EBinder getBinder() {
		return binder;
	}

	protected abstract void createPageContent(Composite body, FormToolkit toolkit);

	protected void refresh() {
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		managedForm.getForm().setText(getTitle());
		Composite body = managedForm.getForm().getBody();
		body.setLayout(new GridLayout(2, false));
		createPageContent(body, managedForm.getToolkit());
		binder.setOwner(body);
		// Reapplying the same model now reaches the widgets inside the body.
		binder.setModel(binder.getModel());
	}
}
