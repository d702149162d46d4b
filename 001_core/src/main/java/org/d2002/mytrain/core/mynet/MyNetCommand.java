/*
 * Lists the MyNet command names with the number of parameters each one takes, and checks a
 * parameter array against that count before a message is built.
 */
package org.d2002.mytrain.core.mynet;

import org.d2002.util.misc.Misc;
import org.eclipse.core.runtime.Assert;

public enum MyNetCommand {
	KNOCK(0),
	WHOSTHERE(1),
	IAM(3),
	GOAWAY(0),
	ENTER(0);
	private int paramCount;

	MyNetCommand(int paramCount) {
		this.paramCount = paramCount;
	}

	public int getParamCount() {
		return this.paramCount;
	}

	/**
	 * Fails through Assert when the length differs, so IAM given two values raises an error naming
	 * 3 and the two values joined by commas; a null array fails on params.length.
	 */
	public void checkParamCount(String[] params) {
		Assert.isTrue(params.length == this.paramCount,
				new StringBuilder("MyNet command takes ").append(paramCount).append(" parameters and not ").append(
						Misc.join(",", params)).toString());
	}
}
