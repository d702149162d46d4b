package org.d2002.mytrain.core.manager.factory;

import java.util.List;

/**
 * A factory contributes to the models of the classes it supports.
 */
public interface IFactory<M> {
	List<Class<M>> getClassSupported();
}
