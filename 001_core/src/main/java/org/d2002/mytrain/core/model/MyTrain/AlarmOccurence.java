/*
 * One occurrence of an alarm, holding a name, a last date and a source item, each read and written
 * by feature name.
 */
package org.d2002.mytrain.core.model.MyTrain;

import java.util.Date;

public class AlarmOccurence extends MyTrainObject {
	public AlarmOccurence() {
		super(MyTrainPackage.ALARM_OCCURENCE);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public IdentifiableItem getSource() {
		return (IdentifiableItem) get("source");
	}

	public void setSource(IdentifiableItem value) {
		set("source", value);
	}

	public Date getLast() {
		return (Date) get("last");
	}

	public void setLast(Date value) {
		set("last", value);
	}
}
