/*
 * Empty class that declares no constants or other members.
 */
package com.galtevan.yyt.search;

public class SearchConstant {
}
