// Stand-in for the d2002 utility library's MapList: ordered keys, a list of values per key.
package org.d2002.util.misc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapList<K, V> {
	private final Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

	public void put(K key, V value) {
		map.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
	}

	public Set<K> keySet() {
		return map.keySet();
	}

	public List<V> get(K key) {
		return map.get(key);
	}
}
