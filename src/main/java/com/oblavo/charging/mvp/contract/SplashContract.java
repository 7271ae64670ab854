/*
 * Declares the splash screen's MVP roles; its view exposes its Activity through getActiviy.
 */
package com.oblavo.charging.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface SplashContract {
    interface View extends IView {
        Activity getActiviy();
    }

    interface Model extends IModel {}
}
