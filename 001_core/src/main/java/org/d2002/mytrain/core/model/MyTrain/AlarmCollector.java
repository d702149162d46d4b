/*
 * Root of the alarm model, holding the alarm categories as its children.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;

public class AlarmCollector extends MyTrainObject {
	public AlarmCollector() {
		super(MyTrainPackage.ALARM_COLLECTOR);
	}

	@SuppressWarnings("unchecked")
	public EList<AlarmCategory> getCategories() {
		return (EList<AlarmCategory>) get("categories");
	}
}
