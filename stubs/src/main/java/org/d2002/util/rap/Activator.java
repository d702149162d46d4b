// Stand-in for the d2002 RAP utility plug-in's Activator: only its shared logger.
package org.d2002.util.rap;

import org.d2002.util.misc.Logger;

public class Activator {
	public static final Logger logger = Logger.getInstance("org.d2002.util.rap");
}
