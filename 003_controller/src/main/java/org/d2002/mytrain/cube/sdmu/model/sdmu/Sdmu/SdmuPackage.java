/*
 * Declares the EMF package and both classes when the class loads; Sdmu and Sdmu2 hand SDMU and
 * SDMU2 to their superclass constructor.
 */
package org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The SDMU EMF package, built in code. The measures are not saved.
 */
public class SdmuPackage {
	public static final String eNS_URI = "http://www.d2002.org/mytrain/cube/sdmu";
	/**
	 * Static fields initialise in textual order, so eINSTANCE must stay above the EClasses created
	 * in it.
	 */
	public static final EPackage eINSTANCE = EMFHelper.createPackage("Sdmu", eNS_URI);
	public static final EClass SDMU = EMFHelper.eClass(eINSTANCE, Sdmu.class, MyTrainPackage.IDENTIFIABLE_ITEM, "name", "address", "~connected:EBoolean",
			"~firmware", "~mileage:EDouble", "~speed:EDouble", "~acceleration:EDouble", "~errorCode:EInt", "~sampleCount:EInt", "wheelDiameter:EDouble");
	/**
	 * Inherits every SDMU feature and adds none.
	 */
	public static final EClass SDMU2 = EMFHelper.eClass(eINSTANCE, Sdmu2.class, SDMU);
}
