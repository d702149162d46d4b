// Stand-in for WindowBuilder's generated SWTResourceManager: colours and fonts of the session.
package org.eclipse.wb.swt;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {
	public static Color getColor(int swtColor) {
		return Display.getCurrent().getSystemColor(swtColor);
	}

	/** Cached by JFace's resource manager of the current display. */
	public static Font getFont(String name, int height, int style) {
		return JFaceResources.getResources().createFont(FontDescriptor.createFrom(name, height, style));
	}
}
