package com.galtevan.storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The response cache behind ApiProvider.getCached, on the app's own SQLite database.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void keepsEntriesUntilTheyExpire() {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());

        assertTrue(cache.putCache("stations", "{\"code\":1}"));
        assertEquals("{\"code\":1}", cache.getCache("stations"));

        // The same key is replaced, not added.
        cache.putCache("stations", "{\"code\":2}");
        assertEquals("{\"code\":2}", cache.getCache("stations"));

        // An expiry already in the past hides the entry.
        cache.putCache("old", "x", -1L);
        assertNull(cache.getCache("old"));
        assertNull(cache.getCache("missing"));

        assertTrue(cache.removeCache("stations"));
        assertNull(cache.getCache("stations"));
        assertFalse(cache.removeCache("stations"));
    }
}
