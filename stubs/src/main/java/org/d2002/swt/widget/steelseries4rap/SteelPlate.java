// Stand-in for the steelseries4rap widget library's SteelPlate: a plain Composite painted in
// the plate's background colour.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class SteelPlate extends Composite {
	public SteelPlate(Composite parent, int style) {
		super(parent, style);
	}

	public void setBackgroundColor(EnumSteelBackgroundColor color) {
		setBackground(new Color(getDisplay(), color.rgb));
	}
}
