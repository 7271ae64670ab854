/*
 * Runs the launch screen: restores the stored login into the app-wide account object, then moves
 * on to FirstActivity on the first run or MainActivity afterwards. initData creates a Handler
 * whose callback is this activity and posts MSG_GO_MAIN with a one-second delay. The post happens
 * at once when consent is stored, or from the agreement dialog's OK callback otherwise.
 * handleMessage navigates only while mHasLoaded is false, and onDestroy drops any pending message.
 * In parallel, getAdSwitch stores the server's ad flag in preferences, and a notification is shown
 * through NotificationUtil.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.callback.NotifyVoid;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.contract.SplashContract;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.CommonService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.ad.AdSwitchBean;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.presenter.SplashPresenter;
import com.oblavo.charging.mvp.ui.widget.PrivateAgreementDialog;
import com.oblavo.charging.notification.NotificationUtil;

import okhttp3.RequestBody;

public class SplashActivity extends VBBaseActivity<SplashPresenter> implements SplashContract.View, Handler.Callback {


    /**
     * The only message value handleMessage acts on.
     */
    private static final int MSG_GO_MAIN = 1;


    private boolean mForceGoMain;

    private InterstitialAd mInterstitialAd;

    /**
     * Looked up in initData and emptied just before the activity finishes.
     */
    private FrameLayout mSplashContainer;

    /**
     * 默认超时1s
     **/
    private static final int AD_TIME_OUT = 1000;
    /**
     * Created with this activity as callback on the thread running initData, so delayed
     * MSG_GO_MAIN messages arrive in handleMessage on that thread.
     */
    private Handler handler;

    TextView tvVersion;

    private PrivateAgreementDialog privateAgreementDialog;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        mSplashContainer = findViewById(R.id.splash_container);

        handler = new Handler(this);

        // Empty-string defaults mean nothing is stored, which the login check below treats as
        // logged out.
        String userId = SPUtils.getInstance().getString("user_id", "");
        String token = SPUtils.getInstance().getString("token", "");
        String phoneNum = SPUtils.getInstance().getString("phone_num", "");

        // A stored token means a phone login that is still kept.
        MVPApp.mvpApp.isLogin = !TextUtils.isEmpty(token);
        // Copied even when empty, so after a logged-out start the account fields hold empty
        // strings rather than older values.
        MVPApp.mvpApp.accountInfo.userId = userId;
        MVPApp.mvpApp.accountInfo.token = token;
        MVPApp.mvpApp.accountInfo.phoneNum = phoneNum;

        // A missing key reads as 0, so a fresh install shows the dialog; any nonzero stored value
        // skips it.
        int privateAgreements = SPUtils.getInstance().getInt("private_agreements", 0);
        if (privateAgreements == 0) {
            privateAgreementDialog = new PrivateAgreementDialog(mContext);
            privateAgreementDialog.setOkNotify(new NotifyVoid() {
                @Override
                public void notifyVoid() {
                    // The one-second delay counts from the OK tap, so navigation happens one
                    // second after agreement, not after launch; without OK no message is posted.
                    handler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
                }
            });
            privateAgreementDialog.show();
        } else {
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        }


        tvVersion = findViewById(R.id.tvVersion);
        // The version name is prefixed with V, e.g. a version name of 2.3 is shown as V2.3.
        tvVersion.setText("V" + AppUtils.getAppVersionName());

        // Navigation does not wait for this request; its result only affects the stored ad_switch
        // flag.
        getAdSwitch();
        // 显示通知栏
        new NotificationUtil(this).showNotification();
    }



    @Override
    protected SplashPresenter initPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }


    /**
     * On the first call first_page is 0, so 1 is stored and FirstActivity opens; on every later
     * start the stored 1 leads to MainActivity. The flag is written before the screen starts.
     */
    private void goToMainActivity() {
        int pageNum = SPUtils.getInstance().getInt("first_page", 0);
        if (pageNum < 1) {
            SPUtils.getInstance().put("first_page", 1);
            Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        }
        // The container is emptied and the activity finished, so going back from the next screen
        // does not return here.
        mSplashContainer.removeAllViews();
        this.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GO_MAIN:
                // While mHasLoaded is true the delayed message is ignored and this screen does not
                // move on by itself.
                if (!mHasLoaded) {
                    goToMainActivity();
                }
                break;

        }
        return false;
    }

    /**
     * Starts false, which lets the MSG_GO_MAIN message navigate.
     */
    private boolean mHasLoaded;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Activity getActiviy() {
        return this;
    }

    /**
     * NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the task's
     * existing activities, so the app runs again from the splash with an empty back stack.
     */
    public static void reStart(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Only a successful response changes ad_switch; a failed call or a non-success response leaves
     * the previously stored value, or its absence, as it was.
     */
    private void getAdSwitch() {
        RequestBody body = new BaseParams().convert2RequestBody();
        CommonService commonService = ServiceManager.getInstance().obtainRetrofitService(CommonService.class);
        addSubscription(commonService.getAdSwitch(body), new RxSubscriber<BaseResponse<AdSwitchBean>>() {
            @Override
            public void onSuccess(BaseResponse<AdSwitchBean> responseBody) {
                // Logs the whole response serialized as JSON under the AdSwitch tag.
                Log.e("AdSwitch", new Gson().toJson(responseBody));
                if (responseBody.isSuccess()) {
                    if (responseBody.getResult().isOpen()) {
                        SPUtils.getInstance().put("ad_switch", true);
                    } else {
                        SPUtils.getInstance().put("ad_switch", false);

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // String.valueOf keeps the log call from receiving a null message directly.
                Log.e("AdSwitch", String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Posts an ongoing, max-priority notification with custom layouts whose tap opens
     * MainActivity.
     */
    private void initPop() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(this, MainActivity.class);
        intent.setComponent(cn);
        // The launcher action and category with these flags make the tap act like a start from the
        // home screen, bringing an existing task forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code comes from uptime, so calls made at different moments use different
        // codes and yield separate PendingIntents.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        String channelId = "pony";
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; on older versions the channel id given to
        // the builder is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "botter", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                .setSmallIcon(R.mipmap.app_icon).setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis()).setAutoCancel(false).setOngoing(true)
                .setContentIntent(mainPendingIntent).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setPriority(NotificationCompat.PRIORITY_MAX)
                .setCustomBigContentView(getContentView())
                .setCustomContentView(getContentView());
        notification = builder.build();
        // Id 1 is fixed, so a repeated call replaces the shown notification instead of adding
        // another.
        nm.notify(1, notification);
    }

    private RemoteViews getContentView() {
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.tab_notification_view);
        // The literal 70 is formatted into the tab_lj_text string resource; the other texts take
        // no arguments.
        mRemoteViews.setTextViewText(R.id.tab_lj_text, getApplicationContext().getString(R.string.tab_lj_text, "70"));
        mRemoteViews.setTextViewText(R.id.tab_lj_text_clean, getApplicationContext().getString(R.string.tab_lj_text_clean));
        mRemoteViews.setTextViewText(R.id.tab_btn_battery_text, getApplicationContext().getString(R.string.tab_btn_battery_text));
        mRemoteViews.setTextViewText(R.id.tab_btn_fast_text, getApplicationContext().getString(R.string.tab_btn_fast_text));
        mRemoteViews.setTextViewText(R.id.tab_btn_clean_text, getApplicationContext().getString(R.string.tab_btn_clean_text));
        return mRemoteViews;
    }

}
