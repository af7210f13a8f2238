package com.ly.abplib.parser;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used entries up to maxSize, counted by sizeOf (1 per entry unless
 * overridden). Safe to share between threads. Null keys and values are refused.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(16, 0.75f, true);
    private final int maxSize;
    private int size;

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
    }

    public final synchronized V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        return map.get(key);
    }

    /**
     * Returns the value the key held before, then drops the least recently used entries until
     * the cache fits maxSize again.
     */
    public final synchronized V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        size += sizeOf(key, value);
        V previous = map.put(key, value);
        if (previous != null) {
            size -= sizeOf(key, previous);
        }
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<K, V> eldest = it.next();
            size -= sizeOf(eldest.getKey(), eldest.getValue());
            it.remove();
        }
        return previous;
    }

    public final synchronized void evictAll() {
        map.clear();
        size = 0;
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }
}
