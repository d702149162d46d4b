/*
 * A named alarm category with an image URL and a list of its alarms.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;

public class AlarmCategory extends MyTrainObject {
	public AlarmCategory() {
		super(MyTrainPackage.ALARM_CATEGORY);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public void setImageURL(String value) {
		set("imageURL", value);
	}

	/**
	 * Opposite of Alarm.category: adding an alarm here sets its category.
	 */
	@SuppressWarnings("unchecked")
	public EList<Alarm> getAlarms() {
		return (EList<Alarm>) get("alarms");
	}
}
