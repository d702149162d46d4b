package org.d2002.mytrain.core.preferences;

public class PreferenceConstants {
	/** How long a notification popup stays open, in milliseconds. */
	public static final int NOTIFICATION_DISPLAY_TIME = 5000;

	public static int getNotificationDisplayTime() {
		return NOTIFICATION_DISPLAY_TIME;
	}
}
