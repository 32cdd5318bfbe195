/*
 * Returns its argument unchanged, throwing a message-less NullPointerException on null.
 */
package com.galtevan.util;

public class Util {

	public static <T> T requireNonNull(T obj) {
		if (obj == null)
			throw new NullPointerException();
		return obj;
	}

}
