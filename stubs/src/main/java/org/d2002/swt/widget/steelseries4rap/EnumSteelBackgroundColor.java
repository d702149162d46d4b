// Stand-in for the steelseries4rap widget library's plate backgrounds.
package org.d2002.swt.widget.steelseries4rap;

import org.eclipse.swt.graphics.RGB;

public enum EnumSteelBackgroundColor {
	CARBON(new RGB(40, 40, 40));

	final RGB rgb;

	EnumSteelBackgroundColor(RGB rgb) {
		this.rgb = rgb;
	}
}
