package org.d2002.mytrain.core.model.MyTrain;

import java.util.UUID;

import org.eclipse.emf.ecore.EClass;

public class IdentifiableItem extends MyTrainObject {
	public IdentifiableItem() {
		this(MyTrainPackage.IDENTIFIABLE_ITEM);
	}

	/** A new item gets a unique id; a loaded one then takes its stored id. */
	protected IdentifiableItem(EClass eClass) {
		super(eClass);
		setId(UUID.randomUUID().toString());
	}

	public String getId() {
		return (String) get("id");
	}

	public void setId(String value) {
		set("id", value);
	}
}
