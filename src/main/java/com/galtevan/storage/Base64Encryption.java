/*
 * Empty package-private class declared as an Encryption implementation.
 */
package com.galtevan.storage;

class Base64Encryption implements Encryption {
}
