package com.oblavo.charging.app.callback;

/**
 * Callback that hands on one value.
 */
public interface NotifyT<T> {
    void notify(T t);
}
