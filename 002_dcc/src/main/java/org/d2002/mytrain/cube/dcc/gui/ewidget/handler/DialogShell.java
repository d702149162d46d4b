/*
 * Opens a dialog-trimmed shell filled by a steel plate in the given colour. Subclasses supply a
 * title control and a content control, which are stacked in one column. Each call to open builds a
 * new shell and returns without waiting, leaving the event loop to the caller.
 */
package org.d2002.mytrain.cube.dcc.gui.ewidget.handler;

import org.d2002.swt.widget.steelseries4rap.EnumSteelBackgroundColor;
import org.d2002.swt.widget.steelseries4rap.SteelPlate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog shell on a steel plate: a title over a content.
 */
public abstract class DialogShell {
	private final Display display;
	private final EnumSteelBackgroundColor color;

	public DialogShell(Display display, EnumSteelBackgroundColor color) {
		this.display = display;
		this.color = color;
	}

	protected abstract Control createTitle(Composite parent);

	protected abstract Control createContent(Composite parent);

	public Shell open(boolean modal) {
		// modal adds APPLICATION_MODAL. Otherwise the shell is modeless.
		Shell shell = new Shell(display, SWT.DIALOG_TRIM | (modal ? SWT.APPLICATION_MODAL : SWT.NONE));
		shell.setLayout(new FillLayout());
		SteelPlate plate = new SteelPlate(shell, SWT.NONE);
		plate.setBackgroundColor(color);
		// INHERIT_FORCE makes every child, even one with its own background, draw the plate's
		// background.
		plate.setBackgroundMode(SWT.INHERIT_FORCE);
		plate.setLayout(new GridLayout(1, false));
		createTitle(plate);
		createContent(plate);
		// The size is fixed rather than computed from the title and content.
		shell.setSize(500, 160);
		shell.open();
		return shell;
	}
}
