package org.d2002.mytrain.core.emf;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of model objects, and the builder of the MyTrain EMF packages: each EClass is backed by
 * its Java class (a DynamicEObjectImpl), which the package's factory instantiates.
 */
public class EMFHelper {
	private static final ILabelProvider labelProvider = new LabelProvider() {
		@Override
		public String getText(Object element) {
			return EMFHelper.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			return (Image) EMFHelper.getImage(element);
		}
	};

	/** The name attribute of the object when it has one, else its class name; "" for null. */
	public static String getText(Object object) {
		if (object == null)
			return "";
		if (object instanceof EObject) {
			EObject eObject = (EObject) object;
			EStructuralFeature name = eObject.eClass().getEStructuralFeature("name");
			if (name != null && eObject.eGet(name) != null)
				return String.valueOf(eObject.eGet(name));
			return eObject.eClass().getName();
		}
		return object.getClass().getSimpleName();
	}

	/** Model objects carry no image of their own. */
	public static Object getImage(Object object) {
		return null;
	}

	public static ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	public static EPackage createPackage(String name, String nsURI) {
		EPackage ePackage = EcoreFactory.eINSTANCE.createEPackage();
		ePackage.setName(name);
		ePackage.setNsPrefix(name);
		ePackage.setNsURI(nsURI);
		ePackage.setEFactoryInstance(new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				try {
					return (EObject) eClass.getInstanceClass().getConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException(e);
				}
			}
		});
		EPackage.Registry.INSTANCE.put(nsURI, ePackage);
		return ePackage;
	}

	/**
	 * Attributes are given as "name" (a string) or "name:EInt" (an Ecore data type); a leading "~"
	 * makes it transient (not saved), a trailing "*" many-valued.
	 */
	public static EClass eClass(EPackage ePackage, Class<?> instanceClass, EClass superType, String... attributes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(instanceClass.getSimpleName());
		eClass.setInstanceClass(instanceClass);
		if (superType != null)
			eClass.getESuperTypes().add(superType);
		for (String spec : attributes) {
			EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setTransient(spec.startsWith("~"));
			attribute.setUpperBound(spec.endsWith("*") ? -1 : 1);
			attribute.setUnique(false);
			String[] parts = spec.replaceAll("[~*]", "").split(":");
			attribute.setName(parts[0]);
			attribute.setEType(parts.length > 1 ? (EDataType) EcorePackage.eINSTANCE.getEClassifier(parts[1]) : EcorePackage.Literals.ESTRING);
			eClass.getEStructuralFeatures().add(attribute);
		}
		ePackage.getEClassifiers().add(eClass);
		return eClass;
	}

	/** A reference that is not a containment is not saved. */
	public static EReference reference(EClass owner, String name, EClass type, boolean containment, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setTransient(!containment);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
		return reference;
	}
}
