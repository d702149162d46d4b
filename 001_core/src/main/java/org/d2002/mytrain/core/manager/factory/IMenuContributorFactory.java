/*
 * A factory adding items for a supported model to a menu or toolbar at a given location.
 */
package org.d2002.mytrain.core.manager.factory;

import org.eclipse.jface.action.IContributionManager;

public interface IMenuContributorFactory<M> extends IFactory<M> {
	void contributeToMenu(IContributionManager manager, M model, UML location);

	void contributeToToolBar(IToolBarManager4 manager, M model, UTBL location);
}
