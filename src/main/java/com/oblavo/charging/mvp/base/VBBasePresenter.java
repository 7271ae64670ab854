/*
 * Extends the framework presenter with a model created by the subclass and two addSubscription
 * helpers. Each helper switches schedulers, binds the stream to the root view's lifecycle and
 * registers the result through BasePresenter's addDispose.
 */
package com.oblavo.charging.mvp.base;

import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.RxLifecycleUtils;
import com.oblavo.charging.app.rx.FlowableSwitchSchedulers;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.app.rx.SwitchSchedulers;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public abstract class VBBasePresenter<M extends IModel, V extends IView> extends BasePresenter<M, V> {

    protected M model;

    /**
     * initModel runs inside this constructor, before the subclass constructor body and its field
     * initializers, so it must not read subclass fields.
     */
    public VBBasePresenter(V rootView) {
        super(rootView);
        model = initModel();
    }

    protected <T> void addSubscription(Observable<T> observable, RxSubscriber<T> subscriber){
        addDispose(observable.compose(new SwitchSchedulers<T>())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(subscriber::onSuccess,subscriber::onError,subscriber::onComplete));
    }

    /**
     * Differs from the Observable overload only by calling subscriber.onStart on subscribe.
     */
    protected <T> void addSubscription(Flowable<T> flowable, RxSubscriber<T> subscriber){

        addDispose(flowable.compose(new FlowableSwitchSchedulers<T>())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .doOnSubscribe(subscriber::onStart)
                .subscribe(subscriber::onSuccess,subscriber::onError,subscriber::onComplete));
    }

    protected abstract M initModel();


}
