/*
 * A lazy singleton that loads factory objects from the extension registry once. It then hands each
 * request to the factories that implement the requested interface and support the model's class.
 * Controllers are made by the first matching controller factory and cached per model. Editor,
 * menu, toolbar and widget contributions call every matching factory in list order.
 */
package org.d2002.mytrain.core.manager.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.editors.IEMFObjectEditorViewFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.action.IContributionManager;

/**
 * Holds the factories contributed by the plug-ins (extension point "factories") and routes each
 * contribution to the factories supporting the model's class.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class FactoryManager {
	public static final String EXTENSION_POINT = Activator.PLUGIN_ID + ".factories";
	private static FactoryManager instance;
	private final List<Object> factories = new ArrayList<Object>();
	private final Map<Object, AbstractController<?>> controllers = new HashMap<Object, AbstractController<?>>();

	public static synchronized FactoryManager getInstance() {
		if (instance == null)
			instance = new FactoryManager();
		return instance;
	}

	private FactoryManager() {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		// With no registry the list starts empty, and factories then come only through addFactory.
		if (registry == null)
			return;
		for (IConfigurationElement element : registry.getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				// A factory that fails to load is logged and skipped, so the rest still load.
				addFactory(element.createExecutableExtension("class"));
			} catch (Exception e) {
				Activator.logger.error(e);
			}
		}
	}

	public void addFactory(Object factory) {
		factories.add(factory);
	}

	public List<Object> getFactories() {
		return factories;
	}

	/** The factories of that type supporting the model's class (all of them for a null model). */
	private <F> List<F> getFactories(Class<F> type, Object model) {
		List<F> res = new ArrayList<F>();
		// A factory of the type is cast to IFactory to test support. It matches when any supported
		// class accepts the model, so a subclass instance matches a factory for its superclass.
		for (Object factory : factories)
			if (type.isInstance(factory) && (model == null || supports((IFactory<?>) factory, model)))
				res.add((F) factory);
		return res;
	}

	private static boolean supports(IFactory<?> factory, Object model) {
		for (Class<?> supported : factory.getClassSupported())
			if (supported.isInstance(model))
				return true;
		return false;
	}

	public synchronized AbstractController<?> getController(Object model, boolean create) {
		// Keys use the model's equals and hashCode; for EMF objects this is identity, so each
		// object gets its own controller.
		AbstractController<?> controller = controllers.get(model);
		if (controller == null && create && model != null) {
			// Only the first supporting factory is tried. If it throws, null is cached, but get
			// also returns null for that entry, so the next call tries again.
			for (IControllerFactory factory : getFactories(IControllerFactory.class, model)) {
				try {
					controller = factory.createController(model);
				} catch (Exception e) {
					Activator.logger.error(e);
				}
				controllers.put(model, controller);
				break;
			}
		}
		return controller;
	}

	/** Returns false when no factory contributes to that model. */
	public boolean contributeToEMFObjectEditor(Object model, EMFObjectEditor editor) throws Exception {
		List<IEMFObjectEditorViewFactory> list = getFactories(IEMFObjectEditorViewFactory.class, model);
		for (IEMFObjectEditorViewFactory factory : list)
			factory.contributeToEMFObjectEditor(model, editor);
		// True as soon as one factory supports the model, even if it added no page.
		return !list.isEmpty();
	}

	public void contributeToMenu(IContributionManager manager, Object model, UML location) {
		for (IMenuContributorFactory factory : getFactories(IMenuContributorFactory.class, model))
			factory.contributeToMenu(manager, model, location);
	}

	public void contributeToToolBar(IToolBarManager4 manager, Object model, UTBL location) {
		for (IMenuContributorFactory factory : getFactories(IMenuContributorFactory.class, model))
			factory.contributeToToolBar(manager, model, location);
	}

	public void createGraphicalControl(ISWTControlFactory.UWL location, Object model, UWLInceptionManager manager) {
		for (ISWTControlFactory factory : getFactories(ISWTControlFactory.class, model))
			factory.createGraphicalControl(location, model, manager);
	}
}
