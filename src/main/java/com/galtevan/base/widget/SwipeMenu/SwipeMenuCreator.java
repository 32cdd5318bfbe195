package com.galtevan.base.widget.SwipeMenu;

/**
 * Fills the menu of a new row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
