/*
 * Base wheel adapter that supplies no empty-item view and keeps registered data-set observers.
 */
package com.galtevan.base.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractWheelAdapter implements MyWheelViewAdapter {
    
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }
    
    /**
     * Created on first registration; unregistering before then does nothing, and the same observer
     * can be added twice.
     */
    private List<DataSetObserver> observers;
    
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
    
}
