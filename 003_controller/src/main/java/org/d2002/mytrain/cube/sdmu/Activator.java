/*
 * Plugin class of this bundle, exposing its id and a logger created for that id.
 */
package org.d2002.mytrain.cube.sdmu;

import org.d2002.mytrain.core.emf.MyTrainEMFPlugin;
import org.d2002.util.misc.Logger;

public class Activator extends MyTrainEMFPlugin {
	public static final String PLUGIN_ID = "org.d2002.mytrain.cube.sdmu";
	public static final Logger logger = Logger.getInstance(PLUGIN_ID);
}
