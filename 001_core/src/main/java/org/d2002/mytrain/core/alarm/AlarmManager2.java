/*
 * Central alarm hub that tracks one AlarmOccurenceController per definition and source pair, keeps
 * the subset currently active, and fans activation, deactivation, notify and message events out to
 * registered IAlarmManagerListener2 listeners. Callers go through getInstance. activateAlarm
 * creates or reuses an occurrence, and deactivateAlarm leaves it in the map so later activations
 * reuse it. It also holds the AlarmCollector model that category definitions add themselves to,
 * and opens a dialog listing the alarms.
 */
package org.d2002.mytrain.core.alarm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.model.MyTrain.AlarmCollector;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.d2002.mytrain.core.preferences.PreferenceConstants;
import org.d2002.swt.job.JobAnyWhere;
import org.d2002.swt.util.ComposedStatus;
import org.d2002.swt.widget.ExtendedMessageDialog;
import org.d2002.swt.widget.QuestionCustomAreaAbstract;
import org.d2002.util.misc.UniqueList;
import org.d2002.util.rap.Activator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.hexapixel.swt.widget.notifier.NotificationType;

public class AlarmManager2 {
 /**
  * Shared menu action that opens the alarm list on the shell active in the current display.
  */
 public static final Action ACTION_DISPLAYALARMS = new Action("Afficher les alarms") {
  public void run() {
   AlarmManager2.getInstance().openAlarmsDialog(Display.getCurrent().getActiveShell());;
  };
 };
 private static AlarmManager2 instance;
 private AlarmCollector eCollector;
 /**
  * Every occurrence ever created, keyed by definition and source; entries are never removed here.
  */
 private Map<List<Object>, AlarmOccurenceController> mapOccurence;
 /**
  * Occurrences activated and not yet deactivated; its size is what getActiveAlarmOccurenceCount
  * returns.
  */
 private List<AlarmOccurenceController> activeAlarmOccurenceList;
 private List<IAlarmManagerListener2> listenerList;

 public static AlarmManager2 getInstance() {
  if (instance == null)
   new AlarmManager2();
  return instance;
 }

 /**
  * Public, so each direct call replaces the shared instance and all its state.
  */
 public AlarmManager2() {
  instance = this;
  eCollector = MyTrainFactory.eINSTANCE.createAlarmCollector();
  mapOccurence = new HashMap<List<Object>, AlarmOccurenceController>();
  activeAlarmOccurenceList = new UniqueList<AlarmOccurenceController>();
  listenerList = new UniqueList<IAlarmManagerListener2>();
 }
 
 /**
  * Each listener runs in its own try block, so one that throws is logged and the rest still
  * receive the event.
  */
 @SuppressWarnings("unchecked")
 public AlarmOccurenceController activateAlarm(AlarmDefinition definition, IdentifiableItem source, Object... params) {
  AlarmOccurenceController occurence = getAlarmOccurence(definition, source);
  if (occurence == null) {
   occurence = new AlarmOccurenceController(definition, source);
   mapOccurence.put(mapKey(definition, source), occurence);
  }
  occurence.activate(params);
  activeAlarmOccurenceList.add(occurence);
  for (IAlarmManagerListener2 listener : listenerList) {
   try {
    listener.alarmActivated(definition, occurence);
   } catch (Throwable e) {
    Activator.logger.error(e);
   }
  }
  return occurence;
 }

 /**
  * Returns null, and notifies nobody, when the pair was never activated.
  */
 @SuppressWarnings("unchecked")
 public AlarmOccurenceController deactivateAlarm(AlarmDefinition definition, IdentifiableItem source) {
  AlarmOccurenceController occurence = getAlarmOccurence(definition, source);
  if (occurence == null) {
   return null;
  }

  occurence.deactivate();
  activeAlarmOccurenceList.remove(occurence);
  for (IAlarmManagerListener2 listener : listenerList) {
   try {
    listener.alarmDeactivated(definition, occurence);
   } catch (Throwable e) {
    Activator.logger.error(e);
   }
  }
  return occurence;
 }

 public void displayNotification(String title, String message, NotificationType type, int displayTime, Action... actions) {
  for (IAlarmManagerListener2 listener : listenerList) {
   try {
    listener.displayNotification(title, message, type, displayTime, actions);
   } catch (Throwable e) {
    Activator.logger.error(e);
   }
  }
 }

 /**
  * Uses the notification display time from the preferences.
  */
 public void displayNotification(String title, String message, NotificationType type, Action... actions) {
  displayNotification(title, message, type, PreferenceConstants.getNotificationDisplayTime(), actions);
 }

 public void displayActionResult(String actionName, Object source, IStatus res) {
  displayActionResult(actionName + " " + EMFHelper.getText(source), res);
 }

