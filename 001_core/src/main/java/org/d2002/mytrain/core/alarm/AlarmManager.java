/*
 * Package-private registry that creates AlarmClass model objects and AlarmSupervisorController
 * instances, keeping each in a map so an id or site can be registered only once.
 */
package org.d2002.mytrain.core.alarm;

import java.util.HashMap;
import java.util.Map;

import org.d2002.mytrain.core.model.MyTrain.AlarmClass;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.d2002.mytrain.core.model.MyTrain.MyTrainFactory;
import org.eclipse.core.runtime.Assert;

@SuppressWarnings("restriction")
class AlarmManager {
 private static AlarmManager instance;
 private Map<String, AlarmClass> alarmClassMap;
 private Map<String, AlarmSupervisorController> alarmSupervisorMap;

 /**
  * Lazy singleton: the private constructor stores itself in instance, so the result of new is not
  * needed.
  */
 public static AlarmManager getInstance() {
  if (instance == null)
   new AlarmManager();
  return instance;
 }

 private AlarmManager() {
  instance = this;

  alarmClassMap = new HashMap<String, AlarmClass>();
  alarmSupervisorMap = new HashMap<String, AlarmSupervisorController>();
 }

 /**
  * A duplicate id makes the Assert throw, and the model object is created before that check runs.
  */
 public AlarmClass createAlarmClass(String id, String name, String description, boolean isClearable, boolean isAutoDeleted) {
  AlarmClass alarmClass = MyTrainFactory.eINSTANCE.createAlarmClass();
  Assert.isTrue(!alarmClassMap.containsKey(id), String.format("alarm id %s already registered", id));
  alarmClass.setId(id);
  alarmClass.setName(name);
  alarmClass.setDescription(description);
  alarmClass.setClearable(isClearable);
  alarmClass.setAutoDeleted(isAutoDeleted);
  alarmClassMap.put(id, alarmClass);
  return alarmClass;
 }

 /**
  * Keyed by site.getId(), so two site objects with the same id count as one site.
  */
 public AlarmSupervisorController createAlarmSupervison(IdentifiableItem site) {
  Assert.isTrue(!alarmSupervisorMap.containsKey(site.getId()), String.format("site %s is already supervised", site));

  AlarmSupervisorController supervisor = new AlarmSupervisorController(site);
  alarmSupervisorMap.put(site.getId(), supervisor);
  return supervisor;
 }
}
