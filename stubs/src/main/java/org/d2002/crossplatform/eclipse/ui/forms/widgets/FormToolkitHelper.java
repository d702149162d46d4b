// Stand-in for the d2002 cross-platform forms helper.
package org.d2002.crossplatform.eclipse.ui.forms.widgets;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormToolkitHelper {
	public static void paintBordersFor(FormToolkit toolkit, Composite composite) {
		// RAP's FormToolkit has no border painting: its widgets draw their own borders.
	}
}
