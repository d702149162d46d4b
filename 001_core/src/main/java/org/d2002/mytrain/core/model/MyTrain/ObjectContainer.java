/*
 * Root object of a container file: a list of identifiable items, folders among them.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;

public class ObjectContainer extends MyTrainObject {
	public ObjectContainer() {
		super(MyTrainPackage.OBJECT_CONTAINER);
	}

	@SuppressWarnings("unchecked")
	public EList<IdentifiableItem> getItems() {
		return (EList<IdentifiableItem>) get("items");
	}
}
