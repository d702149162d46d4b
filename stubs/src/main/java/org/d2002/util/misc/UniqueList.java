// Stand-in for the d2002 utility library's UniqueList: a list that keeps each element once.
package org.d2002.util.misc;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class UniqueList<T> extends ArrayList<T> {
	@Override
	public boolean add(T element) {
		return !contains(element) && super.add(element);
	}
}
