/*
 * Groups under one type the four factory roles a command station kind provides: controller, editor
 * view, menu contributions and SWT controls, typed by model and controller.
 */
package org.d2002.mytrain.cube.dcc.controller.commandstation;

import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.d2002.mytrain.core.manager.factory.IControllerFactory;
import org.d2002.mytrain.core.manager.factory.IMenuContributorFactory;
import org.d2002.mytrain.core.manager.factory.ISWTControlFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;

public interface ICommandStationFactory<M extends CommandStation, C extends AbstractCommandStationController> extends IControllerFactory<M, C>,
		IEMFObjectEditorViewFactory<M>, IMenuContributorFactory<M>, ISWTControlFactory<M> {
}
