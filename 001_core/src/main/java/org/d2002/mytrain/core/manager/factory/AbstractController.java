/*
 * Base controller holding one model and its actions keyed by id.
 */
package org.d2002.mytrain.core.manager.factory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;

/**
 * Controls one model; its actions are made once, when it is created.
 */
public abstract class AbstractController<M> {
	private final M model;
	private final Map<String, IAction> actions = new HashMap<String, IAction>();

	public AbstractController(M model) {
		this.model = model;
		// Runs inside the base constructor, so an override sees subclass fields still unset.
		makeActions();
	}

	protected void makeActions() {
	}

	protected void addAction(IAction action, String id) {
		action.setId(id);
		// A second action with the same id replaces the first.
		actions.put(id, action);
	}

	public IAction getAction(String id) {
		return actions.get(id);
	}

	public M getModel() {
		return model;
	}
}
