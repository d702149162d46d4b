/*
 * A factory that builds the controller for a supported model.
 */
package org.d2002.mytrain.core.manager.factory;

public interface IControllerFactory<M, C extends AbstractController<?>> extends IFactory<M> {
	C createController(M model) throws Exception;
}
