/*
 * Keeps a process-wide map of softly referenced values that the collector may clear under memory
 * pressure.
 */
package com.galtevan.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ReferenceQueueUtils {
	public static HashMap<String,SoftReference<Object>> cache=new HashMap<String,SoftReference<Object>>();
	public static Object getCached(String key) {
		// Returns null both for an unknown key and for a cleared reference.
		SoftReference<Object> sr=cache.get(key);
		if (sr==null){
			return null;
		} else {
			//强引用会阻止GC
			return sr.get();
		}
	}
	public static void putCached(String key,Object value) {
		SoftReference<Object> sr=new SoftReference<Object>(value);
		cache.put(key, sr);
	}
}
