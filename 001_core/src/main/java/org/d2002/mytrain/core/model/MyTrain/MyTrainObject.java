package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * Base of the model classes: their accessors read and write the features by name.
 */
public abstract class MyTrainObject extends DynamicEObjectImpl {
	protected MyTrainObject(EClass eClass) {
		super(eClass);
	}

	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}
}
