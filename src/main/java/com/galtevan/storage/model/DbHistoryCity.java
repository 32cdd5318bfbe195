/*
 * An OrmLite-mapped row of DB_HISTORY_CITY holding a city's id, name, pinyin and station id as
 * strings. The public constructor sets all four fields and the getters read them back. The private
 * no-argument constructor lets OrmLite create instances when loading rows. DatabaseHelperOrmlite
 * creates the table and hands out its DAO.
 */
package com.galtevan.storage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "DB_HISTORY_CITY")
public class DbHistoryCity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * city_id is the primary key, so each city id occupies at most one row.
     */
    @DatabaseField(id = true, columnName = "city_id", index = true)
    private String cityId;

    @DatabaseField(columnName = "city_name")
    private String cityName;

    @DatabaseField(columnName = "pin_yin")
    private String pinYin;

    @DatabaseField(columnName = "station_id")
    private String stationId;

    private DbHistoryCity() {
    }

    public DbHistoryCity(String cityId, String cityName, String pinYin, String stationId) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.pinYin = pinYin;
        this.stationId = stationId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getStationId() {
        return stationId;
    }
}
