/*
 * Builds the object container controllers a plug-in contributes.
 */
package org.d2002.mytrain.core.manager.model.objectcontainer2;

import java.util.List;

public interface IObjectContainerFactory {
	List<IObjectContainerController> createObjectContainers();
}
