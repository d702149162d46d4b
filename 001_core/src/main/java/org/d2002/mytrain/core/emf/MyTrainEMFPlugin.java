package org.d2002.mytrain.core.emf;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base of the MyTrain plug-in activators.
 */
public abstract class MyTrainEMFPlugin extends AbstractUIPlugin {
}
