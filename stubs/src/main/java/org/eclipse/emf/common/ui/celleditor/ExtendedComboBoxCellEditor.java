// Stand-in for EMF's ExtendedComboBoxCellEditor (its RAP build is not on Maven Central): only
// createItems.
package org.eclipse.emf.common.ui.celleditor;

import java.text.Collator;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;

public class ExtendedComboBoxCellEditor {
	/** The labels of the list's objects; when sorted, the list itself is sorted too, so indexes match. */
	@SuppressWarnings("unchecked")
	public static String[] createItems(List<?> list, final ILabelProvider labelProvider, boolean sorted) {
		if (sorted)
			Collections.sort((List<Object>) list, (a, b) -> Collator.getInstance().compare(labelProvider.getText(a), labelProvider.getText(b)));
		String[] items = new String[list.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = labelProvider.getText(list.get(i));
		return items;
	}
}
