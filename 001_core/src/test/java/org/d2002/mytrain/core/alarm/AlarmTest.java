/*
 * Tests the alarm managers and notifier in a RAP test context: activation counts and listener
 * calls, definition text templates, uniqueness of alarm classes and supervisions, popups and the
 * alarms dialog. Popup checks count the display's shells against a baseline and pump events
 * through waitFor until the expected count appears.
 */
package org.d2002.mytrain.core.alarm;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.rap.rwt.testfixture.TestContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.hexapixel.swt.widget.notifier.NotificationType;
import org.junit.Rule;
import org.junit.Test;

public class AlarmTest {
 /**
  * Gives each test a RAP UI session, needed before a Display can be created.
  */
 @Rule
 public TestContext context = new TestContext();
 /**
  * Shared by several tests, so their definitions all fall in category cat.
  */
 static final AlarmCategoryDefinition CATEGORY = new AlarmCategoryDefinition("cat", "Catégorie", null);

 static IdentifiableItem item(String name) {
  // Each call builds a distinct item with its own random id, so two items with the same name are
  // still different sources.
  return new IdentifiableItem() {
   @Override
   public String toString() {
    return name;
   }
  };
 }

 static void waitFor(Display display, BooleanSupplier condition) throws InterruptedException {
  // Fails after five seconds; each pass dispatches one pending UI event, so posted popups get
  // opened.
  long end = System.currentTimeMillis() + 5000;
  while (!condition.getAsBoolean()) {
   assertTrue("timeout", System.currentTimeMillis() < end);
   display.readAndDispatch();
   Thread.sleep(10);
  }
 }

 static List<String> texts(Control control, Class<?> type) {
  List<String> res = new ArrayList<String>();
  if (type.isInstance(control))
   res.add(control instanceof Button ? ((Button) control).getText() : ((Label) control).getText());
  if (control instanceof Composite)
   for (Control child : ((Composite) control).getChildren())
    res.addAll(texts(child, type));
  return res;
 }

 @Test
 public void activationCountsOccurencesOncePerSourceAndTellsListeners() {
  AlarmManager2 manager = new AlarmManager2();
  AlarmDefinition<IdentifiableItem> definition = new AlarmDefinition<IdentifiableItem>(CATEGORY, "a", "<count> alarmes", "Occ <p0>", -1, NotificationType.ALARM);
  List<String> events = new ArrayList<String>();
  // The first stub throws on every event; the test expects the manager to still call the second.
  manager.addListener(new AlarmNotifierStub(events, true));
  manager.addListener(new AlarmNotifierStub(events, false));
  IdentifiableItem source = item("s1");
  AlarmOccurenceController first = manager.activateAlarm(definition, source, "x");
  // Same definition and source: the second activation is expected to return the first occurrence.
  assertSame(first, manager.activateAlarm(definition, source, "y"));
  manager.activateAlarm(definition, item("s2"));
  // Two sources, s1 and s2, so two active occurrences after three activation calls.
  assertEquals(2, manager.getActiveAlarmOccurenceCount());
  assertEquals(2, manager.getAlarmOccurences(definition).size());
  assertTrue(manager.hasAlarmOccurence(definition, source));
  assertEquals("1 alarmes", first.getModel().getName());
  // Only the non-failing stub records, and three events are expected by this point.
  assertEquals(3, events.size());
  manager.deactivateAlarm(definition, source);
  assertEquals(1, manager.getActiveAlarmOccurenceCount());
  assertEquals(1, definition.getModel().getOccurences().size());
  assertEquals("deactivated", events.get(3));
  // Deactivating a source with no occurrence returns null.
  assertNull(manager.deactivateAlarm(definition, item("unknown")));
 }

 /** A listener recording the events; the throwing one must not stop the others. */
 static class AlarmNotifierStub implements IAlarmManagerListener2 {
  final List<String> events;
  final boolean fails;

  AlarmNotifierStub(List<String> events, boolean fails) {
   this.events = events;
   this.fails = fails;
  }

  void record(String event) {
   if (fails)
    throw new IllegalStateException("listener failure");
   events.add(event);
  }

  public void alarmActivated(AlarmDefinition d, AlarmOccurenceController o) {
   record("activated");
  }

  public void alarmDeactivated(AlarmDefinition d, AlarmOccurenceController o) {
   record("deactivated");
  }

  public void displayNotification(String t, String m, NotificationType type, int time, Action... actions) {
   record(m);
  }

  public void alarmNotify(AlarmDefinition d, AlarmOccurenceController o) {
   record("notify");
  }
 }

