/*
 * A JFace toolbar manager type with no members of its own.
 */
package org.d2002.mytrain.core.manager.factory;

import org.eclipse.jface.action.IToolBarManager;

public interface IToolBarManager4 extends IToolBarManager {
}
