/*
 * Declares an empty interface in this package with no members.
 */
package com.galtevan.base.http;

public interface UrlStruct {
}
