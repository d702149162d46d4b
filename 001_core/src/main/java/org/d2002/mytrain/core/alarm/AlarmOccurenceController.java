/*
 * Keeps one occurrence model per controller, tied to a source item at construction, and moves it
 * in and out of its definition's occurrence list. activate puts it at the front and stamps its
 * time and names. deactivate takes it out, and alarmNotify passes the controller to the alarm
 * manager singleton.
 */
package org.d2002.mytrain.core.alarm;

import java.util.Date;

import org.d2002.mytrain.core.model.MyTrain.AlarmOccurence;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;

/**
 * One occurrence of an alarm definition on a source. While active, its model is the first of the
 * alarm's occurrences.
 */
@SuppressWarnings("rawtypes")
public class AlarmOccurenceController {
 private final AlarmDefinition definition;
 private final AlarmOccurence eOccurence = new AlarmOccurence();

 public AlarmOccurenceController(AlarmDefinition definition, IdentifiableItem source) {
  this.definition = definition;
  eOccurence.setSource(source);
 }

 public void activate(Object... params) {
  // Removing before inserting keeps a repeated activation from listing the occurrence twice; the
  // occurrence just moves back to index 0.
  definition.getModel().getOccurences().remove(eOccurence);
  definition.getModel().getOccurences().add(0, eOccurence);
  eOccurence.setLast(new Date());
  definition.getModel().setGroupName(definition.computeGroupDisplayName());
  eOccurence.setName(definition.computeDisplayName(params));
 }

 public void deactivate() {
  definition.getModel().getOccurences().remove(eOccurence);
 }

 public void alarmNotify() {
  AlarmManager2.getInstance().alarmNotify(this);
 }

 public AlarmDefinition getDefinition() {
  return definition;
 }

 public AlarmOccurence getModel() {
  return eOccurence;
 }
}
