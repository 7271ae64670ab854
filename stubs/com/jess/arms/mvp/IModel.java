// Stand-in for MVPArms' IModel: only the members this app calls.
package com.jess.arms.mvp;

public interface IModel {

    void onDestroy();
}
