/*
 * Loads the list of destination stations over HTTP, keeps it in memory and answers lookups on it;
 * it also reads and writes a local history of chosen cities through ORMLite. filterStations,
 * findStationByLocation and getHotStations all read the list that requestStations fills, so each
 * returns null until a load has succeeded. Load results reach the caller only through
 * SelectCityCallBack. Each history method opens its own database helper and closes it in a finally
 * block.
 */
package com.galtevan.yyt.home.model;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.bean.LocationInfo;
import com.galtevan.base.bean.StationsInfo;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.storage.DatabaseHelperOrmlite;
import com.galtevan.storage.model.DbHistoryCity;
import com.galtevan.util.L;
import com.galtevan.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class SelectCityModel {
    private Context context;
    /**
     * Cleared and refilled in place by requestStations; this same instance is handed to
     * onStationsLoaded, so a later reload changes the list the caller already holds.
     */
    private List<StationsInfo.DataBean> stations;
    private SelectCityCallBack callBack;
    private HttpCycleContext cycleContext;

    public SelectCityModel(Context context, SelectCityCallBack callBack, HttpCycleContext cycleContext) {
        this.context = context;
        this.stations = new ArrayList<>();
        this.callBack = callBack;
        this.cycleContext = cycleContext;
    }

    /**
     * 拉取目的站市列表
     */
    public void requestStations() {
        LvmmHttpCallback<StationsInfo> callback = new LvmmHttpCallback<StationsInfo>() {
            @Override
            public void onSuccess(StationsInfo data) {
                // Only non-null data with code 1 counts as success; any other code, and any HTTP
                // error, reports onLoadFailed.
                if (data != null && data.getCode() == 1) {
                    stations.clear();
                    stations.addAll(data.getData());
                    callBack.onStationsLoaded(stations);
                } else {
                    callBack.onLoadFailed();
                }
            }
            @Override
            public void onError(int errorCode, String message) {
                callBack.onLoadFailed();
            }
        };
        ApiProvider.getCached(cycleContext, Urls.UrlEnum.SEARCH_GET_STATIONS.getUrl(), new RequestParams(), true, callback);
    }

    /**
     * 根据关键字过滤出城市列表
     *
     * @param keyword 关键字
     * @return 城市列表
     */
    public List<StationsInfo.DataBean> filterStations(String keyword) {
        // Returns null rather than an empty list while no stations are loaded, and keyword must be
        // non-null. Names are matched against the keyword as given, pinyin against its upper-cased
        // form, so "bj" matches a pinyin containing "BJ".
        List<StationsInfo.DataBean> result = null;
        if (stations != null && stations.size() > 0) {
            String upperKeyWord = keyword.toUpperCase();
            result = new ArrayList<>();
            for (StationsInfo.DataBean city : stations) {
                if (city.getName().contains(keyword) || city.getPinyin().contains(upperKeyWord)) {
                    result.add(city);
                }
            }
        }
        return result;
    }


    /**
     * 根据定位查找城市
     *
     * @param locationInfo 定位信息
     * @return 城市
     */
    public StationsInfo.DataBean findStationByLocation(LocationInfo locationInfo) {
        StationsInfo.DataBean result = null;
        // Matches by substring in either direction and keeps the first hit in list order; for
        // example, a located city "Beijing City" contains the station name "Beijing". A null or
        // empty city yields null.
        if (stations != null && stations.size() > 0 && locationInfo != null) {
            String cityName = locationInfo.city;
            if (!StringUtils.isEmpty(cityName)) {
                for (StationsInfo.DataBean city : stations) {
                    String name = city.getName();
                    if (name.contains(cityName) || cityName.contains(name)) {
                        result = city;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取热门城市
     *
     * @return 城市列表
     */
    public List<StationsInfo.DataBean> getHotStations() {
        List<StationsInfo.DataBean> result = null;
        if (stations != null && stations.size() > 0) {
            result = new ArrayList<>();
            for (StationsInfo.DataBean city : stations) {
                if (city.isIsHot()) {
                    result.add(city);
                }
            }

            // Hot stations are sorted ascending by seq, and equal seq values compare as 0.
            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareBySeq((StationsInfo.DataBean) lhs, (StationsInfo.DataBean) rhs);
                }

                public int compareBySeq(StationsInfo.DataBean city1, StationsInfo.DataBean city2) {
                    return city1.getSeq() > city2.getSeq() ? 1 : city1.getSeq() == city2.getSeq() ? 0 : -1;
                }
            });
        }
        return result;
    }


    /**
     * Each stored row becomes a DataBean carrying only its name, id, pinyin and station id. An
     * empty table gives an empty list, but a failed query leaves the result null.
     */
    public List<StationsInfo.DataBean> getHistoryStations() {
        DatabaseHelperOrmlite databaseHelperOrmlite = new DatabaseHelperOrmlite(context);
        Dao<DbHistoryCity, Integer> historyCityDao = databaseHelperOrmlite.getHistoryCityDao();
        List<StationsInfo.DataBean> result = null;
        try {
            List<DbHistoryCity> dbStations = historyCityDao.queryForAll();
            result = new ArrayList<>();
            for (DbHistoryCity dbStation : dbStations) {
                StationsInfo.DataBean station = new StationsInfo.DataBean();
                station.setName(dbStation.getCityName());
                station.setId(dbStation.getCityId());
                station.setPinyin(dbStation.getPinYin());
                station.setFromDestId(dbStation.getStationId());
                result.add(station);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeHelper(databaseHelperOrmlite);
        }
        return result;
    }

    /**
     * 保存搜索历史
     *
     * @param history 历史城市
     * @return 是否保存成功
     */
    public boolean saveHistory(final StationsInfo.DataBean history) {
        final DatabaseHelperOrmlite databaseHelperOrmlite = new DatabaseHelperOrmlite(context);
        boolean result = false;

        // The row takes the station's id, name, pinyin and fromDestId. createOrUpdate updates an
        // existing row with the same id instead of adding a duplicate.
        final DbHistoryCity city = new DbHistoryCity(history.getId(), history.getName(), history.getPinyin(), history.getFromDestId());
        try {
            TransactionManager.callInTransaction(databaseHelperOrmlite.getConnectionSource(), new Callable() {
                @Override
                public Void call() throws Exception {
                    Dao<DbHistoryCity, Integer> historyCityDao = databaseHelperOrmlite.getHistoryCityDao();
                    historyCityDao.createOrUpdate(city);
                    return null;
                }
            });
            // Reached only if the transaction completed; any exception is logged and the method
            // returns false.
            result = true;
        } catch (Exception e) {
            L.debug(e.getMessage());
        } finally {
            closeHelper(databaseHelperOrmlite);
        }
        return result;
    }


    /**
     * Closes the helper only while it is still open.
     */
    private void closeHelper(OrmLiteSqliteOpenHelper helper) {
        if (helper != null && helper.isOpen()) {
            helper.close();
        }
    }


    public interface SelectCityCallBack {
        void onStationsLoaded(List<StationsInfo.DataBean> data);

        void onLoadFailed();
    }

}
