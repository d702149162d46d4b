// Stand-in for the d2002 utility library's Properties: "K=V" tokens of one line.
package org.d2002.util.misc;

import java.util.HashMap;
import java.util.Map;

public class Properties {
	private final Map<String, String> values = new HashMap<String, String>();

	public Properties(String line, String separator) {
		for (String token : line.split(java.util.regex.Pattern.quote(separator))) {
			int i = token.indexOf('=');
			if (i > 0)
				values.put(token.substring(0, i).trim(), token.substring(i + 1).trim());
		}
	}

	public String getProperty(String key, String defaultValue) {
		return values.getOrDefault(key, defaultValue);
	}
}
