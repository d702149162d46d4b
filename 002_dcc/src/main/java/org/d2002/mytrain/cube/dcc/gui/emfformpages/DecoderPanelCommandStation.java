/*
 * Shows the active command station and offers two push buttons that run its power-on and power-off
 * actions. Each button looks up its action by id on DecoderController.getCommandStation() at click
 * time, not at construction, so a change of station is picked up. refresh rewrites the label from
 * CommandStationManager's active station.
 */
package org.d2002.mytrain.cube.dcc.gui.emfformpages;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.emf.ewidget.EComposite;
import org.d2002.mytrain.cube.dcc.Activator;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationManager;
import org.d2002.mytrain.cube.dcc.controller.decoder.DecoderController;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * The active command station, and its power on and off.
 */
public class DecoderPanelCommandStation extends EComposite {
	private final Label lblStation;

	public DecoderPanelCommandStation(Composite parent, int style) {
		super(parent, style);
		// Uses three columns: the label, which takes the spare width, then the two buttons on the
		// same row.
		setLayout(new GridLayout(3, false));
		lblStation = new Label(this, SWT.NONE);
		lblStation.setForeground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		lblStation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		powerButton("Marche", AbstractCommandStationController.ACTION_POWERON);
		powerButton("Arrêt", AbstractCommandStationController.ACTION_POWEROFF);
	}

	private void powerButton(String text, final String actionId) {
		Button button = new Button(this, SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, event -> {
			try {
				DecoderController.getCommandStation().getAction(actionId).run();
			} catch (Exception e) {
				Activator.logger.openErrorBox(e);
			}
		});
	}

	@Override
	protected void refresh() {
		lblStation.setText("Centrale: " + EMFHelper.getText(CommandStationManager.getInstance().getActiveCommandStation()));
	}
}
