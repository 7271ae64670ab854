/*
 * Dynamic-proxy handler that stands in for a Retrofit service interface. Methods that return
 * Observable or Single are wrapped in defer, so the real service is created and the method called
 * only when someone subscribes. Methods with other return types run at once. The real service is
 * built on first use and reused for every later call.
 */
package com.oblavo.charging.mvp.model.api;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import retrofit2.Retrofit;

/*
 *  限定RxJava 返回类型的动态代理类
 */
public class RetrofitServiceProxyHandler implements InvocationHandler {

    private Retrofit mRetrofit;
    private Class<?> mServiceClass;
    private Object mRetrofitService;

    public RetrofitServiceProxyHandler(Retrofit retrofit, Class<?> service) {
        this.mRetrofit = retrofit;
        this.mServiceClass = service;
    }

    @Override
    public Object invoke(Object proxy, final Method method, @Nullable final Object[] args) throws Throwable {
        if(method.getReturnType() == Observable.class){
            return Observable.defer(() -> {
                return (Observable) method.invoke(getRetrofitService(),args);
            });
        }else if(method.getReturnType() == Single.class){
            return Single.defer(() -> (Single) method.invoke(getRetrofitService(),args));
        }
        return method.invoke(getRetrofitService(),args);
    }

    private Object getRetrofitService(){
        if(mRetrofitService == null) mRetrofitService = mRetrofit.create(mServiceClass);
        return mRetrofitService;
    }
}
