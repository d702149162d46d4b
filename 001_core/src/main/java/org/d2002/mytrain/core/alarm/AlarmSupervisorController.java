/*
 * Holds one site item as its model; it does not override makeActions, so it registers no actions.
 */
package org.d2002.mytrain.core.alarm;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;

/**
 * Supervises the alarms of one site.
 */
public class AlarmSupervisorController extends AbstractController<IdentifiableItem> {
 public AlarmSupervisorController(IdentifiableItem site) {
  super(site);
 }
}