 /**
  * A cancelled result shows nothing and success shows a fixed success text. Any other status shows
  * the deepest nested status message with an action to open the full status.
  */
 public void displayActionResult(String actionName, IStatus res) {
  if (res.matches(IStatus.CANCEL)) {
   return;
  } else if (res.isOK()) {
   AlarmManager2.getInstance().displayNotification(actionName, "Completé avec succeès", NotificationType.SUCCESS);
  } else {
   AlarmManager2.getInstance().displayNotification(actionName, ComposedStatus.getDeeperStatus(res).getMessage(), NotificationType.ERROR,
     new Action[] { JobAnyWhere.createActionOpenActionStatus(actionName, res) });
  }
 }

 /**
  * The custom area is an AlarmTreeViewer that fills the dialog with a 200-pixel height hint.
  */
 public void openAlarmsDialog(Shell shell) {
  ExtendedMessageDialog.open(MessageDialog.INFORMATION, shell, "Liste des alarmes", "Liste des alarmes à résoudre", SWT.NONE, new QuestionCustomAreaAbstract<String>() {
   @Override
   public Control createCustomArea(Composite parent) {
    AlarmTreeViewer treeViewer = new AlarmTreeViewer(parent, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    GridData layoutData = new GridData(GridData.FILL_BOTH);
    layoutData.heightHint = 200;
    treeViewer.getTree().setLayoutData(layoutData);
    return null;
   }
  });
 }

 /**
  * Package-private fan-out of an occurrence's notify event to the listeners, each guarded as in
  * activateAlarm.
  */
 void alarmNotify(AlarmOccurenceController occurence) {
  for (IAlarmManagerListener2 listener : listenerList) {
   try {
    listener.alarmNotify(occurence.getDefinition(), occurence);
   } catch (Throwable e) {
    Activator.logger.error(e);
   }
  }
 }

 /**
  * Looks up by pair even if the occurrence is inactive; returns null and does nothing when none
  * was ever created.
  */
 @SuppressWarnings("unchecked")
 public AlarmOccurenceController alarmNotify(AlarmDefinition definition, IdentifiableItem source) {
  AlarmOccurenceController occurence = mapOccurence.get(mapKey(definition, source));
  if (occurence != null) {
   occurence.alarmNotify();
  }
  return occurence;
 }

 /**
  * Only active occurrences of the definition are notified.
  */
 @SuppressWarnings("unchecked")
 public void alarmNotify(AlarmDefinition definition) {
  for (AlarmOccurenceController occurence : getAlarmOccurences(definition)) {
   occurence.alarmNotify();
  }
 }

 public AlarmCollector getModel() {
  return eCollector;
 }

 public int getActiveAlarmOccurenceCount() {
  return activeAlarmOccurenceList.size();
 }

 public void addListener(IAlarmManagerListener2 listener) {
  listenerList.add(listener);
 }

 public void removeListener(IAlarmManagerListener2 listener) {
  listenerList.remove(listener);
 }

 /**
  * Also finds deactivated occurrences, since the map keeps them.
  */
 @SuppressWarnings("unchecked")
 public AlarmOccurenceController getAlarmOccurence(AlarmDefinition definition, IdentifiableItem source) {
  return mapOccurence.get(mapKey(definition, source));
 }

 @SuppressWarnings("unchecked")
 public boolean hasAlarmOccurence(AlarmDefinition definition, IdentifiableItem source) {
  return mapOccurence.containsKey(mapKey(definition, source));
 }

 /**
  * Scans only the active list, so deactivated occurrences are left out; definitions are compared
  * with equals.
  */
 @SuppressWarnings("unchecked")
 public List<AlarmOccurenceController> getAlarmOccurences(AlarmDefinition definition) {
  List<AlarmOccurenceController> res = new ArrayList<AlarmOccurenceController>();
  for (AlarmOccurenceController occurence : activeAlarmOccurenceList) {
   if (occurence.getDefinition().equals(definition)) {
    res.add(occurence);
   }
  }
  return res;
 }

 /**
  * Same active-only scan as getAlarmOccurences, stopping at the first match.
  */
 @SuppressWarnings("unchecked")
 public boolean hasAlarmOccurence(AlarmDefinition definition) {
  for (AlarmOccurenceController occurence : activeAlarmOccurenceList) {
   if (occurence.getDefinition().equals(definition)) {
    return true;
   }
  }
  return false;
 }

 /**
  * Arrays.asList gives a list whose equals and hashCode compare element by element, so a freshly
  * built key finds the stored entry.
  */
 @SuppressWarnings("unchecked")
 private List<Object> mapKey(AlarmDefinition definition, IdentifiableItem source) {
  // The pair itself is the key, so two pairs never share an occurrence.
  return Arrays.asList(definition, source);
 }

}
