/*
 * Plugs the NMRA command station model into the application's factory system. It creates the
 * controller for a model and adds a form page to the object editor. It also puts the controller's
 * four actions (activate, deactivate, power on, power off) into menus and toolbars. The menu and
 * toolbar contributions look up the model's controller through FactoryManager instead of creating
 * one.
 */
package org.d2002.mytrain.cube.dcc.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.ISWTControlFactory;
import org.d2002.mytrain.core.manager.factory.IToolBarManager4;
import org.d2002.mytrain.core.manager.factory.UML;
import org.d2002.mytrain.core.manager.factory.UTBL;
import org.d2002.mytrain.core.manager.factory.UWLInceptionManager;
import org.d2002.mytrain.cube.dcc.controller.commandstation.AbstractCommandStationController;
import org.d2002.mytrain.cube.dcc.controller.commandstation.CommandStationControllerNMRA;
import org.d2002.mytrain.cube.dcc.controller.commandstation.ICommandStationFactory;
import org.d2002.mytrain.cube.dcc.gui.emfformpages.CommandStationFormPage;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.nmra.CommandStationNMRA;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.IContributionManager;

public class CommandStationNMRAFactory implements ICommandStationFactory<CommandStationNMRA, CommandStationControllerNMRA>{

	@Override
	public List<Class<CommandStationNMRA>> getClassSupported() {
		return Arrays.asList(CommandStationNMRA.class);
	}
	
	
	@Override 
	public CommandStationControllerNMRA createController(CommandStationNMRA model) throws Exception {
		return new CommandStationControllerNMRA(model);
	}
	
	
	@Override
	public void contributeToEMFObjectEditor(CommandStationNMRA model,
			EMFObjectEditor parent) throws Exception {
		
		// The page is created with an empty id. The model is bound before the page is added to the
		// editor.
		CommandStationFormPage frm1 = new CommandStationFormPage(parent, "", "Command Station");
		frm1.getBinder().setModel(model);
		
		parent.addPage(frm1);
	}
	
	
	@Override
	public void contributeToMenu(IContributionManager manager, CommandStationNMRA model, UML location) {
		// The cast assumes the registered controller for this model is the NMRA one; the assertion
		// fails fast if no controller is returned.
		CommandStationControllerNMRA controller = (CommandStationControllerNMRA) FactoryManager.getInstance().getController(model, true);  
		Assert.isNotNull(controller);
		// Each action is inserted directly before the "edit" entry, so the four keep this order
		// and all sit ahead of it.
		manager.insertBefore("edit", controller.getAction(AbstractCommandStationController.ACTION_ACTIVATE));
		manager.insertBefore("edit", controller.getAction(AbstractCommandStationController.ACTION_DEACTIVATE));
		manager.insertBefore("edit", controller.getAction(AbstractCommandStationController.ACTION_POWERON));
		manager.insertBefore("edit", controller.getAction(AbstractCommandStationController.ACTION_POWEROFF));
	}


	@Override
	public void contributeToToolBar(IToolBarManager4 manager, CommandStationNMRA model, UTBL location) {
		CommandStationControllerNMRA controller = (CommandStationControllerNMRA) FactoryManager.getInstance().getController(model, true);
		Assert.isNotNull(controller);
		// On the toolbar the same four actions are appended at the end, in the same order as in
		// the menu.
		manager.add(controller.getAction(AbstractCommandStationController.ACTION_ACTIVATE));
		manager.add(controller.getAction(AbstractCommandStationController.ACTION_DEACTIVATE));
		manager.add(controller.getAction(AbstractCommandStationController.ACTION_POWERON));
		manager.add(controller.getAction(AbstractCommandStationController.ACTION_POWEROFF));
	}


	@Override
	public void createGraphicalControl(ISWTControlFactory.UWL location,
			CommandStationNMRA model, UWLInceptionManager manager) {
		
	}

}
