/*
 * Declares the DCC plug-in's id, its logger and three widget locations. Two locations are keyed on
 * DecoderHandlerSteel, for a full and a mini decoder panel, and one on DecoderFormPage, for form
 * actions.
 */
package org.d2002.mytrain.cube.dcc;

import org.d2002.mytrain.core.emf.MyTrainEMFPlugin;
import org.d2002.mytrain.core.manager.factory.ISWTControlFactory;
import org.d2002.mytrain.cube.dcc.gui.ewidget.handler.DecoderHandlerSteel;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.DecoderFormPage;
import org.d2002.util.misc.Logger;

/**
 * The activator of the DCC plug-in, with its widget locations.
 */
public class Activator extends MyTrainEMFPlugin {
	public static final String PLUGIN_ID = "org.d2002.mytrain.cube.dcc";
	public static final Logger logger = Logger.getInstance(PLUGIN_ID);
	public static final ISWTControlFactory.UWL UWL_DECODERPANEL = new ISWTControlFactory.UWL(DecoderHandlerSteel.class, "panel");
	public static final ISWTControlFactory.UWL UWL_DECODERPANELMINI = new ISWTControlFactory.UWL(DecoderHandlerSteel.class, "panelmini");
	public static final ISWTControlFactory.UWL UWL_DECODERFORM_ACTION = new ISWTControlFactory.UWL(DecoderFormPage.class, "action");
}
