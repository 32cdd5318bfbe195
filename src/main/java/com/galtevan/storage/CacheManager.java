/*
 * A process-wide singleton that stores string content under a key in the DB_CACHE table with an
 * expiry, reads it back while it is still fresh, and deletes it. getInstance(Context) must run
 * before the no-argument getInstance, which throws until then. Each put, get and remove opens a
 * new DatabaseHelperOrmlite on the application context and closes it in a finally block. The three
 * methods are synchronized on the instance, so their database work never interleaves.
 */
package com.galtevan.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.galtevan.storage.model.DbCache;
import com.galtevan.util.L;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 缓存
 */
public class CacheManager {

    // single instance
    private static volatile CacheManager instance;
    private final Encoder encoder;
    private final Encryption encryption;
    private final Context appContext;
    private final boolean enabled = false;

    private CacheManager(Context context) {
        CacheUtils.requireNotNull("context", context);
        // Only the application context is kept, because the singleton lives for the whole process
        // and builds every helper from this context.
        appContext = context.getApplicationContext();
        Parser parser = new GsonParser(new Gson());
        encoder = new CacheEncoder(parser);
        encryption = new Base64Encryption();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance. The context passed on any later call is ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    public static CacheManager getInstance() {
        if (instance == null)
            throw new RuntimeException("instance has not instantiate");
        return instance;
    }

    public boolean putCache(String key, String content) {
        return putCache(key, content, null);
    }

    /**
     * @param expires 缓存时间（秒），为空时使用默认值
     */
    public synchronized boolean putCache(String key, String content, Long expires) {
        L.debug("CacheManager putCache");
        // A null expiry uses DbCache's default, which is already in milliseconds. Otherwise
        // seconds become milliseconds, so 60 is stored as 60000.
        if (expires == null)
            expires = DbCache.DEFAULT_EXPIRES_MILLIS;
        else
            expires *= 1000;
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(appContext);
        final DbCache cache = new DbCache(key, content, expires);
        try {
            // CACHE_KEY is the primary key, so createOrUpdate replaces an existing row with the
            // same key instead of adding a second one.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    helper.getCacheDao().createOrUpdate(cache);
                    return null;
                }
            });
            return true;
        } catch (Exception e) {
            L.debug(e.getMessage());
            return false;
        } finally {
            closeHelper(helper);
        }
    }

    public synchronized String getCache(String key) {
        L.debug("CacheManager getCache");
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(appContext);
        Dao<DbCache, Integer> cacheDao = null;
        List<DbCache> caches = null;
        try {
            cacheDao = helper.getCacheDao();
            caches = cacheDao.queryForEq("CACHE_KEY", key);
            Date now = new Date();
            if (caches != null && caches.size() != 0) {
                DbCache cache = caches.get(0);
                // Both values are in milliseconds. For example, created 1,000,000 with expires
                // 60,000 gives 1,060,000; at a current time of 1,070,000 the entry counts as
                // expired and null is returned. The expired row stays in the table.
                if (cache.getCreatedSeconds() + cache.getExpires() < now.getTime())
                    return null;
            }
        } catch (Exception e) {
            L.debug(e.getMessage());
        } finally {
            closeHelper(helper);
        }
        // When the query threw, caches is still null and the result is null. A missing key also
        // gives null.
        return (caches == null || caches.size() == 0) ? null : caches.get(0).getContent();
    }

    public synchronized boolean removeCache(String key) {
        boolean result = false;
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(appContext);
        try {
            // The DAO is typed with a String id here to match the String primary key. deleteById
            // returns the number of rows removed, and only exactly one counts as success.
            Dao<DbCache, String> cacheDao = helper.getDao(DbCache.class);
            int line = cacheDao.deleteById(key);
            if (line == 1) result = true;
        } catch (Exception e) {
            L.debug(e.getMessage());
            return false;
        } finally {
            closeHelper(helper);
        }
        return result;
    }

    /**
     * Closes the helper only while it is still open, so calling this on a closed or null helper
     * does nothing.
     */
    public void closeHelper(OrmLiteSqliteOpenHelper helper) {
        if (helper != null && helper.isOpen())
            helper.close();
    }
}
