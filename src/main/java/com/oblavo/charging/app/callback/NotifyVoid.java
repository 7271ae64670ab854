package com.oblavo.charging.app.callback;

/**
 * Callback without a value.
 */
public interface NotifyVoid {
    void notifyVoid();
}
