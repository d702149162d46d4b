/*
 * Runs the workbench with MyTrainPerspective as the first window's perspective, without a cool bar
 * and with the title MyTrain.
 */
package org.d2002.mytrain.core.rwt;

import org.d2002.mytrain.core.manager.platform.HWPlatformManager;
import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The /mytrain page: the workbench with the MyTrain perspective.
 */
public class MyTrainWorkbenchEntryPoint implements EntryPoint {
	public int createUI() {
		// Returns the workbench's exit code once it shuts down.
		return PlatformUI.createAndRunWorkbench(PlatformUI.createDisplay(), new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return MyTrainPerspective.ID;
			}

			@Override
			public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
				return new WorkbenchWindowAdvisor(configurer) {
					@Override
					public void preWindowOpen() {
						getWindowConfigurer().setShowCoolBar(false);
						getWindowConfigurer().setTitle("MyTrain");
					}

					@Override
					public void postWindowOpen() {
						getWindowConfigurer().getWindow().getShell().setMaximized(true);
						// HWPlatformManager is one shared instance that ignores a state already
						// reached, so only the first window opened after start triggers the queued
						// runnables.
						HWPlatformManager.getInstance().notifyApplicationWindowReady();
					}
				};
			}
		});
	}
}
