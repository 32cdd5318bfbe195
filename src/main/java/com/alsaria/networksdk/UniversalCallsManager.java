/*
 * Keeps one registry, shared by the whole process, that maps generated long IDs to OkHttp calls,
 * so a request can later be looked up or removed by its ID or by its tag. putCall builds each ID
 * from a running counter and the tag's hashCode through RequestIdGenerator. The tag lookups do not
 * store the tag: they get that hash back from each key with extractTag. The single instance is
 * created lazily, and the map is a ConcurrentHashMap, so calls may be registered and removed from
 * different threads.
 */
package com.alsaria.networksdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

/**
 * 全局通用call管理器<br/>
 * 管理来处理请求队列<br/>
 */
public final class UniversalCallsManager {
    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully
     * constructed instance.
     */
    private static volatile UniversalCallsManager instance;
    /**
     * call ID生成器
     */
    private final AtomicInteger idCounter = new AtomicInteger();
    /**
     * call池，保存所有的call发出的请求
     */
    private final Map<Long, Call> calls;

    private UniversalCallsManager() {
        calls = new ConcurrentHashMap<>();
    }

    /**
     * 获得全局单例
     *
     * @return 全局call管理器单例
     */
    public static UniversalCallsManager getInstance() {
        if (instance == null) {
            synchronized (UniversalCallsManager.class) {
                if (instance == null) {
                    instance = new UniversalCallsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建一个call ID并将call放入池中
     *
     * @param call       call对象
     * @param tag        该call的“标签”
     * @return 新创建的call ID
     */
    public Long putCall(Call call, Object tag) {
        // A null tag is encoded as 0 in the ID.
        long id = RequestIdGenerator.generateId(idCounter.getAndIncrement(), tag == null ? 0 : tag.hashCode());
        calls.put(id, call);
        NetworkSdkLogger.log("putCall id:" + id + " binary:" + Long.toBinaryString(id));
        return id;
    }

    /**
     * 获得id对应的call
     *
     * @param id 要获取的call ID
     * @return 与该id对应的call对象
     */
    public Call getCall(long id) {
        // A negative ID gives null without a map lookup, and so does an unknown ID.
        return id >= 0 ? calls.get(id) : null;
    }

    /**
     * 获得与该tag对应的call对象列表
     *
     * @param tag 要获取的call “标签”
     * @return 与该tag对应的call对象列表
     */
    public List<Call> getCallsByTag(Object tag) {
        // A null tag returns null rather than an empty list, while a non-null tag with no matches
        // returns an empty list. Matching compares hash codes, not equals.
        List<Call> callList = null;
        if (tag != null) {
            callList = new ArrayList<Call>();
            for (Map.Entry<Long, Call> entry : calls.entrySet()) {
                int idTag = RequestIdGenerator.extractTag(entry.getKey());
                if (idTag == tag.hashCode()) {
                    callList.add(entry.getValue());
                }
            }
        }
        return callList;
    }

    /**
     * 去除并取得id对应的call
     *
     * @param id 要删除的call ID
     * @return 与该id对应的call对象
     */
    public Call removeCall(long id) {
        Call call = getCall(id);
        if (call != null) {
            calls.remove(id);
        }
        return call;
    }

    /**
     * 去除并取得tag对应的call对象列表
     *
     * @param tag 要删除的call “标签”
     * @return 与该tag对应的call对象列表
     */
    public List<Call> removeCallsByTag(Object tag) {
        List<Call> callList = null;
        if (tag != null) {
            callList = new ArrayList<Call>();
            for (Map.Entry<Long, Call> entry : calls.entrySet()) {
                int idTag = RequestIdGenerator.extractTag(entry.getKey());
                if (idTag == tag.hashCode()) {
                    // ConcurrentHashMap iterators are weakly consistent, so removing the current
                    // key while iterating does not throw ConcurrentModificationException.
                    calls.remove(entry.getKey());
                    callList.add(entry.getValue());
                }
            }
        }

        return callList;
    }
}
