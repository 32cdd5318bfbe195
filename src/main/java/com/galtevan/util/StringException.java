/*
 * Unchecked exception carrying only a message, needing no throws clause.
 */
package com.galtevan.util;

public class StringException extends RuntimeException {

	public StringException(String message) {
		super(message);
	}
}