 @Test
 public void definitionTextsAndModel() {
  new AlarmManager2();
  AlarmCategoryDefinition category = new AlarmCategoryDefinition("cat", "Catégorie", null);
  AlarmDefinition<IdentifiableItem> definition = new AlarmDefinition<IdentifiableItem>(category, "b", "<count> <source> <p0> <p1>", "G <count> <source>",
    "Occ", -1, NotificationType.WARN);
  // Built from the category id and the definition id: "cat" and "b" give "cat.b".
  assertEquals("cat.b", definition.getId());
  // With no occurrence yet only <count> is filled, with 0; the source and parameter tags stay as
  // written.
  assertEquals("0 <source> <p0> <p1>", definition.computeDisplayName("a", "b"));
  assertEquals("G 0 <source>", definition.computeGroupDisplayName());
  IdentifiableItem source = MyTrainFactory.eINSTANCE.createIdentifiableItem();
  AlarmManager2.getInstance().activateAlarm(definition, source);
  // After one activation: count 1, the source shown as IdentifiableItem, and "a" and "b" in place
  // of <p0> and <p1>.
  assertEquals("1 IdentifiableItem a b", definition.computeDisplayName("a", "b"));
  assertEquals("G 1 IdentifiableItem", definition.getModel().getGroupName());
  assertSame(definition.getModel(), definition.getModel());
  new AlarmDefinition<IdentifiableItem>(category, "c", "c", "c", -1, NotificationType.WARN).getModel();
  // Definitions b and c share one category, so the manager's model has one category holding two
  // alarms.
  assertEquals(1, AlarmManager2.getInstance().getModel().getCategories().size());
  assertEquals(2, category.getModel().getAlarms().size());
 }

 @Test
 public void alarmClassesAndSupervisionAreUnique() {
  AlarmManager manager = AlarmManager.getInstance();
  manager.createAlarmClass("unique", "n", "d", true, false);
  // A second class with the same id is expected to throw.
  assertThrows(RuntimeException.class, () -> manager.createAlarmClass("unique", "n", "d", true, false));
  IdentifiableItem site = item("site");
  assertSame(site, manager.createAlarmSupervison(site).getModel());
  assertThrows(RuntimeException.class, () -> manager.createAlarmSupervison(site));
 }

 @Test
 public void notifierPopupsAndAlarmsDialog() throws Exception {
  Display display = new Display();
  Shell shell = new Shell(display);
  new AlarmManager2();
  AlarmNotifier notifier = new AlarmNotifier(new Label(shell, SWT.NONE));
  // Shells already open; each popup adds one, so counts are taken from here.
  int shells = display.getShells().length;
  AlarmManager2 manager = AlarmManager2.getInstance();
  manager.displayNotification("T", "message", NotificationType.WARN, new Action("Voir") {
  });
  waitFor(display, () -> display.getShells().length == shells + 1);
  Shell popup = display.getShells()[shells];
  // subList(1, 2) takes the second label, expected to hold the message.
  assertEquals("[message]", texts(popup, Label.class).subList(1, 2).toString());
  assertEquals("[Voir]", texts(popup, Button.class).toString());

  AlarmDefinition<IdentifiableItem> grouped = new AlarmDefinition<IdentifiableItem>(CATEGORY, "g", "Groupe", "<count> actives", "Occ", -1, NotificationType.ALARM);
  manager.activateAlarm(grouped, item("1"));
  manager.activateAlarm(grouped, item("2"));
  // With a group template, two occurrences give one popup reading "2 actives".
  manager.alarmNotify(grouped);
  waitFor(display, () -> display.getShells().length == shells + 2);
  assertTrue(texts(display.getShells()[shells + 1], Label.class).contains("2 actives"));
  AlarmDefinition<IdentifiableItem> single = new AlarmDefinition<IdentifiableItem>(CATEGORY, "u", "Seule", "Occ <p0>", -1, NotificationType.ALARM);
  manager.activateAlarm(single, item("1"), "un");
  manager.activateAlarm(single, item("2"), "deux");
  manager.alarmNotify(single);
  // Without one, two occurrences give one popup each, for a count of shells + 4.
  waitFor(display, () -> display.getShells().length == shells + 4);

  manager.displayActionResult("Action", Status.OK_STATUS);
  manager.displayActionResult("Action", Status.CANCEL_STATUS);
  MultiStatus error = new MultiStatus("p", 0, "haut", null);
  error.add(new Status(IStatus.ERROR, "p", "profond"));
  manager.displayActionResult("Action", error);
  // Three results give two popups, success at shells + 4 and error at shells + 5, so the cancel
  // result is expected to open none.
  waitFor(display, () -> display.getShells().length == shells + 6);
  assertTrue(texts(display.getShells()[shells + 4], Label.class).contains("Completé avec succeès"));
  // The error popup shows the nested child's message and one button titled with the action name.
  assertTrue(texts(display.getShells()[shells + 5], Label.class).contains("profond"));
  assertEquals("[Action]", texts(display.getShells()[shells + 5], Button.class).toString());

  List<Integer> treeItems = new ArrayList<Integer>();
  // openAlarmsDialog blocks until its shell closes, so this check is posted first; it runs inside
  // the dialog's event loop, reads the tree, then closes the dialog so the call returns. The list
  // carries the count out of the lambda.
  display.asyncExec(() -> {
   Tree tree = (Tree) find(display.getActiveShell(), Tree.class);
   treeItems.add(tree.getItemCount());
   display.getActiveShell().close();
  });
  AlarmManager2.getInstance().openAlarmsDialog(shell);
  // One top-level row is expected in the dialog's tree.
  assertEquals("[1]", treeItems.toString());
  shell.dispose();
  // Disposing the shell, parent of the notifier's label, is expected to clear the notifier's
  // widget.
  assertNull(notifier.getWidget());
 }

 static Control find(Control control, Class<?> type) {
  if (type.isInstance(control))
   return control;
  if (control instanceof Composite)
   for (Control child : ((Composite) control).getChildren())
    if (find(child, type) != null)
     return find(child, type);
  return null;
 }
}
