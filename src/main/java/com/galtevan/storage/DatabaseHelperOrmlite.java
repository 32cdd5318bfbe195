/*
 * An OrmLite SQLite helper for the database file lvmm.db3 at schema version 1. onCreate builds the
 * DB_CACHE and DB_HISTORY_CITY tables the first time the file is opened. The two getters return
 * typed DAOs for CacheManager and other callers.
 */
package com.galtevan.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.galtevan.storage.model.DbCache;
import com.galtevan.storage.model.DbHistoryCity;

import java.io.File;
import java.sql.SQLException;

public class DatabaseHelperOrmlite extends OrmLiteSqliteOpenHelper {

    public DatabaseHelperOrmlite(Context context) {
        // The file lives in the app's cache directory, which Android may clear when storage runs
        // low, so stored rows can disappear between runs.
        super(context, context.getCacheDir().getAbsolutePath() + File.separator + "lvmm.db3",
                null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DbCache.class);
            TableUtils.createTable(connectionSource, DbHistoryCity.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is wrapped in a
            // RuntimeException.
            throw new RuntimeException("数据库创建失败", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * Returns null instead of throwing when OrmLite raises SQLException, so callers must handle a
     * null DAO.
     */
    public Dao<DbCache, Integer> getCacheDao() {
        Dao<DbCache, Integer> cacheDao = null;
        try {
            cacheDao = getDao(DbCache.class);
        } catch (SQLException e) {
        }
        return cacheDao;
    }

    public Dao<DbHistoryCity, Integer> getHistoryCityDao() {
        Dao<DbHistoryCity, Integer> historyCityDao = null;
        try {
            historyCityDao = getDao(DbHistoryCity.class);
        } catch (SQLException e) {
        }
        return historyCityDao;
    }
}
