// Stand-in for the d2002 SWT library's ControlDecoration2: the icon is given as an SWT icon constant.
package org.d2002.swt.widget;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.widgets.Control;

public class ControlDecoration2 extends ControlDecoration {
	public ControlDecoration2(Control control, int position) {
		super(control, position);
	}

	public void setType(int swtIcon) {
		setImage(getControl().getDisplay().getSystemImage(swtIcon));
	}
}
