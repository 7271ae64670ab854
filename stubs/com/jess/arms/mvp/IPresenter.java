// Stand-in for MVPArms' IPresenter: only the members this app calls.
package com.jess.arms.mvp;

public interface IPresenter {

    void onStart();

    /**
     * Called when the screen goes away; the presenter lets go of everything it holds.
     */
    void onDestroy();
}
