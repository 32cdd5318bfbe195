/*
 * Wheel adapter over a map keyed by positions 0..size-1, whose date strings are shown as they are
 * or replaced by a relative-day label.
 */
package com.galtevan.base.wheel;

import com.galtevan.util.DateUtil;

import java.util.HashMap;

public class MapWheelAdapter implements WheelAdapter {

	// items
	private HashMap<Integer, String> map;

	public MapWheelAdapter(HashMap<Integer, String> map) {
		this.map = map;
	}

	@Override
	public int getItemsCount() {
		return map.size();
	}

	@Override
	public String getItem(int index) {
		String dateKey = "";
		// An index outside 0..size-1 returns the empty string; a key missing inside that range
		// returns null.
		if (map != null && index >= 0 && index <= map.size() - 1) {
			dateKey = map.get(index);
			try {
                try {
                    String label = DateUtil.getDayLabel(dateKey);
                    // Only the labels 今天, 明天 and 后天 (today, tomorrow, day after) replace the date;
                    // any other label or any thrown error keeps the original string.
                    if (label.equals("今天") || label.equals("明天") || label.equals("后天")) {
                        dateKey = label;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
		}
		return dateKey;
	}

	@Override
	public int getMaxItemsCount() {
		return map.size();
	}
}
