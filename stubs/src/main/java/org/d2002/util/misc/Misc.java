// Stand-in for the d2002 utility library's Misc helpers, written from their callers.
package org.d2002.util.misc;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Misc {
	public static InetAddress getInetAddressByName(String name) {
		try {
			return InetAddress.getByName(name);
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String join(String separator, String[] items) {
		return String.join(separator, items);
	}

	public static <T> T Nz(T value, T ifNull) {
		return value == null ? ifNull : value;
	}
}
