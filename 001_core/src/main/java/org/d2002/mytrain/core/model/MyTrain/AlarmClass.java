/*
 * Write-only accessors for an alarm class: id, name, description, and the clearable and
 * autoDeleted flags stored as EBoolean features.
 */
package org.d2002.mytrain.core.model.MyTrain;

public class AlarmClass extends MyTrainObject {
	public AlarmClass() {
		super(MyTrainPackage.ALARM_CLASS);
	}

	public void setId(String value) {
		set("id", value);
	}

	public void setName(String value) {
		set("name", value);
	}

	public void setDescription(String value) {
		set("description", value);
	}

	public void setClearable(boolean value) {
		set("clearable", value);
	}

	public void setAutoDeleted(boolean value) {
		set("autoDeleted", value);
	}
}
