/*
 * Describes one alarm type within a category, generic over the model type its correction hook
 * takes, and lazily builds the matching Alarm model linked to the category model. Display texts
 * are templates: computeDisplayName and computeGroupDisplayName fill <count>, <source> and <time>
 * from the model's occurrence list, and computeDisplayName also fills <p0>, <p1> and so on from
 * its arguments.
 */
package org.d2002.mytrain.core.alarm;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.model.MyTrain.Alarm;
import org.d2002.mytrain.core.model.MyTrain.AlarmOccurence;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.eclipse.emf.ecore.EObject;
import org.hexapixel.swt.widget.notifier.NotificationType;

public class AlarmDefinition<M extends EObject> {
 /**
  * Sentinel duration value, also the field's default before a constructor sets it.
  */
 public static final int INFINITE = -1;
 private String id;
 private String displayName;
 private String groupDisplayName;
 private String occurenceDisplayName;
 private boolean groupInstance = true;
 private int duration = INFINITE;
 private NotificationType type = NotificationType.ALARM;
 private AlarmCategoryDefinition category;
 private Alarm eAlarm;

 /**
  * Non-grouped form: the occurrence text doubles as the group text and groupInstance is false, so
  * the notifier opens one dialog per notification.
  */
 public AlarmDefinition(AlarmCategoryDefinition category, String id, String displayName, String occurenceDisplayName, int duration, NotificationType type) {
  this(category, id, displayName, occurenceDisplayName, occurenceDisplayName, false, duration, type);
 }

 /**
  * Grouped form: groupInstance is true, so notifications for this definition share one dialog
  * keyed by getId.
  */
 public AlarmDefinition(AlarmCategoryDefinition category, String id, String displayName, String groupDisplayName, String occurenceDisplayName, int duration, NotificationType type) {
  this(category, id, displayName, groupDisplayName, occurenceDisplayName, true, duration, type);
 }

 public AlarmDefinition(AlarmCategoryDefinition category, String id, String displayName, String groupDisplayName, String occurenceDisplayName, boolean groupInstance, int duration, NotificationType type) {
  this.id = id;
  this.displayName = displayName;
  this.groupDisplayName = groupDisplayName;
  this.occurenceDisplayName = occurenceDisplayName;
  this.groupInstance = groupInstance;
  this.duration = duration;
  this.type = type;
  this.category = category;
 }

 public void performCorrection(M[] models, Object... params) {
 }

 /**
  * Qualified by the category id: category "org.d2002.mytrain.core" with id "power" gives
  * "org.d2002.mytrain.core.power".
  */
 public String getId() {
  return category.getId() + "." + id;
 }

 public String getDisplayName() {
  return displayName;
 }

 public String getGroupDisplayName() {
  return groupDisplayName;
 }

 public String getOccurenceDisplayName() {
  return occurenceDisplayName;
 }

 public boolean isGroupInstance() {
  return groupInstance;
 }

 public int getDuration() {
  return duration;
 }

 public NotificationType getType() {
  return type;
 }
 
 public AlarmCategoryDefinition getCategory(){
  return category;
 }

 /**
  * The category link is checked on every call, not only when the model is created, so a missing
  * link is set again.
  */
 public Alarm getModel() {
  if (eAlarm == null) {
   eAlarm = MyTrainFactory.eINSTANCE.createAlarm();
   eAlarm.setName(getDisplayName());
   eAlarm.setType(type.name());
  }
  if(eAlarm.getCategory()==null){
   eAlarm.setCategory(category.getModel());
  }
  return eAlarm;
 }

 /**
  * Occurrence 0 is taken as the latest one. With no occurrences only <count> becomes 0 and the
  * other placeholders stay literal. For example, "<count> faults on <source>" with three
  * occurrences yields "3 faults on " followed by the latest source's text.
  */
 public  String computeDisplayName(Object... params) {
  String name = getDisplayName();
  if (getModel().getOccurences().size() == 0) {
   name = name.replace("<count>", String.format("%d", 0));
  } else {
   AlarmOccurence lastOccurrence = getModel().getOccurences().get(0);
   name = name.replace("<count>", String.format("%d", getModel().getOccurences().size()));
   name = name.replace("<source>", EMFHelper.getText(lastOccurrence.getSource()));
   name = name.replace("<time>", lastOccurrence.getLast().toString());
   for (int i = 0; i < params.length; i++) {
    name = name.replace("<p" + i + ">", params[i].toString());
   }
  }
  return name;
 }

 public String computeGroupDisplayName() {
  String name = getGroupDisplayName();
  if (getModel().getOccurences().size() == 0) {
   name = name.replace("<count>", String.format("%d", 0));
  } else {
   AlarmOccurence lastOccurrence = getModel().getOccurences().get(0);
   name = name.replace("<count>", String.format("%d", getModel().getOccurences().size()));
   name = name.replace("<source>", EMFHelper.getText(lastOccurrence.getSource()));
   name = name.replace("<time>", lastOccurrence.getLast().toString());
  }
  return name;
 }
}
