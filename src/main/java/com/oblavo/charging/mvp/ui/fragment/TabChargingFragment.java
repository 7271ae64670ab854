/*
 * Drives a charging screen from the system's power-connected, power-disconnected and
 * battery-changed broadcasts. PowerReceiver updates the shared fields currentBattery and
 * isRecharging, then redraws the wave, the state texts and an estimated time left. The start
 * button toggles a fast-charging display mode through startBtn, openFastCharging and
 * closeFastCharging, and may first show an interstitial whose close callback calls startBtn.
 * onResume reads the battery-mode level and reminder-sound choice from SPUtils, redraws the same
 * views and prepares a MediaPlayer that the receiver starts when the status turns full. The
 * receiver is registered in initData and unregistered in onDestroy.
 */
package com.oblavo.charging.mvp.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.utils.WaveHelper;
import com.oblavo.charging.mvp.base.VBBaseFragment;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.activity.VipOpenActivity;
import com.oblavo.charging.mvp.ui.view.BubbleView;
import com.oblavo.charging.mvp.ui.view.ChargingFastAnimView;
import com.oblavo.charging.mvp.ui.view.TitleBar;

import java.io.IOException;

/**
 * 类描述: 充电页面
 */
public class TabChargingFragment extends VBBaseFragment {

    /**
     * ButterKnife injects these views from the ids in each annotation; initData and every later
     * method use them, so binding has to be done before initData runs.
     */
    @BindView(R.id.waveView)
    WaveView waveView;
    @BindView(R.id.btnGame)
    Button btnGame;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.tvPercent)
    TextView tvPercent;
    @BindView(R.id.bubbleView)
    BubbleView bubbleView;
    @BindView(R.id.fastAnimView)
    ChargingFastAnimView fastAnimView;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvLast)
    TextView tvLast;
    @BindView(R.id.tvFast)
    TextView tvFast;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * lastTime holds the hour count, lastTimeHour its unit text, lastTimeMinute the minute count,
     * lastTimeMinute2 its unit text, and lastTime1 the label that switches between charging-left
     * and time-left wording.
     */
    @BindView(R.id.lastTime)
    TextView lastTime;
    @BindView(R.id.lastTime1)
    TextView lastTime1;
    @BindView(R.id.lastTimeHour)
    TextView lastTimeHour;
    @BindView(R.id.lastTimeMinute)
    TextView lastTimeMinute;
    @BindView(R.id.lastTimeMinute2)
    TextView lastTimeMinute2;
    @BindView(R.id.charge_open_msg)
    TextView charge_open_msg;

    private PowerReceiver powerReceiver;
    /**
     * Charge-time estimates multiply the missing percent by this, e.g. level 40 gives (100 - 40) *
     * 1.5 = 90 minutes, shown as 1 hour 30 minutes.
     */
    public static final float FULL_CHARGING_MINUTE = 1.5f;//百分之一满电，充电时间分钟
    /**
     * Use-time estimates multiply the level by this and by modeRate, so a higher power-saving
     * level stretches the same level into more minutes.
     */
    public static final int FULL_USE_MINUTE = 12;//百分之一满电，使用时间分钟
    /**
     * Set only by openFastCharging and closeFastCharging; it picks green or blue colors, the fast
     * animation or the bubbles, and the 0.8 factor applied to charge-time estimates.
     */
    private boolean isOpenChargingEngine = false;
    /**
     * Set in each onResume to 1.0 in normal mode or to 1.3, 1.6 or 2.1 by power-saving level; the
     * receiver reads whatever value the last resume left.
     */
    private float modeRate = 1.0f;
    /**
     * These four ARGB strings are parsed by Color.parseColor on every color change: the blue pair
     * is used while fast mode is off, the green pair while it is on.
     */
    private String blueTop = "#AF05ac97";
    private String blueBottom = "#AF37acc0";
    private String greenTop = "#AF86ff79";
    private String greenBottom = "#AFa2dc60";
    /**
     * Raw EXTRA_LEVEL from the latest broadcast, compared against 100 as full; it stays 0 until
     * the first ACTION_BATTERY_CHANGED reaches the receiver.
     */
    private int currentBattery = 0;
    /**
     * Seeded from the sticky intent in initData and then rewritten by every broadcast; startBtn
     * only toggles fast mode while it is true.
     */
    private boolean isRecharging = false;
    /**
     * The battery status of the last broadcast, so the full reminder plays once per full charge.
     */
    private int lastStatus = 0;
    /**
     * Rebuilt on each resume and null when no reminder sound is chosen, so every use checks for
     * null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Animates the wave between onResume's start and onPause's cancel; the receiver feeds it
     * rising levels only.
     */
    private WaveHelper mWaveHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_charging;
    }

    /**
     * Wires the title bar, receiver, wave and buttons, loads ads when enabled, and finally honours
     * a "type" argument of 1 by clicking the start button, which takes the same ad-then-startBtn
     * path as a user tap.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setLeftIcon(R.mipmap.ic_menu);
        titleBar.setLeftOnclickListener(view -> {
            MainActivity.mainActivity.gotoSettingPage();
        });
        titleBar.setRightOnclickListener(view -> {
            // With a loaded ad the battery mode page opens from the ad's onAdClosed instead, so
            // the page is reached either way.
            if (modeInterstitialAd != null && modeInterstitialAd.isLoaded()) {
                modeInterstitialAd.show();
            } else {
                MainActivity.mainActivity.gotoBatteryModePage();
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        });
        // Registered here and unregistered only in onDestroy; the two must stay paired.
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives soon after
        // registration, and registration returns it at once for a "type" 1 start below.
        powerReceiver = new PowerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED); //监听电量变化
        Intent battery = mContext.registerReceiver(powerReceiver, intentFilter);
        // Only BATTERY_STATUS_CHARGING counts; a null intent, a full battery or a not-charging
        // status all leave isRecharging false.
        isRecharging = battery != null && battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING) == BatteryManager.BATTERY_STATUS_CHARGING;

        // The helper starts at level 0 and is raised later through setBattery when broadcasts
        // report a higher level.
        mWaveHelper = new WaveHelper(waveView, 0);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setBorder(0, 0);

        btnGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only shows a toast; it changes no state.
                ToastUtils.showShort(mContext.getApplicationContext().getString(R.string.charge_accelerating));
            }
        });

        // With "ad_switch" unset or false, the three ad fields stay null, the wave gets no click
        // listener, and both buttons fall straight through to their direct actions.
        if (SPUtils.getInstance().getBoolean("ad_switch", false)) {
            rewardedAd = createAndLoadRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
            waveView.setOnClickListener(view -> {
                showVidoAd();
            });
            // This ad's close listener calls startBtn, so a shown interstitial delays the toggle
            // until it is dismissed.
            mInterstitialAd = loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
            modeInterstitialAd = modeLoadInterstitialAd("YOUR_MODE_INTERSTITIAL_AD_UNIT_ID");
        }

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ad shows, startBtn is not called here; onAdClosed calls it afterwards.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startBtn();
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

        // At this point isRecharging already reflects the sticky intent, while currentBattery
        // still holds its value from before the first onReceive.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            int type = bundle.getInt("type",0);
            if (type == 1)
            {
                Log.e("tabFrament","onGetMessage,tag=tab_3,data=");
                btnStart.performClick();
            }
        }
    }

    /**
     * Three cases: not charging only shows a toast (finished at level 100, otherwise a prompt to
     * start); charging with fast mode on turns it off; charging with it off turns it on, subject
     * to the check below.
     */
    private void startBtn() {
        if (!isRecharging) {
            if (100 == currentBattery) {
                ToastUtils.showShort(mContext.getApplicationContext().getString(R.string.charge_finish));
            } else {
                ToastUtils.showShort(mContext.getApplicationContext().getString(R.string.charge_start_now_msg));
            }
            return;
        }

        if (isOpenChargingEngine) {
            ToastUtils.showShort(mContext.getApplicationContext().getString(R.string.charge_turn_off));
            closeFastCharging();
        } else {
            // A false result from MainActivity.getTimesCache(0) keeps fast mode off and sends the
            // user to VipOpenActivity when MVPApp.mvpApp.isLogin is set, or to LoginActivity
            // otherwise.
            if(!MainActivity.getTimesCache(0)){
                ToastUtils.showShort("登录后使用不限次数");
                if (MVPApp.mvpApp.isLogin){
                    ArmsUtils.startActivity(new Intent(mContext, VipOpenActivity.class));
                }else{
                    ArmsUtils.startActivity(new Intent(mContext, LoginActivity.class));
                }
                return;
            }
            ToastUtils.showShort(mContext.getApplicationContext().getString(R.string.charge_open));
            openFastCharging();
        }
    }

    /**
     * This fragment has no presenter, so null is returned.
     */
    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    private InterstitialAd mInterstitialAd;
    private InterstitialAd modeInterstitialAd;

    //视频广告
    private RewardedAd rewardedAd;
    /**
     * Every ad callback in this class logs under this tag.
     */
    private static String LOG_TAG = "TabChargingFragment Google Ad";

    /**
     * Loading is asynchronous: the ad is returned before it loads, so callers must check
     * isLoaded(). The failure callback does nothing, so after a failed load a new ad is only
     * created when a shown one closes.
     */
    private RewardedAd createAndLoadRewardedAd(String unitID) {
        Log.d(LOG_TAG, "视频初始化...");
        RewardedAd rewardedAd = new RewardedAd(getActivity(), unitID);

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d(LOG_TAG, "视频加载成功");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return rewardedAd;
    }

    /**
     * Runs on a wave tap; if the ad has not loaded yet it only logs. Earning the reward changes
     * nothing here.
     */
    private void showVidoAd() {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    Log.d(LOG_TAG, "视频广告开始显示");
                }

                @Override
                public void onRewardedAdClosed() {
                    Log.d(LOG_TAG, "视频关闭并初始化新的视频广告");
                    // A RewardedAd can be shown only once, so the field is replaced with a freshly
                    // loading one after each close.
                    rewardedAd = createAndLoadRewardedAd("YOUR_REWARDED_AD_UNIT_ID");
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem item) {
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                }
            };
            rewardedAd.show(getActivity(), adCallback);
        } else {
            Log.d(LOG_TAG, "视频广告未初始化.");
        }
    }


    /**
     * Builds a reusable interstitial for the start button and returns it; the caller stores it in
     * mInterstitialAd, which onAdClosed relies on to reload the same object.
     */
    private InterstitialAd loadInterstitialAd(String unitID) {
        InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(unitID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Collects the SDK's domain, code and message into one log line.
                String response = String.format("domain: %s, code: %d, message: %s",
                        adError.getDomain(), adError.getCode(), adError.getMessage());
                Log.d(LOG_TAG, "Google Ad onAdFailedToLoad：" + response);
            }

            @Override
            public void onAdOpened() {
                Log.d(LOG_TAG, "Google Ad onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.d(LOG_TAG, "Google Ad onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d(LOG_TAG, "Google Ad onAdClosed");
                // Runs the toggle the user asked for now that the ad is gone, then starts loading
                // the next ad.
                startBtn();
                TabChargingFragment.this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return mInterstitialAd;
    }


    /**
     * The interstitial behind the title bar's right button. Closing it opens the battery mode page
     * and reloads through the modeInterstitialAd field.
     */
    private InterstitialAd modeLoadInterstitialAd(String unitID) {
        // Same setup as loadInterstitialAd; only the close action differs, as the comment above
        // says.
        InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(unitID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String response = String.format("domain: %s, code: %d, message: %s",
                        adError.getDomain(), adError.getCode(), adError.getMessage());
                Log.d(LOG_TAG, "Google Ad onAdFailedToLoad：" + response);
            }

            @Override
            public void onAdOpened() {
                Log.d(LOG_TAG, "Google Ad onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Log.d(LOG_TAG, "Google Ad onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d(LOG_TAG, "Google Ad onAdClosed");
                MainActivity.mainActivity.gotoBatteryModePage();
                modeInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return mInterstitialAd;
    }


    /**
     * The flag is cleared first, so the 0.8 factor below is not applied and the estimate shows the
     * normal charge time, e.g. level 40 gives 90 minutes.
     */
    private void closeFastCharging() {
        isOpenChargingEngine = false;
        if (100 == currentBattery) {
            lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
            setLastTimeHour();
            lastTimeMinute.setText("");
            lastTimeMinute2.setText("");
        } else {
            lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_charging_left));
            // The int casts truncate, e.g. level 33 gives 67 * 1.5 = 100.5 minutes, shown as 1
            // hour and 40 minutes.
            float minutes = (100 - currentBattery) * FULL_CHARGING_MINUTE;
            if (isOpenChargingEngine) {
                minutes = 0.8f * minutes;
            }
            lastTime.setText(String.valueOf((int) (minutes / 60)));
            lastTimeMinute.setText(String.valueOf((int) (minutes % 60)));
            lastTimeMinute2.setText(mContext.getApplicationContext().getString(R.string.charge_minutes));
        }
        waveView.setWaveColor(Color.parseColor(blueTop), Color.parseColor(blueBottom));
        fastAnimView.setVisibility(View.GONE);
        bubbleView.setVisibility(View.VISIBLE);
        btnGame.setBackgroundResource(R.drawable.btn_blue);
        btnStart.setBackgroundResource(R.drawable.btn_blue);
        btnStart.setText(mContext.getApplicationContext().getString(R.string.charge_start_now));
    }


    /**
     * The flag is set first, so the 0.8 factor applies: level 40 gives 0.8 * 90 = 72 minutes,
     * shown as 1 hour and 12 minutes.
     */
    private void openFastCharging() {
        isOpenChargingEngine = true;
        if (100 == currentBattery) {
            lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
            setLastTimeHour();
            lastTimeMinute.setText("");
            lastTimeMinute2.setText("");
        } else {
            lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_charging_left));
            float minutes = (100 - currentBattery) * FULL_CHARGING_MINUTE;
            if (isOpenChargingEngine) {
                minutes = 0.8f * minutes;
            }
            lastTime.setText(String.valueOf((int) (minutes / 60)));
            lastTimeMinute.setText(String.valueOf((int) (minutes % 60)));
            lastTimeMinute2.setText(mContext.getApplicationContext().getString(R.string.charge_minutes));
        }
        waveView.setWaveColor(Color.parseColor(greenTop), Color.parseColor(greenBottom));
        fastAnimView.setVisibility(View.VISIBLE);
        bubbleView.setVisibility(View.GONE);
        btnGame.setBackgroundResource(R.drawable.btn_green);
        btnStart.setBackgroundResource(R.drawable.btn_green);
        btnStart.setText(mContext.getApplicationContext().getString(R.string.charge_stop));
    }

    /**
     * Only logs; showing or hiding the fragment does not redraw anything.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("fragment", "fragment:charging");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initValue runs first, so its normal-mode right label is replaced just below when power
        // saving is on.
        initValue();
        if (SPUtils.getInstance().getBoolean("battery_mode_open", false)) {
            titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_saving));
            // The default level 1 gives 1.3, level 2 gives 1.6, and any other stored value gives
            // 2.1.
            int modePosition = SPUtils.getInstance().getInt("battery_model_level", 1);
            if (1 == modePosition) {
                modeRate = 1.3f;
            } else if (2 == modePosition) {
                modeRate = 1.6f;
            } else {
                modeRate = 2.1f;
            }
        } else {
            titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_normal));
            modeRate = 1.0f;
        }

        // This charging and discharging redraw repeats the receiver's branches; a change to one
        // should be made to the others so resume and broadcasts show the same thing.
        if (isRecharging) {
            if (isOpenChargingEngine) {
                fastAnimView.setVisibility(View.VISIBLE);
                bubbleView.setVisibility(View.GONE);
            } else {
                bubbleView.setVisibility(View.VISIBLE);
                fastAnimView.setVisibility(View.GONE);
            }
            tvState.setText(100 == currentBattery ? mContext.getApplicationContext().getString(R.string.charge_finish) : mContext.getApplicationContext().getString(R.string.charge_charging));
            tvLast.setText("");
            if (100 == currentBattery) {
                lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
                setLastTimeHour();
                lastTimeMinute.setText("");
                lastTimeMinute2.setText("");
            } else {
                lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_charging_left));
                float minutes = (100 - currentBattery) * FULL_CHARGING_MINUTE;
                if (isOpenChargingEngine) {
                    minutes = 0.8f * minutes;
                }
                lastTime.setText(String.valueOf((int) (minutes / 60)));
                lastTimeMinute.setText(String.valueOf((int) (minutes % 60)));
                lastTimeMinute2.setText(mContext.getApplicationContext().getString(R.string.charge_minutes));
            }
        } else {
            bubbleView.setVisibility(View.GONE);
            fastAnimView.setVisibility(View.GONE);

            tvState.setText(mContext.getApplicationContext().getString(R.string.charge_discharging));
            // Example: level 50 at mode level 2 gives 50 * 12 * 1.6 = 960 minutes. The
            // format arguments are then 960 / 60 = 16 hours, truncated, and 960 % 60 = 0 minutes.
            int outTime = (int) (currentBattery * FULL_USE_MINUTE * modeRate);
            tvLast.setText(mContext.getApplicationContext().getString(R.string.charge_discharging_available, outTime / 60, outTime % 60));
            lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
            setLastTimeHour();
            lastTimeMinute.setText("");
            lastTimeMinute2.setText("");
        }
        if (isOpenChargingEngine) {
            waveView.setWaveColor(Color.parseColor(greenTop), Color.parseColor(greenBottom));
            btnGame.setBackgroundResource(R.drawable.btn_green);
            btnStart.setBackgroundResource(R.drawable.btn_green);
        } else {
            waveView.setWaveColor(Color.parseColor(blueTop), Color.parseColor(blueBottom));
            btnGame.setBackgroundResource(R.drawable.btn_blue);
            btnStart.setBackgroundResource(R.drawable.btn_blue);
        }
        // Paired with cancel in onPause, so the wave animates only while the fragment is resumed.
        mWaveHelper.start();

        // The "txsz" key chooses the reminder: three names map to asset files, while the default
        // "Silent" or any other name leaves the path empty and no player is made.
        String tixing = SPUtils.getInstance().getString("txsz", "Silent");
        String musicPath = "";
        if (TextUtils.equals("Awakening", tixing)) {
            musicPath = "audio/audio1.wav";
        } else if (TextUtils.equals("Fresh Air", tixing)) {
            musicPath = "audio/audio2.mp3";
        } else if (TextUtils.equals("Happy Moment", tixing)) {
            musicPath = "audio/audio3.mp3";
        }
        // A new player is built on every resume, so the one before it is released.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (!TextUtils.isEmpty(musicPath)) {
            // It plays only from the receiver, when the status turns BATTERY_STATUS_FULL.
            mediaPlayer = new MediaPlayer();
            // openFd works only on assets stored uncompressed; on an IOException the trace is
            // printed and the code carries on to prepareAsync.
            AssetManager am = getActivity().getAssets();
            try {
                AssetFileDescriptor afd = am.openFd(musicPath);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Preparation finishes in the background; the receiver calls start later, when a full
            // status arrives.
            mediaPlayer.prepareAsync();
        } else {
            mediaPlayer = null;
        }
    }

    /**
     * Resets texts that other methods overwrite, such as the start button label and the right
     * title label, to their default strings.
     */
    private void initValue() {
        charge_open_msg.setText(mContext.getApplicationContext().getString(R.string.charge_open_msg));
        titleBar.setTitle(mContext.getApplicationContext().getString(R.string.charge_fast));
        titleBar.setLeftIcon(R.mipmap.ic_menu);
        titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_normal));

        btnStart.setText(mContext.getApplicationContext().getString(R.string.charge_start_now));

        lastTimeHour.setText(mContext.getApplicationContext().getString(R.string.charge_hour));
    }

    /**
     * Stops the wave animation that onResume started.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWaveHelper.cancel();
    }

    /**
     * Registered in initData on mContext without a handler, so onReceive runs on the main thread
     * and can touch the fragment's views directly.
     */
    class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Redraws the charging view from the current level and mode before any battery-changed
            // broadcast confirms the new status.
            if (TextUtils.equals(action, Intent.ACTION_POWER_CONNECTED)) {//插入充电线

                if (isOpenChargingEngine) {
                    fastAnimView.setVisibility(View.VISIBLE);
                    bubbleView.setVisibility(View.GONE);
                } else {
                    bubbleView.setVisibility(View.VISIBLE);
                    fastAnimView.setVisibility(View.GONE);
                }

                tvState.setText(100 == currentBattery ? mContext.getApplicationContext().getString(R.string.charge_finish) : mContext.getApplicationContext().getString(R.string.charge_charging));
                tvLast.setText("");
                if (100 == currentBattery) {
                    lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
                    setLastTimeHour();
                    lastTimeMinute.setText("");
                    lastTimeMinute2.setText("");
                } else {
                    lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_charging_left));
                    float minutes = (100 - currentBattery) * FULL_CHARGING_MINUTE;
                    if (isOpenChargingEngine) {
                        minutes = 0.8f * minutes;
                    }
                    lastTime.setText(String.valueOf((int) (minutes / 60)));
                    lastTimeMinute.setText(String.valueOf((int) (minutes % 60)));
                    lastTimeMinute2.setText(mContext.getApplicationContext().getString(R.string.charge_minutes));
                }
                isRecharging = true;
            } else if (TextUtils.equals(action, Intent.ACTION_POWER_DISCONNECTED)) {//断开充电线

                // The disconnect time stored here is what setLastTimeHour counts hours from.
                SPUtils.getInstance().put("last_charging_time", System.currentTimeMillis());

                bubbleView.setVisibility(View.GONE);
                fastAnimView.setVisibility(View.GONE);

                tvState.setText(mContext.getApplicationContext().getString(R.string.charge_discharging));
                int outTime = (int) (currentBattery * FULL_USE_MINUTE * modeRate);
                tvLast.setText(mContext.getApplicationContext().getString(R.string.charge_discharging_available, outTime / 60, outTime % 60));
                lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
                setLastTimeHour();
                lastTimeMinute.setText("");
                lastTimeMinute2.setText("");
                isRecharging = false;
                // Unplugging also ends fast mode, restoring blue colors, bubbles and the start
                // label.
                if (isOpenChargingEngine) {
                    closeFastCharging();
                }
            } else if (TextUtils.equals(action, Intent.ACTION_BATTERY_CHANGED)) {//电量变化

                // Keeping the old level lets the wave move only upward; a falling level leaves it
                // where it was.
                int oldBattery = currentBattery;
                currentBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
                // Scaled to a percentage for display, e.g. level 90 on scale 200 gives 45; the int
                // cast truncates.
                float percent = (currentBattery * 100.0f) / scale;
                if (currentBattery > oldBattery) {
                    mWaveHelper.setBattery(currentBattery);
                }
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                // Passes the raw level plus EXTRA_VOLTAGE in millivolts and EXTRA_TEMPERATURE in
                // tenths of a degree Celsius.
                MainActivity.mainActivity.batteryInfoChanged(currentBattery, voltage, temperature);

                tvPercent.setText(String.valueOf((int) percent));
                // Any status other than CHARGING, including FULL and NOT_CHARGING, takes the
                // discharging branch and clears isRecharging.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    if (isOpenChargingEngine) {
                        fastAnimView.setVisibility(View.VISIBLE);
                        bubbleView.setVisibility(View.GONE);
                    } else {
                        bubbleView.setVisibility(View.VISIBLE);
                        fastAnimView.setVisibility(View.GONE);
                    }

                    tvState.setText(100 == currentBattery ? mContext.getApplicationContext().getString(R.string.charge_finish) : mContext.getApplicationContext().getString(R.string.charge_charging));
                    tvLast.setText("");
                    if (100 == currentBattery) {
                        lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
                        setLastTimeHour();
                        lastTimeMinute.setText("");
                        lastTimeMinute2.setText("");
                    } else {
                        lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_charging_left));
                        float minutes = (100 - currentBattery) * FULL_CHARGING_MINUTE;
                        if (isOpenChargingEngine) {
                            minutes = 0.8f * minutes;
                        }
                        lastTime.setText(String.valueOf((int) (minutes / 60)));
                        lastTimeMinute.setText(String.valueOf((int) (minutes % 60)));
                        lastTimeMinute2.setText(mContext.getApplicationContext().getString(R.string.charge_minutes));
                    }
                    isRecharging = true;
                } else {
                    bubbleView.setVisibility(View.GONE);
                    fastAnimView.setVisibility(View.GONE);
                    tvState.setText(mContext.getApplicationContext().getString(R.string.charge_discharging));
                    int outTime = (int) (currentBattery * FULL_USE_MINUTE * modeRate);
                    tvLast.setText(mContext.getApplicationContext().getString(R.string.charge_discharging_available, outTime / 60, outTime % 60));
                    lastTime1.setText(mContext.getApplicationContext().getString(R.string.charge_time_left));
                    setLastTimeHour();
                    lastTimeMinute.setText("");
                    lastTimeMinute2.setText("");
                    isRecharging = false;
                }
                // 充满时播放提醒音, once as the status turns full
                if (status == BatteryManager.BATTERY_STATUS_FULL && lastStatus != BatteryManager.BATTERY_STATUS_FULL && mediaPlayer != null) {
                    mediaPlayer.start();
                }
                // Recorded after the check, so the sound plays again only after the status has
                // left FULL and returned to it.
                lastStatus = status;
            }
        }
    }

    /**
     * Shows whole hours since the last disconnect, e.g. 3.5 hours shows "3". With no stored time,
     * an elapsed value of 0 or 1, or a negative one, it shows "1".
     */
    private void setLastTimeHour() {
        long lastChargingTime = SPUtils.getInstance().getLong("last_charging_time", 0);
        if (lastChargingTime == 0) {
            lastTime.setText("1");
        } else {
            long currentTime = System.currentTimeMillis();
            long temp = (currentTime - lastChargingTime) / (1000 * 60 * 60);
            if (temp > 1) {
                lastTime.setText(String.valueOf(temp));
            } else {
                lastTime.setText("1");
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in initData, and the last prepared player is
     * released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(powerReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Appends the numeric code to the label with no separator, e.g. 2 gives
     * "BATTERY_STATUS_CHARGING2"; codes outside the four cases get the unknown label.
     */
    public String getBatteryStatus(int status) {
        String status_str = "";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING://充电中
                status_str += "BATTERY_STATUS_CHARGING";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status_str += "BATTERY_STATUS_DISCHARGING";
                break;
            case BatteryManager.BATTERY_STATUS_FULL://充满
                status_str += "BATTERY_STATUS_FULL";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status_str += "BATTERY_STATUS_NOT_CHARGING";
                break;
            default:
                status_str += "BATTERY_STATUS_UNKNOWN";
                break;
        }
        status_str += status + "";
        return status_str;
    }

    /**
     * Follows the same pattern as getBatteryStatus, e.g. BATTERY_HEALTH_GOOD (2) gives
     * "BATTERY_HEALTH_GOOD2", and unmatched codes get the unknown label.
     */
    public String getBatteryHealth(int health) {
        String health_str = "";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD://状态良好
                health_str += "BATTERY_HEALTH_GOOD";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT://电池过热
                health_str += "BATTERY_HEALTH_OVERHEAT";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD://电池没有电
                health_str += "BATTERY_HEALTH_DEAD";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE://电池电压过高
                health_str += "BATTERY_HEALTH_OVER_VOLTAGE";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE://未知错误
                health_str += "BATTERY_HEALTH_UNSPECIFIED_FAILURE";
                break;
            case BatteryManager.BATTERY_HEALTH_COLD://电池过冷
                health_str += "BATTERY_HEALTH_COLD";
                break;
            default://未知状态
                health_str += "BATTERY_HEALTH_UNKNOWN";
                break;
        }
        health_str += health + "";
        return health_str;
    }
}
