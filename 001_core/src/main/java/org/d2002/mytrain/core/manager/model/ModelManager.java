/*
 * A lazy singleton that collects, once at first use, the object containers created by every
 * registered factory that makes them. It returns itself as resource manager and object container
 * manager, and labels model objects with the shared EMF label provider.
 */
package org.d2002.mytrain.core.manager.model;

import java.util.ArrayList;
import java.util.List;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.eclipse.jface.viewers.ILabelProvider;

/**
 * Holds the object containers of the registered factories. It serves as its own resource manager
 * and object container manager.
 */
public class ModelManager {
	private static ModelManager instance;
	private final List<IObjectContainerController> objectContainers = new ArrayList<IObjectContainerController>();

	public static synchronized ModelManager getInstance() {
		if (instance == null)
			instance = new ModelManager();
		return instance;
	}

	private ModelManager() {
		// Factories added to the factory manager after this runs are not picked up, since the
		// constructor runs only once.
		for (Object factory : FactoryManager.getInstance().getFactories())
			if (factory instanceof IObjectContainerFactory)
				objectContainers.addAll(((IObjectContainerFactory) factory).createObjectContainers());
	}

	public ILabelProvider getLabelProvider() {
		return EMFHelper.getLabelProvider();
	}

	public ModelManager getResourceManager() {
		return this;
	}

	public ModelManager getObjectContainerManager2() {
		return this;
	}

	public List<IObjectContainerController> getObjectContainers() {
		return objectContainers;
	}

	/** The container of that id, else null. */
	public IObjectContainerController getObjectContainerByName(String id) {
		// Linear search in registration order; with duplicate ids the first registered container
		// is returned.
		for (IObjectContainerController container : objectContainers)
			if (container.getId().equals(id))
				return container;
		return null;
	}
}
