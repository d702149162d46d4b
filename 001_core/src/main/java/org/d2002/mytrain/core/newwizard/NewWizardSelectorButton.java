/*
 * Makes left-aligned buttons with a 32-pixel image that start creating model objects. The item
 * constructor adds a selection listener that runs a background job named after the button text.
 * The job looks up the named object container, adds the item to its model, then opens the item's
 * editor on the UI thread and waits for that. The other constructors only set text and image.
 */
package org.d2002.mytrain.core.newwizard;

import java.security.InvalidParameterException;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.swt.job.IJobRunnableWithException;
import org.d2002.swt.job.IShellRunnableWithException;
import org.d2002.swt.job.JobAnyWhere;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.ResourceManager;

public class NewWizardSelectorButton extends Button {
	private static final int IMAGE_SIZE = 32;

	public NewWizardSelectorButton(Composite parent, int style, String text, String PluginId, String imagePath) {
		// Loads the image from the given plug-in path, then builds the button through the image
		// constructor.
		this(parent, style, text, ResourceManager.getPluginImage(PluginId, imagePath));
	}

	public NewWizardSelectorButton(Composite parent, int style, String text, final String objectContainer,
			final IdentifiableItem item) {
		// The item's image from EMFHelper is cast to an SWT Image for the button.
		this(parent, style,text, (Image)EMFHelper.getImage(item));
		this.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				JobAnyWhere.runAsJob(getText(), new IJobRunnableWithException() {
					public IStatus run(IProgressMonitor monitor) throws Exception {
						IObjectContainerController oc = ModelManager.getInstance().getResourceManager()
								.getObjectContainerManager2().getObjectContainerByName(objectContainer);
						// An unknown container name ends the job with this exception before the
						// item is added, so no editor opens.
						if (oc == null) {
							throw new InvalidParameterException(String.format("Invalid objectContainer : [%s]",
									objectContainer));
						}
						oc.getModel().getItems().add(item);
						// The editor is a UI widget, so it is opened through syncExec on the UI
						// thread, and the job waits for it to finish before returning OK.
						JobAnyWhere.syncExec(monitor, new IShellRunnableWithException() {
							public Object run(Shell shell) throws Exception {
								EMFObjectEditor.openEditor(item);
								return null;
							}
						});
						return Status.OK_STATUS;
					}
				});
			}
		});
	}

	public NewWizardSelectorButton(Composite parent, int style, String text, final Image image) {
		super(parent, style);
		this.setText(text);
		this.setAlignment(SWT.LEFT);
		// Whatever its source size, the image is scaled to IMAGE_SIZE pixels.
		this.setImage(ResourceManager.getScaledImage(image, IMAGE_SIZE));
	}

	/**
	 * SWT throws on subclasses of its widgets unless this check is overridden.
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
