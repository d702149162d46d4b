/*
 * Builds the decoder handler view: a carbon steel plate holding the decoder's name over a stack of
 * panels that FactoryManager creates for one of two UWL ids. The plate's width picks the full or
 * the mini set. When a resize crosses MINI_WIDTH, the stack is disposed and rebuilt, then the
 * binder's model is set again so the new panels get the current decoder. refresh only updates the
 * name label. Subclasses can override buildPanels to add panels, as the test does.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The decoder handler: a steel plate with the decoder's name over a stack of panels contributed to
 * UWL_DECODERPANEL, or to UWL_DECODERPANELMINI while the plate is narrower than MINI_WIDTH.
 */
public class DecoderHandlerSteel extends EComposite {
	/**
	 * Plates narrower than 300 pixels use the mini panels. The zoom scale goes down to 150, below
	 * this threshold.
	 */
	public static final int MINI_WIDTH = 300;
	private final SteelPlate plate;
	private final Label lblName;
	private final Composite panelStack;
	/**
	 * Starts false, so construction builds the full set before the plate has any size.
	 */
	private boolean mini;

	public DecoderHandlerSteel(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		plate = new SteelPlate(this, SWT.NONE);
		plate.setBackgroundColor(EnumSteelBackgroundColor.CARBON);
		// INHERIT_DEFAULT lets children without a background of their own show the plate behind
		// them.
		plate.setBackgroundMode(SWT.INHERIT_DEFAULT);
		plate.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		plate.setLayout(new GridLayout(1, false));
		lblName = new Label(plate, SWT.CENTER);
		lblName.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		lblName.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblName.setFont(SWTResourceManager.getFont("Arial", 16, SWT.BOLD));
		panelStack = new Composite(plate, SWT.NONE);
		panelStack.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		panelStack.setLayout(new GridLayout(1, false));
		buildPanels();
		plate.addListener(SWT.Resize, event -> {
			// Only crossing the threshold rebuilds. Going from 400 to 350 wide does nothing; going
			// from 350 to 200 flips mini to true and swaps in the mini panels.
			if ((plate.getSize().x < MINI_WIDTH) != mini) {
				mini = !mini;
				for (Control panel : panelStack.getChildren())
					panel.dispose();
				buildPanels();
				// Setting the same model again hands the current decoder to the freshly built
				// panels.
				getBinder().setModel(getBinder().getModel());
				plate.layout(true, true);
			}
		});
	}

	public SteelPlate getSteelPlate() {
		return plate;
	}

	public Composite getPanelStack() {
		return panelStack;
	}

	protected void buildPanels() {
		FactoryManager.getInstance().createGraphicalControl(mini ? Activator.UWL_DECODERPANELMINI : Activator.UWL_DECODERPANEL, null,
				new UWLInceptionManager(panelStack));
		// Each panel gets a top-aligned, full-width cell, replacing whatever layout data its
		// factory gave it.
		for (Control panel : panelStack.getChildren())
			panel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}

	@Override
	protected void refresh() {
		lblName.setText(EMFHelper.getText(getBinder().getModel()));
	}
}
