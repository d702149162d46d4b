package org.d2002.mytrain.cube.dcc.model.cube_dcc;

import org.d2002.mytrain.core.model.MyTrain.IdentifiableItem;
import org.eclipse.emf.common.util.EList;

/**
 * The old grouping of decoders, migrated into object folders.
 */
public class Folder extends FolderItem {
	public Folder() {
		super(Cube_dccPackage.Literals.FOLDER);
	}

	@SuppressWarnings("unchecked")
	public EList<IdentifiableItem> getItems() {
		return (EList<IdentifiableItem>) get("items");
	}
}
