package com.alsaria.networksdk;

/**
 * A request id packs a counter in its high 32 bits and the hash of the request's tag in its low 32
 * bits, so the calls of one tag can be found from their ids alone.
 */
public final class RequestIdGenerator {

    private RequestIdGenerator() {
    }

    public static long generateId(int counter, int tagHash) {
        return ((long) counter << 32) | (tagHash & 0xFFFFFFFFL);
    }

    public static int extractTag(long id) {
        return (int) id;
    }
}
