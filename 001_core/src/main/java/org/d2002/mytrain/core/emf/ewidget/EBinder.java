/*
 * Keeps one model object and one owner control. An EMF adapter on the model schedules the
 * refresher, setModel passes the model down to nested E-widgets, and disposing the owner detaches
 * the adapter. It also manages an optional decoration on the owner, whose error icon is what
 * hasError reports.
 */
package org.d2002.mytrain.core.emf.ewidget;

import java.util.function.Consumer;

import org.d2002.swt.widget.ControlDecoration2;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Binds an owner control to a model object: setModel reaches every E-widget inside the owner, and
 * the owner is refreshed each time the model changes (on its UI thread).
 */
public class EBinder {
	private Control owner;
	private final Runnable refresher;
	private EObject model;
	private ControlDecoration2 decoration;
	private int decorationIcon;
	private final Adapter adapter = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification notification) {
			// Touch notifications change no value, so they cause no refresh.
			if (!notification.isTouch())
				refreshLater();
		}
	};

	public EBinder(Control owner, Runnable refresher) {
		this.refresher = refresher;
		setOwner(owner);
	}

	/** Form pages get their owner once their content is built. */
	public void setOwner(Control owner) {
		this.owner = owner;
		if (owner != null)
			owner.addDisposeListener(event -> {
				if (model != null)
					model.eAdapters().remove(adapter);
			});
	}

	public EObject getModel() {
		return model;
	}

	public void setModel(EObject model) {
		// The adapter leaves the previous model, so one binder listens to only one model at a
		// time.
		if (this.model != null)
			this.model.eAdapters().remove(adapter);
		this.model = model;
		if (model != null)
			model.eAdapters().add(adapter);
		// Each reached widget's own setModel walks its own children, which is why forEachWidget
		// stops at E-widgets.
		if (owner instanceof Composite)
			forEachWidget((Composite) owner, widget -> widget.getBinder().setModel(model));
		refresh();
	}

	/** The E-widgets inside the composite, not those inside an E-widget. */
	public static void forEachWidget(Composite composite, Consumer<IEWidget> action) {
		for (Control child : composite.getChildren())
			if (child instanceof IEWidget)
				action.accept((IEWidget) child);
			else if (child instanceof Composite)
				forEachWidget((Composite) child, action);
	}

	private void refresh() {
		if (owner != null && !owner.isDisposed())
			refresher.run();
	}

	private void refreshLater() {
		if (owner == null || owner.isDisposed())
			return;
		// On the owner's UI thread the refresh runs at once; from any other thread it is queued
		// with asyncExec, since SWT widgets may be touched only on their display thread.
		if (Display.getCurrent() == owner.getDisplay())
			refresh();
		else
			owner.getDisplay().asyncExec(this::refresh);
	}

	public void decorate(int swtIcon, String text) {
		if (decoration == null)
			decoration = new ControlDecoration2(owner, SWT.LEFT | SWT.TOP);
		decoration.setType(swtIcon);
		decorationIcon = swtIcon;
		decoration.setDescriptionText(text);
		decoration.show();
	}

	public void clearDecoration() {
		if (decoration != null)
			decoration.hide();
	}

	public boolean isDecorated() {
		return decoration != null && decoration.isVisible();
	}

	public boolean hasError() {
		// Only a visible decoration with the SWT error icon counts; a warning or a hidden one does
		// not.
		return isDecorated() && decorationIcon == SWT.ICON_ERROR;
	}
}
