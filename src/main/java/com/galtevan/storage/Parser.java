/*
 * Package-private interface with no methods, implemented by GsonParser and required by
 * CacheEncoder.
 */
package com.galtevan.storage;

interface Parser {
}
