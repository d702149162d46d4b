/*
 * Opens a form editor on one EMF object, through an input that compares by object identity. Pages
 * come from the factories supporting the object. When none supports it, a fallback page lists
 * every attribute as a label, which a binder rewrites on each model change. A server push session
 * lets changes made off the UI thread reach the browser.
 */
package org.d2002.mytrain.core.editors;

import java.util.LinkedHashMap;
import java.util.Map;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.emf.ewidget.EBinder;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Edits one model object with the pages its factories contribute; an object no factory
 * contributes to gets one read-only page of its attribute values.
 */
public class EMFObjectEditor extends FormEditor {
	public static final String ID = EMFObjectEditor.class.getName();

	/** The input of the editor: the model object itself. */
	public static class Input implements IEditorInput {
		private final EObject model;

		public Input(EObject model) {
			this.model = model;
		}

		public EObject getModel() {
			return model;
		}

		public boolean exists() {
			return false;
		}

		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		public String getName() {
			return EMFHelper.getText(model);
		}

		public IPersistableElement getPersistable() {
			return null;
		}

		public String getToolTipText() {
			return getName();
		}

		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean equals(Object other) {
			// Compares the model by identity, not equals: two inputs on the same object match, so
			// the workbench brings up the open editor instead of opening a second one.
			return other instanceof Input && ((Input) other).model == model;
		}

		@Override
		public int hashCode() {
			// Consistent with equals, since equal inputs hold the same object.
			return model.hashCode();
		}
	}

	/** False where no workbench runs for this session, as in the handler page. */
	public static boolean canOpenEditor() {
		// Display.getCurrent is null off a UI thread, so calls from worker threads also get false.
		return PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getDisplay() == Display.getCurrent();
	}

	/** A failure is shown in an error box. */
	public static void openEditor(EObject model) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try {
			window.getActivePage().openEditor(new Input(model), ID);
		} catch (PartInitException e) {
			Activator.logger.openErrorBox(e);
		}
	}

	public EObject getModel() {
		return ((Input) getEditorInput()).getModel();
	}

	@Override
	protected void addPages() {
		// The binder on the page container resets the tab title from the input's name (the name
		// attribute, else the class name) whenever the model changes.
		new EBinder(getContainer(), () -> setPartName(getEditorInput().getName())).setModel(getModel());
		try {
			// Factory pages are added by this call; false means no factory supports this model, so
			// the fallback page is built. An exception from a factory skips the fallback and is
			// only logged.
			if (!FactoryManager.getInstance().contributeToEMFObjectEditor(getModel(), this))
				addPage(new FormPage(this, "attributes", EMFHelper.getText(getModel())) {
					@Override
					protected void createFormContent(IManagedForm managedForm) {
						managedForm.getForm().setText(EMFHelper.getText(getModel()));
						managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
						// Insertion order keeps the refresh walking the attributes in the same
						// order as the labels were made.
						Map<EAttribute, Label> values = new LinkedHashMap<>();
						// Covers all attributes, inherited ones included; each gives a name label
						// and a value label, so the body's two columns pair them. A null value
						// shows as the text null.
						for (EAttribute attribute : getModel().eClass().getEAllAttributes()) {
							managedForm.getToolkit().createLabel(managedForm.getForm().getBody(), attribute.getName() + ":");
							values.put(attribute, managedForm.getToolkit().createLabel(managedForm.getForm().getBody(), String.valueOf(getModel().eGet(attribute)), SWT.NONE));
						}
						// The values follow the model, whose changes may come from another thread
						// with no user request: the push session gets them to the browser.
						new EBinder(managedForm.getForm().getBody(), () -> {
							values.forEach((attribute, label) -> label.setText(String.valueOf(getModel().eGet(attribute))));
							// Lays the body out again, since a new text can be longer than the
							// width its label was sized to.
							managedForm.getForm().getBody().layout();
						}).setModel(getModel());
						ServerPushSession push = new ServerPushSession();
						push.start();
						// The push session lives exactly as long as the page body.
						managedForm.getForm().getBody().addDisposeListener(event -> push.stop());
					}
				});
		} catch (Exception e) {
			Activator.logger.error(e);
		}
	}

	@Override
	public void doSave(org.eclipse.core.runtime.IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
