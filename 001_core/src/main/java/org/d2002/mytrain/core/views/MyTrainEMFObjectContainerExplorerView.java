/*
 * Shows each object container from ModelManager as a top-level node, with its items and nested
 * folders below. One content adapter, attached to every container's model, refreshes the whole
 * tree on the UI thread when a reference or a name attribute changes. The selection drives the
 * context menu, rebuilt at each opening, and the view menu and toolbar, rebuilt at each selection
 * change. FactoryManager contributes to them only for EObject selections, and double-click opens
 * EMFObjectEditor.
 */
package org.d2002.mytrain.core.views;

import java.lang.reflect.Proxy;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.factory.FactoryManager;
import org.d2002.mytrain.core.manager.factory.IToolBarManager4;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

/**
 * A tree of the object containers and their items. Double-click opens the editor; the context
 * menu, the view menu and the toolbar carry the factories' actions for the selection.
 */
public class MyTrainEMFObjectContainerExplorerView extends ViewPart {
	public static final String ID = MyTrainEMFObjectContainerExplorerView.class.getName();
	private TreeViewer viewer;
	private EContentAdapter refresher;

	@Override
	public void createPartControl(Composite parent) {
		// SWT.SINGLE makes the first selected element the whole selection, as getSelected assumes.
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				// Ignores the input; the roots are always the current list of containers.
				return ModelManager.getInstance().getObjectContainers().toArray();
			}

			public Object[] getChildren(Object parent) {
				// A container node is its controller, not an EObject, so asking for its children
				// loads its model.
				if (parent instanceof IObjectContainerController)
					return ((IObjectContainerController) parent).getModel().getItems().toArray();
				return parent instanceof ObjectFolder ? ((ObjectFolder) parent).getItems().toArray() : new Object[0];
			}

			public Object getParent(Object element) {
				return null;
			}

			public void inputChanged(org.eclipse.jface.viewers.Viewer viewer, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}

			public boolean hasChildren(Object element) {
				// Calls getChildren, so drawing a node builds its whole child array just to decide
				// on an expand arrow.
				return getChildren(element).length > 0;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Containers show their controller's name; items are labelled by
				// EMFHelper.getText.
				return element instanceof IObjectContainerController ? ((IObjectContainerController) element).getName() : EMFHelper.getText(element);
			}

			@Override
			public Image getImage(Object element) {
				if (element instanceof IObjectContainerController && ((IObjectContainerController) element).getImageDescriptor() != null)
					return JFaceResources.getResources().createImage(((IObjectContainerController) element).getImageDescriptor());
				return null;
			}
		});
		viewer.setInput(ModelManager.getInstance());
		// Items added, removed or renamed anywhere (by a job, too) show at once.
		final Display display = parent.getDisplay();
		refresher = new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				Object feature = notification.getFeature();
				// Only reference changes, which add, remove or move items, and edits of an
				// attribute named name alter the tree; other attribute edits skip the refresh.
				if ((feature instanceof EReference || feature instanceof EAttribute && ((EAttribute) feature).getName().equals("name")) && !display.isDisposed())
					display.asyncExec(() -> {
						// The view may close between posting and running.
						if (!viewer.getControl().isDisposed())
							viewer.refresh();
					});
			}
		};
		for (IObjectContainerController container : ModelManager.getInstance().getObjectContainers())
			container.getModel().eAdapters().add(refresher);
		viewer.addDoubleClickListener(event -> {
			Object selected = getSelected();
			// Controllers are not EObjects, so double-clicking a container row does nothing.
			if (selected instanceof EObject)
				EMFObjectEditor.openEditor((EObject) selected);
		});
		MenuManager contextMenu = new MenuManager();
		// The menu is emptied before each opening and refilled by fillMenu for the current
		// selection.
		contextMenu.setRemoveAllWhenShown(true);
		contextMenu.addMenuListener(manager -> fillMenu(manager, Activator.UML_BROWSER_CONTEXTMENU));
		viewer.getControl().setMenu(contextMenu.createContextMenu(viewer.getControl()));
		viewer.addSelectionChangedListener(event -> updateActionBars());
		getSite().setSelectionProvider(viewer);
	}

	private Object getSelected() {
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	private void fillMenu(IMenuManager manager, org.d2002.mytrain.core.manager.factory.UML location) {
		// Added even without an EObject selection, so the menu always has an edit group.
		manager.add(new Separator("edit"));
		if (getSelected() instanceof EObject)
			FactoryManager.getInstance().contributeToMenu(manager, getSelected(), location);
	}

	private void updateActionBars() {
		IMenuManager menu = getViewSite().getActionBars().getMenuManager();
		// Both bars are cleared first so items of the previous selection do not remain.
		menu.removeAll();
		fillMenu(menu, Activator.UML_BROWSER_PULLDOWNMENU);
		final IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		toolBar.removeAll();
		if (getSelected() instanceof EObject)
			FactoryManager.getInstance().contributeToToolBar((IToolBarManager4) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { IToolBarManager4.class }, (proxy, method, args) -> method.invoke(toolBar, args)), getSelected(),
					Activator.UTBL_BROWSER_PULLDOWNMENU);
		getViewSite().getActionBars().updateActionBars();
	}

	/** The containers are shared by every session: this view stops listening to them. */
	@Override
	public void dispose() {
		for (IObjectContainerController container : ModelManager.getInstance().getObjectContainers())
			container.getModel().eAdapters().remove(refresher);
		super.dispose();
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
