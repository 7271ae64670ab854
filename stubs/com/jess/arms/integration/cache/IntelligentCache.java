// Stand-in for MVPArms' IntelligentCache: only the members this app calls.
package com.jess.arms.integration.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An LruCache whose evicted entries are kept through soft references, so they come back
 * while memory allows.
 */
public class IntelligentCache<V> implements Cache<String, V> {

    private final Map<String, SoftReference<V>> mEvicted = new HashMap<>();
    private final LruCache<String, V> mLru;

    public IntelligentCache(int size) {
        mLru = new LruCache<String, V>(size) {
            @Override
            protected void onEntryEvicted(String key, V value) {
                mEvicted.put(key, new SoftReference<>(value));
            }
        };
    }

    @Override
    public synchronized V get(String key) {
        V value = mLru.get(key);
        if (value == null) {
            SoftReference<V> ref = mEvicted.remove(key);
            value = ref != null ? ref.get() : null;
            // A value found again is held strongly once more.
            if (value != null) mLru.put(key, value);
        }
        return value;
    }

    @Override
    public synchronized V put(String key, V value) {
        SoftReference<V> ref = mEvicted.remove(key);
        V previous = mLru.put(key, value);
        return previous != null ? previous : ref != null ? ref.get() : null;
    }
}
