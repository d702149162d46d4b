package org.d2002.mytrain.core.rwt;

import org.d2002.mytrain.core.manager.platform.HWPlatformManager;
import org.eclipse.rap.rwt.application.AbstractEntryPoint;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the MyTrain pages: the window-ready state is notified once the page's window is built.
 */
public abstract class MyTrainEntryPoint extends AbstractEntryPoint {
	@Override
	protected Shell createShell(Display display) {
		display.asyncExec(() -> HWPlatformManager.getInstance().notifyApplicationWindowReady());
		return super.createShell(display);
	}
}
