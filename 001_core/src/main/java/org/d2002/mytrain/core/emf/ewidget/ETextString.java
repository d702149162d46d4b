package org.d2002.mytrain.core.emf.ewidget;

import java.util.Objects;

import org.d2002.util.misc.Misc;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text bound to a string attribute. Each edit clears the decoration, then stringToValue gives
 * the value to store; its exception shows as an error decoration and nothing is stored.
 */
public class ETextString extends Text implements IEWidget {
	private final EBinder binder = new EBinder(this, this::refresh);
	private final EAttribute attribute;
	private boolean refreshing;

	public ETextString(Composite parent, int style, EAttribute attribute) {
		super(parent, style);
		this.attribute = attribute;
		addListener(SWT.Modify, event -> modified());
	}

	public EBinder getBinder() {
		return binder;
	}

	protected String stringToValue(String value) throws Exception {
		return value;
	}

	private void modified() {
		if (refreshing || binder.getModel() == null)
			return;
		binder.clearDecoration();
		try {
			String value = stringToValue(getText());
			if (!Objects.equals(value, binder.getModel().eGet(attribute)))
				binder.getModel().eSet(attribute, value);
		} catch (Exception e) {
			binder.decorate(SWT.ICON_ERROR, e.getMessage());
		}
	}

	private void refresh() {
		String value = binder.getModel() == null ? "" : Misc.Nz((String) binder.getModel().eGet(attribute), "");
		if (!value.equals(getText()) && !isFocusControl()) {
			refreshing = true;
			setText(value);
			refreshing = false;
		}
	}

	@Override
	protected void checkSubclass() {
	}
}
