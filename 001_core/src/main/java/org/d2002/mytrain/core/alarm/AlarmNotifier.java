/*
 * Shows alarm events as pop-up NotifierDialogs on the shell of a given control. The constructor
 * registers an inner listener with AlarmManager2 and starts a RAP ServerPushSession. The inner
 * listener reposts each event to the control's display thread, where the public listener methods
 * open or update dialogs. Disposing the control stops the session, unregisters the listener and
 * clears the control field, after which events are dropped.
 */
package org.d2002.mytrain.core.alarm;

import java.util.HashMap;
import java.util.Map;

import org.d2002.mytrain.core.preferences.PreferenceConstants;
import org.eclipse.jface.action.Action;
import org.eclipse.rap.rwt.service.ServerPushSession;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.hexapixel.swt.widget.notifier.NotificationType;
import org.hexapixel.swt.widget.notifier.NotifierDialog;

public class AlarmNotifier implements IAlarmManagerListener2 {

 /**
  * Null after dispose; the forwarding listener checks it before scheduling work.
  */
 private Control control;
 /**
  * Lets UI updates queued with asyncExec from non-UI threads reach the client while the control
  * lives.
  */
 private ServerPushSession session;

 /**
  * The dispose listener is added first, so the session and the registration are undone whenever
  * the control goes away.
  */
 public AlarmNotifier(Control control_) {
  control = control_;
  control.addDisposeListener(new DisposeListener() {
   @Override
   public void widgetDisposed(DisposeEvent event) {
    dispose();
   }
  });
  session = new ServerPushSession();
  session.start();
  AlarmManager2.getInstance().addListener(alarmListener);
 }

 /**
  * Called from the control's dispose listener; the inner forwarding listener is what gets removed,
  * not this object.
  */
 void dispose() {
  session.stop();
  AlarmManager2.getInstance().removeListener(alarmListener);
  control = null;
 }

 public Widget getWidget() {
  return control;
 }

 /**
  * Listener for a widget that opens the alarm list dialog when selected.
  */
 public SelectionAdapter getSelectionListener() {
  return selectionListener;
 }

 private Shell getShell() {
  return control.getShell();
 }

 /**
  * Open group dialogs by definition id, so a grouped alarm updates one dialog instead of stacking
  * new ones.
  */
 final Map<String, NotifierDialog> groupNotifierMap = new HashMap<String, NotifierDialog>();

 private SelectionAdapter selectionListener = new SelectionAdapter() {
  @Override
  public void widgetSelected(SelectionEvent e) {
   super.widgetSelected(e);
   AlarmManager2.getInstance().openAlarmsDialog(getShell());
  }
 };

 // forwards manager events to the UI thread of the control
 private IAlarmManagerListener2 alarmListener = new IAlarmManagerListener2() {
  @Override
  public void alarmActivated(final AlarmDefinition definition, final AlarmOccurenceController occurence) {
   // Read once into a local. The dispose check is repeated in the runnable because the control may
   // be disposed before the queued code runs, and errors there are only printed.
   Control control = AlarmNotifier.this.control;
   if (control == null || control.isDisposed())
    return;
   control.getDisplay().asyncExec(new Runnable() {
    public void run() {
     try {
      if (control == null || control.isDisposed())
       return;
      AlarmNotifier.this.alarmActivated(definition, occurence);
     } catch (Throwable e) {
      e.printStackTrace();
     }
    }
   });
  }

  @Override
  public void alarmDeactivated(final AlarmDefinition definition, final AlarmOccurenceController occurence) {
   Control control = AlarmNotifier.this.control;
   if (control == null || control.isDisposed())
    return;
   control.getDisplay().asyncExec(new Runnable() {
    public void run() {
     try {
      if (control == null || control.isDisposed())
       return;
      AlarmNotifier.this.alarmDeactivated(definition, occurence);
     } catch (Throwable e) {
      e.printStackTrace();
     }
    }
   });
  }

  @Override
  public void displayNotification(final String title, final String message, final NotificationType type, final int displayTime, final Action... actions) {
   Control control = AlarmNotifier.this.control;
   if (control == null || control.isDisposed())
    return;
   control.getDisplay().asyncExec(new Runnable() {
    public void run() {
     try {
      if (control == null || control.isDisposed())
       return;
      AlarmNotifier.this.displayNotification(title, message, type, displayTime, actions);
     } catch (Throwable e) {
      e.printStackTrace();
     }
    }
   });
  }

  @Override
  public void alarmNotify(final AlarmDefinition definition, final AlarmOccurenceController occurence) {
   Control control = AlarmNotifier.this.control;
   if (control == null || control.isDisposed())
    return;
   control.getDisplay().asyncExec(new Runnable() {
    public void run() {
     try {
      if (control == null || control.isDisposed())
       return;
      AlarmNotifier.this.alarmNotify(definition, occurence);
     } catch (Throwable e) {
      e.printStackTrace();
     }
    }
   });
  }
 };

 public void alarmActivated(AlarmDefinition definition, AlarmOccurenceController eOccurence) {
  // pas de notification pour l'activation d'une alarme
 }

 public void alarmDeactivated(AlarmDefinition definition, AlarmOccurenceController eOccurence) {
  // pas de notification pour la désactivation d'une alarme
 }

 /**
  * Subclasses the dialog so that it offers the actions passed in.
  */
 @Override
 public void displayNotification(String title, String message, NotificationType type, int displayTime, final Action... actions) {
  NotifierDialog dlg = new NotifierDialog(getShell()) {
   @Override
   protected Action[] getActions() {
    return actions;
   }
  };
  // Display time comes from the caller, unlike alarmNotify, which reads it from the preferences.
  dlg.setDisplayTime(displayTime);
  dlg.open(title, message, type);
 }

 /**
  * Grouped definitions reuse the dialog stored under getId and update its message to the group
  * name. If setMessage returns false, the stale entry is replaced by a newly opened dialog. Each
  * dialog's title is the alarm model's name.
  */
 @Override
 public void alarmNotify(AlarmDefinition definition, AlarmOccurenceController occurence) {
  if (definition.isGroupInstance()) {
   String key = definition.getId();
   NotifierDialog dlg = groupNotifierMap.get(key);
   if (dlg == null) {
    dlg = new NotifierDialog(getShell());
    groupNotifierMap.put(key, dlg);
    dlg.setDisplayTime(PreferenceConstants.getNotificationDisplayTime());
    dlg.open(definition.getModel().getName(), definition.getModel().getGroupName(), definition.getType());
   } else {
    if (!dlg.setMessage(definition.getModel().getGroupName())) {
     // message could not be updated: open a new dialog
     groupNotifierMap.remove(key);
     dlg = new NotifierDialog(getShell());
     groupNotifierMap.put(key, dlg);
     dlg.setDisplayTime(PreferenceConstants.getNotificationDisplayTime());
     dlg.open(definition.getModel().getName(), definition.getModel().getGroupName(), definition.getType());
    }
   }
  } else {
   // Non-grouped: a new dialog for each notification, showing the occurrence model's name as its
   // message.
   NotifierDialog dlg = new NotifierDialog(getShell());
   dlg.setDisplayTime(PreferenceConstants.getNotificationDisplayTime());
   dlg.open(definition.getModel().getName(), occurence.getModel().getName(), definition.getType());
  }
 }

}
