// Stand-in for the d2002 SWT library's ExtendedMessageDialog: a blocking JFace MessageDialog
// holding a custom area.
package org.d2002.swt.widget;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ExtendedMessageDialog {
	public static Object open(int kind, Shell shell, String title, String message, final int style, final QuestionCustomAreaAbstract<?> area) {
		MessageDialog dialog = new MessageDialog(shell, title, null, message, kind, new String[] { "OK" }, 0) {
			{
				setShellStyle(getShellStyle() | style);
			}

			@Override
			protected Control createCustomArea(Composite parent) {
				return area.createCustomArea(parent);
			}
		};
		dialog.open();
		return area.getAnswer();
	}
}
