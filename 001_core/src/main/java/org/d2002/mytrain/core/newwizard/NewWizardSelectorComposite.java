/*
 * Shows the wizard UWL content inside a one-column grid with no margins or spacing, so the
 * renderer fills this composite from edge to edge. A FormToolkit styles both composites and is
 * disposed together with this composite.
 */
package org.d2002.mytrain.core.newwizard;

import org.d2002.crossplatform.eclipse.ui.forms.widgets.FormToolkitHelper;
import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.manager.factory.UWLRendererComposite;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class NewWizardSelectorComposite extends Composite {
	/**
	 * Display.getCurrent() only returns a display on the UI thread, so this composite has to be
	 * built there.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
	private UWLRendererComposite rendererComposite;

	public NewWizardSelectorComposite(Composite parent, int style) {
		super(parent, style);
		createContents();
	}

	private void createContents() {
		// The toolkit is owned by this composite alone, so its resources are released when the
		// composite is disposed.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		setLayout(gridLayout);

		rendererComposite = new UWLRendererComposite(this, SWT.NONE, Activator.UWL_WIZARD);
		// Fills the width, sits at the top, and grabs spare space in both directions.
		rendererComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
		toolkit.adapt(rendererComposite);
		// Paints form borders on the renderer's children using this toolkit.
		FormToolkitHelper.paintBordersFor(toolkit, rendererComposite);
		rendererComposite.contribute(null);
	}

}
