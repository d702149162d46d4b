/*
 * Single shared factory whose methods each return a new instance from the class's no-argument
 * constructor, which binds its EClass from MyTrainPackage.
 */
package org.d2002.mytrain.core.model.MyTrain;

public class MyTrainFactory {
	public static final MyTrainFactory eINSTANCE = new MyTrainFactory();

	public IdentifiableItem createIdentifiableItem() {
		return new IdentifiableItem();
	}

	public AlarmCollector createAlarmCollector() {
		return new AlarmCollector();
	}

	public AlarmCategory createAlarmCategory() {
		return new AlarmCategory();
	}

	public Alarm createAlarm() {
		return new Alarm();
	}

	public AlarmClass createAlarmClass() {
		return new AlarmClass();
	}
}
