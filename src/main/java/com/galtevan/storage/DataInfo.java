/*
 * Empty package-private final class with no fields or methods.
 */
package com.galtevan.storage;

final class DataInfo {
}
