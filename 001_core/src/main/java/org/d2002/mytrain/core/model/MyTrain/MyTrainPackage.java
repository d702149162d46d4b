/*
 * Builds the MyTrain EPackage in code: one EClass per model class, with attribute names given as
 * strings, plus ":" and a type name where given. Fields initialise in textual order, so the
 * package exists before any class and IDENTIFIABLE_ITEM before OBJECT_FOLDER uses it. The static
 * block then adds the references once all classes exist. Model constructors read these constants,
 * so this class initialises before any model object.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The core MyTrain EMF package, built in code.
 */
public class MyTrainPackage {
	public static final String eNS_URI = "http://www.d2002.org/mytrain/core";
	public static final EPackage eINSTANCE = EMFHelper.createPackage("MyTrain", eNS_URI);
	public static final EClass IDENTIFIABLE_ITEM = EMFHelper.eClass(eINSTANCE, IdentifiableItem.class, null, "id", "generated:EBoolean");
	public static final EClass OBJECT_CONTAINER = EMFHelper.eClass(eINSTANCE, ObjectContainer.class, null);
	/**
	 * The IdentifiableItem constructor sets "id" on every folder, so this class must expose an id
	 * feature through IDENTIFIABLE_ITEM.
	 */
	public static final EClass OBJECT_FOLDER = EMFHelper.eClass(eINSTANCE, ObjectFolder.class, IDENTIFIABLE_ITEM, "name");
	public static final EClass ALARM_COLLECTOR = EMFHelper.eClass(eINSTANCE, AlarmCollector.class, null);
	public static final EClass ALARM_CATEGORY = EMFHelper.eClass(eINSTANCE, AlarmCategory.class, null, "name", "imageURL");
	public static final EClass ALARM = EMFHelper.eClass(eINSTANCE, Alarm.class, null, "name", "type", "groupName");
	public static final EClass ALARM_OCCURENCE = EMFHelper.eClass(eINSTANCE, AlarmOccurence.class, null, "name", "last:EDate");
	public static final EClass ALARM_CLASS = EMFHelper.eClass(eINSTANCE, AlarmClass.class, null, "id", "name", "description", "clearable:EBoolean", "autoDeleted:EBoolean");

	static {
		EMFHelper.reference(OBJECT_CONTAINER, "items", IDENTIFIABLE_ITEM, true, true);
		EMFHelper.reference(OBJECT_FOLDER, "items", IDENTIFIABLE_ITEM, true, true);
		EMFHelper.reference(ALARM_COLLECTOR, "categories", ALARM_CATEGORY, true, true);
		EReference alarms = EMFHelper.reference(ALARM_CATEGORY, "alarms", ALARM, true, true);
		EReference category = EMFHelper.reference(ALARM, "category", ALARM_CATEGORY, false, false);
		// Made each other's opposite, so EMF keeps both ends in step: adding an alarm to a
		// category's alarms sets its category, and the reverse.
		alarms.setEOpposite(category);
		category.setEOpposite(alarms);
		EMFHelper.reference(ALARM, "occurences", ALARM_OCCURENCE, true, true);
		EMFHelper.reference(ALARM_OCCURENCE, "source", IDENTIFIABLE_ITEM, false, false);
	}
}
