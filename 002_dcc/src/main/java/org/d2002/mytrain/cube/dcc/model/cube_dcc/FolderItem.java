/*
 * Base for the package's named items: name is read and written under the feature name "name".
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.emf.ecore.EClass;

public class FolderItem extends IdentifiableItem {
	protected FolderItem(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}
}
