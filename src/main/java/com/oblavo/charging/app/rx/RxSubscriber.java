package com.oblavo.charging.app.rx;

import android.util.Log;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.reactivestreams.Subscription;

/**
 * The callbacks that addSubscription wires to a stream. Only onSuccess must be written; the
 * others log and may be extended through super.
 */
public abstract class RxSubscriber<T> {

    protected RxErrorHandler mErrorHandler;

    public RxSubscriber() {
    }

    public RxSubscriber(RxErrorHandler errorHandler) {
        this.mErrorHandler = errorHandler;
    }

    public abstract void onSuccess(T t);

    public void onError(Throwable e) {
        Log.e("RxSubscriber", "onError: " + e);
    }

    public void onComplete() {
    }

    public void onStart(Subscription s) {
    }
}
