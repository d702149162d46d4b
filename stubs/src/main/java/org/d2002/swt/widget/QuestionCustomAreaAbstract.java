// Stand-in for the d2002 SWT library's custom dialog area with an answer.
package org.d2002.swt.widget;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class QuestionCustomAreaAbstract<T> {
	protected T answer;

	public abstract Control createCustomArea(Composite parent);

	public T getAnswer() {
		return answer;
	}
}
