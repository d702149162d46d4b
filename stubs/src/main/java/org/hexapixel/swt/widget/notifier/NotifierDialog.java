// Stand-in for the hexapixel notifier library's NotifierDialog: a small popup at the bottom
// right of the display that closes itself after the display time.
package org.hexapixel.swt.widget.notifier;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class NotifierDialog {
	private final Shell parent;
	private Shell shell;
	private Label messageLabel;
	private int displayTime = 4500;

	public NotifierDialog(Shell parent) {
		this.parent = parent;
	}

	protected Action[] getActions() {
		return new Action[0];
	}

	public void setDisplayTime(int displayTime) {
		this.displayTime = displayTime;
	}

	public void open(String title, String message, NotificationType type) {
		shell = new Shell(parent, SWT.ON_TOP | SWT.TITLE | SWT.CLOSE);
		shell.setText(title);
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setImage(shell.getDisplay().getSystemImage(type.swtIcon));
		messageLabel = new Label(shell, SWT.WRAP);
		messageLabel.setText(message);
		messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		for (final Action action : getActions() == null ? new Action[0] : getActions()) {
			Button button = new Button(shell, SWT.PUSH);
			button.setText(action.getText());
			button.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1));
			// The popup closes itself: what the action opens goes on the parent shell.
			button.addListener(SWT.Selection, e -> {
				parent.setActive();
				action.run();
			});
		}
		Point size = shell.computeSize(320, SWT.DEFAULT);
		Rectangle area = shell.getDisplay().getClientArea();
		shell.setBounds(area.x + area.width - size.x - 10, area.y + area.height - size.y - 10, size.x, size.y);
		shell.open();
		final Shell opened = shell;
		shell.getDisplay().timerExec(displayTime, () -> {
			if (!opened.isDisposed())
				opened.close();
		});
	}

	/** Updates the open popup; false once it has closed. */
	public boolean setMessage(String message) {
		if (shell == null || shell.isDisposed())
			return false;
		messageLabel.setText(message);
		return true;
	}
}
