/*
 * Combines the controller, editor view and menu factory roles a decoder kind provides, typed by
 * the decoder model and its DecoderController subclass.
 */
package org.d2002.mytrain.cube.dcc.controller.decoder;

import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.d2002.mytrain.core.manager.factory.IControllerFactory;
import org.d2002.mytrain.core.manager.factory.IMenuContributorFactory;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Decoder;

public interface IDecoderFactory<M extends Decoder, C extends DecoderController> extends IControllerFactory<M, C>, IEMFObjectEditorViewFactory<M>,
		IMenuContributorFactory<M> {
}
