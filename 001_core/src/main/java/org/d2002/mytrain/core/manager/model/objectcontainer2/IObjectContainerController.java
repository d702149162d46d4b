package org.d2002.mytrain.core.manager.model.objectcontainer2;

import org.d2002.mytrain.core.model.MyTrain.ObjectContainer;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Owns one object container: its items, kept in the data folder.
 */
public interface IObjectContainerController {
	String getId();

	String getName();

	ImageDescriptor getImageDescriptor();

	ObjectContainer getModel();
}
