// Stand-in for MVPArms' LruCache: only the members this app calls.
package com.jess.arms.integration.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries; when full, the least recently used one goes.
 */
public class LruCache<K, V> implements Cache<K, V> {

    // Access order: iteration starts at the least recently used entry.
    private final LinkedHashMap<K, V> mMap = new LinkedHashMap<>(16, 0.75f, true);
    private final int mMaxSize;

    public LruCache(int maxSize) {
        if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
        this.mMaxSize = maxSize;
    }

    @Override
    public synchronized V get(K key) {
        return mMap.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        V previous = mMap.put(key, value);
        trimToSize();
        return previous;
    }

    public synchronized int size() {
        return mMap.size();
    }

    /**
     * Called for each entry dropped to make room.
     */
    protected void onEntryEvicted(K key, V value) {
    }

    private void trimToSize() {
        while (mMap.size() > mMaxSize) {
            Iterator<Map.Entry<K, V>> it = mMap.entrySet().iterator();
            Map.Entry<K, V> eldest = it.next();
            it.remove();
            onEntryEvicted(eldest.getKey(), eldest.getValue());
        }
    }
}
