// Stand-in for MVPArms' Cache: only the members this app calls.
package com.jess.arms.integration.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Cache<K, V> {

    interface Factory {
        @NonNull
        Cache build(CacheType type);
    }

    /**
     * The value kept for key, or null.
     */
    @Nullable
    V get(K key);

    /**
     * Keeps value for key; returns the value it replaces, or null.
     */
    @Nullable
    V put(K key, V value);
}
