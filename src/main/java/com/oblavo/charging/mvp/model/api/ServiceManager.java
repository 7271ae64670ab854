/*
 * Process-wide holder that builds one Retrofit client and hands out cached service
 * implementations. getInstance creates the single instance lazily with double-checked locking.
 * init must run before obtainRetrofitService, because it sets the cache factory and the Retrofit
 * that the lookup relies on. Every request then passes through an OkHttp client with
 * HttpLogginInterceptor, Gson conversion and RxJava2 call adapters.
 */
package com.oblavo.charging.mvp.model.api;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.integration.cache.CacheType;
import com.jess.arms.integration.cache.IntelligentCache;
import com.jess.arms.integration.cache.LruCache;
import com.jess.arms.utils.Preconditions;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {
    private static ServiceManager instance = null;
    Retrofit mRetrofit;
    Application mApplication;
    Cache.Factory mCacheFactory;
    private Cache<String, Object> mRetrofitServiceCache;
    private Cache<String, Object> mCacheServiceCache;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }


    private ServiceManager() {
    }

    public void init(Application application) {
        this.mApplication = application;
        this.mCacheFactory = new Cache.Factory() {
            @Override
            public Cache build(CacheType type) {
                // Type ids 2, 3 and 4 get an IntelligentCache, and any other id falls through to
                // the LruCache below; both are sized by their CacheType from the application
                // context.
                switch (type.getCacheTypeId()) {
                    // 缓存类型 2、3、4 使用IntelligentCache (具有LruCache和软引用的特性)
                    case 2:
                    case 3:
                    case 4:
                        return new IntelligentCache(type.calculateCacheSize(mApplication));
                }
                // 其余类型使用LruCache (最近最少使用算法)
                return new LruCache<>(type.calculateCacheSize(mApplication));
            }
        };

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Connecting may take up to 15 seconds, reads and writes up to 20 each, and failed
        // connections are retried.
        client.connectTimeout(15, TimeUnit.SECONDS);
        client.readTimeout(20, TimeUnit.SECONDS);
        client.writeTimeout(20, TimeUnit.SECONDS);
        client.retryOnConnectionFailure(true);
        client.addInterceptor(new HttpLogginInterceptor());

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL comes from the app.domain system property when set, otherwise from
        // Api.APP_DOMAIN. Retrofit rejects a base URL without a trailing slash.
        builder.baseUrl(System.getProperty("app.domain", Api.APP_DOMAIN)).client(client.build());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create());
        this.mRetrofit = builder.build();
    }

    @NonNull
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> service) {
        // The toast is only a warning; the lookup below still goes ahead when offline.
        if (!NetworkUtils.isConnected()) ToastUtils.showShort("请检查网络连接");

        // The service cache is built on first use from the factory set in init.
        if (mRetrofitServiceCache == null) {
            this.mRetrofitServiceCache = this.mCacheFactory.build(CacheType.RETROFIT_SERVICE_CACHE);
        }
        Preconditions.checkNotNull(this.mRetrofitServiceCache, "Cannot return null from a Cache.Factory#build(int) method");
        // Keyed by the interface's canonical name, so each interface is created once and then
        // reused. The method is synchronized, so two threads can't both miss and create it twice.
        T t = (T) this.mRetrofitServiceCache.get(service.getCanonicalName());
        if (t == null) {
            t = this.mRetrofit.create(service);
            this.mRetrofitServiceCache.put(service.getCanonicalName(), t);
        }
        return t;
    }

}
