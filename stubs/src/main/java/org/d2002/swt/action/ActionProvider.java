// Stand-in for the d2002 SWT library's ActionProvider: only the action id helper.
package org.d2002.swt.action;

public class ActionProvider {
	public static String createId(Class<?> owner, String name) {
		return owner.getName() + "." + name;
	}
}
