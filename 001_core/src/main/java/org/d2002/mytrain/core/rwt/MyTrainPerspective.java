package org.d2002.mytrain.core.rwt;

import org.d2002.mytrain.core.views.MyTrainEMFObjectContainerExplorerView;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The explorer on the left of the editor area; the other plug-ins add their views in plugin.xml.
 */
public class MyTrainPerspective implements IPerspectiveFactory {
	public static final String ID = MyTrainPerspective.class.getName();

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		layout.addView(MyTrainEMFObjectContainerExplorerView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
	}
}
