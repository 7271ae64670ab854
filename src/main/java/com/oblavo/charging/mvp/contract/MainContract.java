/*
 * Declares empty view and model roles for the main screen's MVP contract.
 */
package com.oblavo.charging.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;

public interface MainContract {
    interface View extends IView {}

    interface Model extends IModel {}
}
