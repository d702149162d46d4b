/*
 * A JFace menu manager built with a text, adding nothing to it.
 */
package org.d2002.mytrain.core.emf.actionbarcontributor;

import org.eclipse.jface.action.MenuManager;

public class MyTrainMenuManager extends MenuManager {
	public MyTrainMenuManager(String text) {
		super(text);
	}
}
