/*
 * Alarm node of the dynamic model: name, type, group name, its category and a list of occurrences,
 * all read and written by feature name.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;

public class Alarm extends MyTrainObject {
	public Alarm() {
		super(MyTrainPackage.ALARM);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public void setType(String value) {
		set("type", value);
	}

	public String getGroupName() {
		return (String) get("groupName");
	}

	public void setGroupName(String value) {
		set("groupName", value);
	}

	public AlarmCategory getCategory() {
		return (AlarmCategory) get("category");
	}

	/**
	 * category is the opposite of AlarmCategory.alarms, so setting it also puts this alarm in that
	 * category's list.
	 */
	public void setCategory(AlarmCategory value) {
		set("category", value);
	}

	@SuppressWarnings("unchecked")
	public EList<AlarmOccurence> getOccurences() {
		return (EList<AlarmOccurence>) get("occurences");
	}
}
