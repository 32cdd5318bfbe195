/*
 * Declares an empty class with no fields or methods.
 */
package com.galtevan.util;

public class StatusBarUtils {
}
