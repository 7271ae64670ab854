/*
 * Supplies a base activity for the MVP screens: onCreate asks the subclass for a layout, binds
 * ButterKnife views, builds a loading dialog, then creates the presenter and finally calls
 * initData, so initData can rely on all of them. Rx work started through addSubscription goes
 * through the SwitchSchedulers transformers, is tied to this activity's lifecycle subject and is
 * collected in a shared CompositeDisposable. onDestroy undoes the setup in order: it unbinds
 * views, destroys the presenter and clears the disposables.
 */
package com.oblavo.charging.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jess.arms.integration.lifecycle.ActivityLifecycleable;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.RxLifecycleUtils;
import com.jess.arms.utils.ThirdViewUtil;
import com.oblavo.charging.app.rx.FlowableSwitchSchedulers;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.app.rx.SwitchSchedulers;
import com.oblavo.charging.mvp.ui.widget.CustomerDialog;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

public abstract class VBBaseActivity<P extends IPresenter> extends AppCompatActivity implements ActivityLifecycleable {
    protected final String TAG = this.getClass().getSimpleName();

    protected P mPresenter;
    private Unbinder mUnbinder;
    protected Activity mContext;
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Handed out by provideLifecycleSubject; RxLifecycleUtils.bindToLifecycle(this) watches the
     * events in this subject to end subscriptions, and as a BehaviorSubject it replays the latest
     * event to late subscribers.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    private CustomerDialog loadding;

    @NonNull
    @Override
    public Subject<ActivityEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    public View onCreateView(String s, Context context, AttributeSet attributeSet) {
        // Lets ThirdViewUtil supply its own view for tag s; a null result falls back to the normal
        // inflation path.
        View v = ThirdViewUtil.convertAutoView(s, context, attributeSet);
        return v != null ? v : super.onCreateView(s, context, attributeSet);
    }


    /**
     * 布局
     * @return  注意。 如果你没有对应的布局文件，那么你需要返回0
     */
    protected abstract int initView(@Nullable Bundle savedInstanceState);

    /**
     * 数据
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 初始化presenter
     */
    protected abstract P initPresenter();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        int layoutResID = initView(savedInstanceState);
        //如果initView返回0,框架则不会调用setContentView(),当然也不会 Bind ButterKnife
        if (layoutResID != 0) {
            setContentView(layoutResID);
            //绑定到butterknife
            mUnbinder = ButterKnife.bind(this);
        }

        // Built after setContentView but before the presenter, so showLoading and dismissLoading
        // work from initPresenter or initData onward; before this line runs the dialog field is
        // still null.
        loadding = new CustomerDialog.Builder().buildLoading(mContext);
        //初始化presenter
        mPresenter = initPresenter();


        initData(savedInstanceState);
    }

    /**
     * Unbinding first drops ButterKnife's view references; the presenter is then told to stop and
     * nulled, and clearing the disposables cancels any addSubscription work still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY)
            mUnbinder.unbind();
        this.mUnbinder = null;
        if (mPresenter != null)
            mPresenter.onDestroy();
        this.mPresenter = null;
        unDispose();
        this.mCompositeDisposable = null;
    }

    /**
     * Creates the container lazily, so this works both before the first subscription and after
     * onDestroy has set the field back to null.
     */
    public void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * clear disposes every held subscription but keeps the container usable for later adds, unlike
     * dispose.
     */
    public  void unDispose() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }
    /**
     * The chain runs the scheduler switch, then the lifecycle binding, then subscribe; the
     * returned Disposable goes into mCompositeDisposable, so either a lifecycle event or unDispose
     * can end it. subscriber.onStart is not called on this path.
     */
    protected <T> void addSubscription(Observable<T> observable, RxSubscriber<T> subscriber) {
        this.addDispose(observable.compose(new SwitchSchedulers<T>())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(subscriber::onSuccess, subscriber::onError, subscriber::onComplete));
    }

    /**
     * Same as the Observable version, except that doOnSubscribe calls subscriber.onStart when the
     * subscription is made, before any onSuccess.
     */
    protected <T> void addSubscription(Flowable<T> flowable, RxSubscriber<T> subscriber) {

        this.addDispose(flowable.compose(new FlowableSwitchSchedulers<T>())
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .doOnSubscribe(subscriber::onStart)
                .subscribe(subscriber::onSuccess, subscriber::onError, subscriber::onComplete));
    }

    /**
     * Reports the screen to Umeng's MobclickAgent; each call here is paired with the
     * MobclickAgent.onPause call below.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Both use the dialog made in onCreate, so they depend on onCreate having reached that point.
     */
    public void showLoading(){ loadding.show(); }
    public void dismissLoading(){ loadding.dismiss(); }
}
