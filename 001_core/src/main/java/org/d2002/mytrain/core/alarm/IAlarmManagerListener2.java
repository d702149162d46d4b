/*
 * Callbacks for an alarm occurrence being activated, deactivated or notified, each given the
 * definition and occurrence controller, plus a request to show a notification with optional
 * actions.
 */
package org.d2002.mytrain.core.alarm;

import org.eclipse.jface.action.Action;
import org.hexapixel.swt.widget.notifier.NotificationType;

@SuppressWarnings("rawtypes")
public interface IAlarmManagerListener2 {
 void alarmActivated(AlarmDefinition definition, AlarmOccurenceController occurence);

 void alarmDeactivated(AlarmDefinition definition, AlarmOccurenceController occurence);

 void displayNotification(String title, String message, NotificationType type, int displayTime, Action... actions);

 void alarmNotify(AlarmDefinition definition, AlarmOccurenceController occurence);
}
