/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.galtevan.base.widget.cittpicker.model;

public class LocateState{
}
