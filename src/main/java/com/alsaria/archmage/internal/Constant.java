/*
 * Declares a final class with no fields or methods of its own.
 */
package com.alsaria.archmage.internal;

public final class Constant {
}
