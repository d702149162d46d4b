package org.d2002.mytrain.cube.dcc.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.cube.dcc.Activator;
import org.eclipse.wb.swt.ResourceManager;

/**
 * The container of the command stations.
 */
public class CommandStationContainerFactory implements IObjectContainerFactory {
	public static final String OBJECT_CONTAINER_ID = "CommandStation";

	/** An anonymous subclass, so that the default data is found in this bundle. */
	@Override
	public List<IObjectContainerController> createObjectContainers() {
		return Arrays.asList(new FolderedObjectContainerController("cube/CommandStations", OBJECT_CONTAINER_ID, "Centrales DCC",
				ResourceManager.getPluginImageDescriptor(Activator.PLUGIN_ID, "icons/dcc/TRAIN32.PNG")) {
		});
	}
}
