/*
 * A named identifiable item with its own list of items, so folders nest; migrate builds one per
 * path segment.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.eclipse.emf.common.util.EList;

public class ObjectFolder extends IdentifiableItem {
	public ObjectFolder() {
		super(MyTrainPackage.OBJECT_FOLDER);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	@SuppressWarnings("unchecked")
	public EList<IdentifiableItem> getItems() {
		return (EList<IdentifiableItem>) get("items");
	}
}
