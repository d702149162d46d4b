// Stand-in for the hexapixel notifier library's notification types (each with its SWT icon).
package org.hexapixel.swt.widget.notifier;

import org.eclipse.swt.SWT;

public enum NotificationType {
	ALARM(SWT.ICON_WARNING), WARN(SWT.ICON_WARNING), ERROR(SWT.ICON_ERROR), SUCCESS(SWT.ICON_INFORMATION);

	final int swtIcon;

	NotificationType(int swtIcon) {
		this.swtIcon = swtIcon;
	}
}
