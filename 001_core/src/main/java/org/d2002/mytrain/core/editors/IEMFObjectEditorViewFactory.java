package org.d2002.mytrain.core.editors;

import org.d2002.mytrain.core.manager.factory.IFactory;

/**
 * Adds the editor pages of the models it supports.
 */
public interface IEMFObjectEditorViewFactory<M> extends IFactory<M> {
	void contributeToEMFObjectEditor(M model, EMFObjectEditor parent) throws Exception;
}
