/*
 * Supplies a base fragment for the MVP screens and spreads setup over the fragment lifecycle. The
 * context is kept in onAttach, the presenter built in onCreate, the getLayoutId layout inflated
 * and bound in onCreateView, and initData called from onViewCreated. Teardown mirrors this: views
 * are unbound in onDestroyView, the presenter destroyed in onDestroy, and the context and Rx
 * disposables released in onDetach. Rx work started through addSubscription is tied to the host
 * activity's lifecycle rather than to this fragment's own subject.
 */
package com.oblavo.charging.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jess.arms.integration.lifecycle.FragmentLifecycleable;
import com.jess.arms.integration.lifecycle.Lifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.oblavo.charging.app.rx.FlowableSwitchSchedulers;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.app.rx.SwitchSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class VBBaseFragment<P extends IPresenter>
        extends Fragment implements FragmentLifecycleable {

    protected Context mContext;
    protected View mView;
    private Unbinder mUnbinder;
    protected P mPresenter;
    /**
     * Returned through provideLifecycleSubject for code that binds to this fragment; the
     * addSubscription methods below bind to the activity instead.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();
    protected CompositeDisposable mCompositeDisposable;

    @NonNull
    @Override
    public Subject<FragmentEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    /**
     * Kept until onDetach sets it to null, so it is non-null only while the fragment is attached.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment, before initData, and released in onDestroy.
        mPresenter = initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated view is returned without being added to any group; the
        // framework places the returned view itself.
        mView = inflater.inflate(getLayoutId(), null);
        //绑定到butterknife
        mUnbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after the view is inflated and bound, so bound views and the presenter are
        // usable there.
        this.initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, so the bound views are let go with the view.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY)
            mUnbinder.unbind();
        this.mUnbinder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroy();
        this.mPresenter = null;
    }

    /**
     * Disposables are cleared only here, after onDestroyView and onDestroy, so a subscription made
     * in initData can still be live after the views are unbound unless the activity's lifecycle
     * binding has already ended it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
        unDispose();
        this.mCompositeDisposable = null;
    }


    public void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public  void unDispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * getActivity() is cast to Lifecycleable, so the host activity must implement it or the cast
     * throws ClassCastException. The subscription then ends on the activity's lifecycle events,
     * not the fragment's.
     */
    protected <T> void addSubscription(Observable<T> observable, RxSubscriber<T> subscriber) {
        this.addDispose(observable.compose(new SwitchSchedulers<T>())
                .compose(RxLifecycleUtils.bindToLifecycle((Lifecycleable) getActivity()))
                .subscribe(subscriber::onSuccess, subscriber::onError, subscriber::onComplete));
    }

    /**
     * Adds subscriber.onStart through doOnSubscribe, which the Observable version does not call.
     */
    protected <T> void addSubscription(Flowable<T> flowable, RxSubscriber<T> subscriber) {
        this.addDispose(flowable.compose(new FlowableSwitchSchedulers<T>())
                .compose(RxLifecycleUtils.bindToLifecycle((Lifecycleable) getActivity()))
                .doOnSubscribe(subscriber::onStart)
                .subscribe(subscriber::onSuccess, subscriber::onError, subscriber::onComplete));
    }

    /**
     * Runs from onViewCreated, so it can run more than once per instance if the view is recreated
     * while the fragment lives on.
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * Must return a real layout id: unlike the activity base there is no 0 option, since
     * onCreateView inflates it unconditionally.
     */
    protected abstract int getLayoutId();

    /**
     * Called once from onCreate, before any view exists.
     */
    protected abstract P initPresenter();
}
