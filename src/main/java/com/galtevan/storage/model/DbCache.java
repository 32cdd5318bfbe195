/*
 * An OrmLite-mapped row of DB_CACHE holding a string primary key, long string content, a creation
 * time and an expiry length. The public constructor stamps the creation time. The private
 * no-argument constructor lets OrmLite build instances when loading rows. CacheManager treats a
 * row as stale once createdSeconds plus expires is below the current time.
 */
package com.galtevan.storage.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 可以缓存的数据表结构
 *
 */
@DatabaseTable(tableName = "DB_CACHE")
public class DbCache implements Serializable {

    private static final long serialVersionUID = 1L;
    public final static Long DEFAULT_EXPIRES_MILLIS = 4413686784L;
    /**
     * 主键
     */
    @DatabaseField(id = true, columnName = "CACHE_KEY", index = true)
    private String cacheKey;

    /**
     * 存储内容
     */
    @DatabaseField(columnName = "CONTENT", dataType = DataType.LONG_STRING)
    private String content;

    /**
     * 存储创建时间
     */
    @DatabaseField(columnName = "CREATED_SECONDS")
    private Long createdSeconds;

    /**
     * Expiry length in milliseconds, since CacheManager multiplies caller-supplied seconds by 1000
     * before storing.
     */
    @DatabaseField(columnName = "expires")
    private Long expires;

    public DbCache(String cacheKey, String content, Long expires) {
        this.cacheKey = cacheKey;
        this.content = content;
        // Despite the field name, Date.getTime() yields milliseconds since the epoch, which
        // matches the millisecond expiry it is added to.
        this.createdSeconds = new Date().getTime();
        this.expires = expires;
    }

    private DbCache() {

    }


    public String getContent() {
        return content;
    }


    public Long getExpires() {
        return expires;
    }

    public Long getCreatedSeconds() {
        return createdSeconds;
    }


}
