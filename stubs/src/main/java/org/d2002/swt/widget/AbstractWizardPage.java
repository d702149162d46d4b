// Stand-in for the d2002 SWT library's AbstractWizardPage: a WizardPage naming its next page.
package org.d2002.swt.widget;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;

public abstract class AbstractWizardPage<W> extends WizardPage {
	private String nextPageID;

	public AbstractWizardPage(String id) {
		super(id);
	}

	public void setNextPageID(String nextPageID) {
		this.nextPageID = nextPageID;
	}

	@Override
	public IWizardPage getNextPage() {
		return nextPageID == null ? null : getWizard().getPage(nextPageID);
	}

	/** Called each time the page is shown. */
	protected void showPage(boolean goNext) {
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible)
			showPage(true);
		super.setVisible(visible);
	}
}
