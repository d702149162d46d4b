/*
 * Links the Sdmu model to the platform: FactoryManager asks it for the controller of an Sdmu or
 * Sdmu2, and for the actions that controller adds to menus and toolbars, and it also declares the
 * container the SDMU objects live in. Menu and toolbar code fetch the model's controller from
 * FactoryManager and show, in ACTIONS order, each action that controller returns; an id with no
 * action is skipped.
 */
package org.d2002.mytrain.cube.sdmu.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.manager.factory.AbstractController;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.IControllerFactory;
import org.d2002.mytrain.core.manager.factory.IMenuContributorFactory;
import org.d2002.mytrain.core.manager.factory.IToolBarManager4;
import org.d2002.mytrain.core.manager.factory.UML;
import org.d2002.mytrain.core.manager.factory.UTBL;
import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.cube.sdmu.controller.Sdmu1Controller;
import org.d2002.mytrain.cube.sdmu.controller.Sdmu2Controller;
import org.d2002.mytrain.cube.sdmu.controller.SdmuXController;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu;
import org.d2002.mytrain.cube.sdmu.model.sdmu.Sdmu.Sdmu2;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;

/**
 * Builds the SDMU controllers, contributes their actions and holds the SDMU container.
 */
public class SdmuFactory implements IControllerFactory<Sdmu, AbstractController<?>>, IMenuContributorFactory<Sdmu>, IObjectContainerFactory {
	public static final String OBJECT_CONTAINER_ID = "Sdmu";
	/**
	 * This order is the order the actions appear in; the menu test expects all five from an
	 * Sdmu1Controller.
	 */
	private static final String[] ACTIONS = { Sdmu1Controller.ACTION_PEERING, Sdmu1Controller.ACTION_CONNECT, Sdmu1Controller.ACTION_DISCONNECT,
			SdmuXController.ACTION_RESETDISTANCE, SdmuXController.ACTION_RESETERROR };

	@Override
	public List<Class<Sdmu>> getClassSupported() {
		return Arrays.asList(Sdmu.class);
	}

	@Override
	public AbstractController<?> createController(Sdmu model) {
		// Sdmu2 must be tested first because it extends Sdmu; any other Sdmu gets an
		// Sdmu1Controller.
		return model instanceof Sdmu2 ? new Sdmu2Controller((Sdmu2) model) : new Sdmu1Controller(model);
	}

	@Override
	public void contributeToMenu(IContributionManager manager, Sdmu model, UML location) {
		AbstractController<?> controller = FactoryManager.getInstance().getController(model, true);
		// Each insertBefore places the action directly before the edit group, so successive
		// inserts keep ACTIONS order ahead of it.
		for (String id : ACTIONS)
			if (controller.getAction(id) != null)
				manager.insertBefore("edit", controller.getAction(id));
	}

	@Override
	public void contributeToToolBar(IToolBarManager4 manager, Sdmu model, UTBL location) {
		AbstractController<?> controller = FactoryManager.getInstance().getController(model, true);
		// Toolbar actions are appended after any items already there, in ACTIONS order.
		for (String id : ACTIONS) {
			IAction action = controller.getAction(id);
			if (action != null)
				manager.add(action);
		}
	}

	/** An anonymous subclass, so that the default data is found in this bundle. */
	@Override
	public List<IObjectContainerController> createObjectContainers() {
		return Arrays.asList(new FolderedObjectContainerController("cube/Sdmu", OBJECT_CONTAINER_ID, "SDMU", null) {
		});
	}
}
