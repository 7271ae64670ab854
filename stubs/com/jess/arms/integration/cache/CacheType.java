// Stand-in for MVPArms' CacheType: only the members this app calls.
package com.jess.arms.integration.cache;

import android.content.Context;

/**
 * Names a cache and tells how many entries it may hold.
 */
public interface CacheType {

    /**
     * Retrofit services, one entry per service interface.
     */
    CacheType RETROFIT_SERVICE_CACHE = new CacheType() {
        @Override
        public int getCacheTypeId() {
            return 0;
        }

        @Override
        public int calculateCacheSize(Context context) {
            return 150;
        }
    };

    int getCacheTypeId();

    int calculateCacheSize(Context context);
}
