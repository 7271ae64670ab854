/*
 * Shows a battery screen with charge, temperature and voltage, estimated screen-on and screen-off
 * times, and a score that is animated through a detect step and then a fix step. The main button's
 * action depends on the persisted batter_start flag. initValue sets that flag from the stored
 * score and timestamps on every resume, and the animation callbacks in startDetect and startFix
 * overwrite it when they reach their target. Scores and their times live in SPUtils, so they
 * survive restarts. When the ad_switch preference is on, interstitials are shown before the mode
 * page and before fixing, and their close callbacks perform the deferred action; otherwise those
 * actions run directly.
 */
package com.oblavo.charging.mvp.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.base.VBBaseFragment;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.activity.VipOpenActivity;
import com.oblavo.charging.mvp.ui.view.BatteryView;
import com.oblavo.charging.mvp.ui.view.TitleBar;

import java.util.Random;

public class TabBatteryFragment extends VBBaseFragment {
    /**
     * Tag shared by the log lines of the interstitial and banner listeners.
     */
    private static String LOG_TAG = "Google Ad";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.batteryView)
    BatteryView batteryView;
    @BindView(R.id.dianliang)
    TextView dianliang;
    @BindView(R.id.wendu)
    TextView wendu;
    @BindView(R.id.donut_progress)
    DonutProgress donutProgress;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.battery_temp)
    TextView battery_temp;
    @BindView(R.id.battery_voltage)
    TextView battery_voltage;

    @BindView(R.id.battery_all)
    TextView battery_all;

    @BindView(R.id.my_template)
    TemplateView template;
    @BindView(R.id.dianya)
    TextView dianya;
    @BindView(R.id.battery_screen_on)
    TextView battery_screen_on;
    @BindView(R.id.battery_screen_off)
    TextView battery_screen_off;
    @BindView(R.id.adBanner6)
    LinearLayout adContainerView2;
    @BindView(R.id.battery_num)
    TextView battery_num;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    /**
     * startFix draws its end score from AFTER_MIN..AFTER_MAX and startDetect from
     * BEFORE_MIN..BEFORE_MAX. Since BEFORE_MAX is below AFTER_MIN, a detected score always lands
     * in initValue's needs-repair branch, and AFTER_MIN is also the threshold that branch tests.
     */
    public static final int AFTER_MIN = 85;
    public static final int AFTER_MAX = 95;
    public static final int BEFORE_MIN = 65;
    public static final int BEFORE_MAX = 84;
    /**
     * Held so that a new run can cancel the previous one and onDestroyView can stop both before
     * the views go away.
     */
    private ValueAnimator detectAnim;
    private ValueAnimator fixAnim;
    private AdView adBannel2;
    /**
     * Interstitial for the fix step; it stays null when ad_switch is off, so the click handler
     * falls through to startFix directly.
     */
    private InterstitialAd minterstitialAd;
    /**
     * Interstitial shown before the battery mode page; it is null when ads are off.
     */
    private InterstitialAd modeInterstitialAd;
    /**
     * Interstitial offered once the battery is already fixed; it is null when ads are off.
     */
    private InterstitialAd doneInterstitialAd;
    /**
     * Latest readings pushed through setBatteryInfo, kept so that initData can show them even if
     * they arrive before the views exist.
     */
    private int currentBattery = 0;
    private int voltage = 0;
    private int temperature = 0;
    /**
     * Taken from the fragment arguments. Any value above zero makes the button run detection and
     * then chain straight into fixing, after which startDetect resets it to zero.
     */
    private int tabType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_battery;
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setLeftIcon(R.mipmap.ic_menu);
        titleBar.setLeftOnclickListener(v -> {
            MainActivity.mainActivity.gotoSettingPage();
        });
        // Shows the mode interstitial if it is ready, and its onAdClosed then opens the mode page;
        // otherwise the page opens at once.
        titleBar.setRightOnclickListener(v -> {
            if (modeInterstitialAd != null && modeInterstitialAd.isLoaded()) {
                modeInterstitialAd.show();
            } else {
                MainActivity.mainActivity.gotoBatteryModePage();
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        });
        dianliang.setText(currentBattery + "%");
        // temperature is in tenths of a degree and voltage in millivolts, so 315 shows as 31.5°C
        // and 4123 as 4.123V.
        wendu.setText(String.format("%.1f°C", temperature / 10f));
        dianya.setText(String.format("%.3fV", voltage / 1000f));
        // The action is chosen from batter_start as read at click time: 1 means detect, 2 means
        // fix, and anything else means already fixed. A tabType above zero forces detection
        // regardless of the flag.
        lijixiufu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int battery_start = SPUtils.getInstance().getInt("batter_start", 0);
                if (battery_start == 1 || tabType > 0) {
                    startDetect();
                } else if (battery_start == 2) {
                    // When MainActivity.getTimesCache(1) returns false, a toast is shown and the
                    // user goes to the VIP page if logged in or to login otherwise; no fix runs.
                    if (!MainActivity.getTimesCache(1)) {
                        ToastUtils.showShort("登录后使用不限次数");
                        if (MVPApp.mvpApp.isLogin) {
                            ArmsUtils.startActivity(new Intent(mContext, VipOpenActivity.class));
                        } else {
                            ArmsUtils.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        return;
                    }
                    // If the fix interstitial is loaded it is shown and startFix runs from its
                    // onAdClosed; if not, startFix runs immediately.
                    if (minterstitialAd != null && minterstitialAd.isLoaded()) {
                        minterstitialAd.show();
                    } else {
                        startFix();
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else if (doneInterstitialAd != null && doneInterstitialAd.isLoaded()) {
                    doneInterstitialAd.show();
                }
            }
        });
        // All ads are requested only when ad_switch is on. Otherwise the native template view is
        // hidden and the interstitial fields remain null.
        if (SPUtils.getInstance().getBoolean("ad_switch", false)) {
            loadAd("YOUR_NATIVE_AD_UNIT_ID");

            modeInterstitialAd = modeLoadInterstitialAd("YOUR_MODE_INTERSTITIAL_AD_UNIT_ID");
            minterstitialAd = interstitialAd("YOUR_FIX_INTERSTITIAL_AD_UNIT_ID");
            doneInterstitialAd = doneInterstitialAd("YOUR_DONE_INTERSTITIAL_AD_UNIT_ID");
            adBanner6("YOUR_BANNER_AD_UNIT_ID");
        } else {
            template.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabType = bundle.getInt("type");
            // Type 2 simulates a button press. Because tabType is now above zero, the press takes
            // the detect branch, whose completion calls startFix.
            if (tabType == 2) {
                Log.e("tabFrament", "onGetMessage,tag=tab_3,data=");
                lijixiufu.performClick();
            }
        }
    }

    @BindView(R.id.lijixiufu)
    Button lijixiufu;

    /**
     * Requests one native ad and, on success, renders it in the template view with a transparent
     * main background.
     */
    private void loadAd(String id) {
        AdLoader adLoader = new AdLoader.Builder(getActivity(), id).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(0x00FFFFFF)).build();
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates and starts loading the fix interstitial. Closing the ad runs startFix and reloads
     * through the minterstitialAd field, so the returned object has to be stored there for the
     * reload to reach this same ad.
     */
    private InterstitialAd interstitialAd(String id) {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(id);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.d(LOG_TAG, "Google Ad onAdFailedToLoad：" + error);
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
                startFix();
                minterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return interstitialAd;
    }

    /**
     * Same pattern for the mode interstitial: closing it opens the battery mode page and reloads
     * through modeInterstitialAd, so each show-and-close cycle leaves a fresh ad loading for the
     * next tap.
     */
    private InterstitialAd modeLoadInterstitialAd(String id) {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(id);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.d(LOG_TAG, "Google Ad onAdFailedToLoad：" + error);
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
        return interstitialAd;
    }

    @Override
    public void onResume() {
        super.onResume();
        getTime();
        initValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBannel2 != null) {
            adBannel2.destroy();
        }
    }

    /**
     * Rebuilds the labels, then derives the ring, the button and the batter_start flag from the
     * stored score and the last detect and fix times.
     */
    private void initValue() {
        titleBar.setTitle(mContext.getApplicationContext().getString(R.string.battery_title));
        if (SPUtils.getInstance().getBoolean("battery_mode_open", false)) {
            titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_saving));
        } else {
            titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_normal));
        }
        battery_voltage.setText(mContext.getApplicationContext().getString(R.string.battery_voltage));
        battery_all.setText(mContext.getApplicationContext().getString(R.string.battery_all));
        battery_temp.setText(mContext.getApplicationContext().getString(R.string.battery_temp));
        battery_num.setText(mContext.getApplicationContext().getString(R.string.battery_charge));
        battery_screen_off.setText(mContext.getApplicationContext().getString(R.string.battery_screen_off));
        battery_screen_on.setText(mContext.getApplicationContext().getString(R.string.battery_screen_on));
        int currPercent = SPUtils.getInstance().getInt("detect_batter_score", 0);
        long lastDetectTime = SPUtils.getInstance().getLong("last_detect_batter_time", 0);
        long lastFixTime = SPUtils.getInstance().getLong("last_fix_batter_time", 0);
        donutProgress.setProgress(currPercent);
        batteryView.setLeftText(String.valueOf(currPercent));
        // A score of 0, the stored default, means no detection has happened yet, so the screen
        // prompts to start and sets batter_start to 1.
        if (currPercent == 0) {
            status.setText(mContext.getApplicationContext().getString(R.string.battery_not_testing));
            lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_start));
            lijixiufu.setBackgroundResource(R.drawable.btn_red);
            donutProgress.setFinishedStrokeColor(Color.parseColor("#FF3535"));
            batteryView.setCardBackground(Color.parseColor("#FF3535"));
            SPUtils.getInstance().put("batter_start", 1);
        } else if (currPercent < AFTER_MIN) {
            // 12 * 60 * 60 * 1000 = 43,200,000 ms. A score under 85 that is older than twelve
            // hours asks for a fresh detection (flag 1); a newer one offers the fix (flag 2). For
            // example, a score of 70 detected two hours ago gives the repair prompt.
            if ((System.currentTimeMillis() - lastDetectTime) > 12 * 60 * 60 * 1000) {
                donutProgress.setProgress(currPercent);
                batteryView.setLeftText(String.valueOf(currPercent));
                status.setText(mContext.getApplicationContext().getString(R.string.battery_not_long_testing));
                lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_start));
                lijixiufu.setBackgroundResource(R.drawable.btn_red);
                donutProgress.setFinishedStrokeColor(Color.parseColor("#FF3535"));
                batteryView.setCardBackground(Color.parseColor("#FF3535"));
                SPUtils.getInstance().put("batter_start", 1);
            } else {
                status.setText(mContext.getApplicationContext().getString(R.string.battery_repair));
                lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_fix_now));
                lijixiufu.setBackgroundResource(R.drawable.btn_red);
                donutProgress.setFinishedStrokeColor(Color.parseColor("#FF3535"));
                batteryView.setCardBackground(Color.parseColor("#FF3535"));
                SPUtils.getInstance().put("batter_start", 2);
            }
        } else {
            // For a score of 85 or more, a fix older than one hour (3,600,000 ms) offers a
            // re-check that goes straight to fixing (flag 2), while a recent fix shows the done
            // state (flag 0). Both cases use the blue button and the green ring.
            if ((System.currentTimeMillis() - lastFixTime) > 1 * 60 * 60 * 1000) {
                status.setText(mContext.getApplicationContext().getString(R.string.battery_again_info) + currPercent);
                lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_again_start));
                lijixiufu.setBackgroundResource(R.drawable.btn_blue);
                SPUtils.getInstance().put("batter_start", 2);
            } else {
                status.setText(mContext.getApplicationContext().getString(R.string.battery_good));
                lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_done));
                lijixiufu.setBackgroundResource(R.drawable.btn_blue);
                SPUtils.getInstance().put("batter_start", 0);
            }
            donutProgress.setFinishedStrokeColor(Color.parseColor("#62FFE0"));
            batteryView.setCardBackground(Color.parseColor("#62FFE0"));
        }
    }

    @BindView(R.id.pingmukaiqi)
    TextView pingmukaiqi;
    @BindView(R.id.pingmuguanbi)
    TextView pingmuguanbi;
    @BindView(R.id.zongheshiyong)
    TextView zongheshiyong;

    /**
     * uptimeMillis excludes deep sleep while elapsedRealtime includes it, so hintTime is the
     * seconds spent in deep sleep since boot. Uptime is shown as screen-on time and the sleep time
     * as screen-off time.
     */
    private void getTime() {
        long startTime = SystemClock.uptimeMillis() / 1000;
        long appUseTime = SystemClock.elapsedRealtime() / 1000;
        long hintTime = appUseTime - startTime;
        pingmukaiqi.setText(mContext.getApplicationContext().getString(R.string.time_h_m, startTime / 3600, startTime % 3600 / 60));
        pingmuguanbi.setText(mContext.getApplicationContext().getString(R.string.time_h_m, hintTime / 3600, hintTime % 3600 / 60));
        // The combined figure adds 0.278 of the sleep time to the uptime. With 7200 s uptime and
        // 3600 s sleep it is 7200 + 1000.8, truncated to 8200 s, which shows as 2 h 16 min (8200 /
        // 3600 = 2, 8200 % 3600 / 60 = 16).
        long time = (long) (startTime + hintTime * 0.278f);
        zongheshiyong.setText(mContext.getApplicationContext().getString(R.string.time_h_m, time / 3600, time % 3600 / 60));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (detectAnim != null) {
            if (detectAnim.isRunning()) {
                detectAnim.cancel();
            }
            detectAnim = null;
        }
        if (fixAnim != null) {
            if (fixAnim.isRunning()) {
                fixAnim.cancel();
            }
            fixAnim = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("fragment", "fragment:battery");
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getTime();
        }
    }

    /**
     * Stores the readings and updates each text view only if it is bound. A call made before the
     * view exists is therefore not lost, because initData displays the stored values.
     */
    public void setBatteryInfo(int currentBattery, int voltage, int temperature) {
        this.currentBattery = currentBattery;
        this.voltage = voltage;
        this.temperature = temperature;
        if (dianliang != null)
            dianliang.setText(currentBattery + "%");
        if (wendu != null)
            wendu.setText(String.format("%.1f°C", temperature / 10f));
        if (dianya != null)
            dianya.setText(String.format("%.3fV", voltage / 1000f));
    }

    /**
     * Any earlier detection is cancelled first, so two animators never drive the same views.
     */
    private void startDetect() {
        if (detectAnim != null) {
            if (detectAnim.isRunning()) {
                detectAnim.cancel();
            }
            detectAnim = null;
        }
        status.setText(mContext.getApplicationContext().getString(R.string.battery_testing) + "......");
        lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_testing));
        donutProgress.setFinishedStrokeColor(Color.parseColor("#FF3535"));
        batteryView.setCardBackground(Color.parseColor("#FF3535"));
        // Detect scores run from 65 to 84 and the run lasts 6 to 12 seconds: getRandom(6, 12)
        // yields 6..12, and multiplying by 1000 gives milliseconds.
        int scoreRandom = getRandom(BEFORE_MIN, BEFORE_MAX);
        // With a single value, ValueAnimator treats it as the end value, so the ring counts up to
        // scoreRandom.
        detectAnim = ValueAnimator.ofInt(scoreRandom);
        int timeRandom = getRandom(6, 12) * 1000;
        detectAnim.setDuration(timeRandom);
        detectAnim.addUpdateListener((valueAnimator -> {
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            donutProgress.setProgress(value);
            batteryView.setLeftText(String.valueOf(value));
            // On reaching the target, the score and detect time are persisted and batter_start
            // becomes 2, so the next click fixes. When the run was started through tabType,
            // tabType is cleared before the chained startFix, so later clicks follow batter_start
            // again.
            if (scoreRandom == value) {
                SPUtils.getInstance().put("detect_batter_score", scoreRandom);
                SPUtils.getInstance().put("last_detect_batter_time", System.currentTimeMillis());
                status.setText(mContext.getApplicationContext().getString(R.string.battery_repair));
                lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_fix_now));
                lijixiufu.setBackgroundResource(R.drawable.btn_red);
                SPUtils.getInstance().put("batter_start", 2);
                if (tabType > 0) {
                    tabType = 0;
                    startFix();
                }
            }
        }));
        detectAnim.start();
    }

    /**
     * Mirrors startDetect with the higher range of 85 to 95, a run of 5 to 10 seconds, a blue
     * button and a green ring.
     */
    private void startFix() {
        if (fixAnim != null) {
            if (fixAnim.isRunning()) {
                fixAnim.cancel();
            }
            fixAnim = null;
        }
        status.setText(mContext.getApplicationContext().getString(R.string.battery_repairing) + "......");
        lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_repairing));
        lijixiufu.setBackgroundResource(R.drawable.btn_blue);
        donutProgress.setFinishedStrokeColor(Color.parseColor("#62FFE0"));
        batteryView.setCardBackground(Color.parseColor("#62FFE0"));
        int scoreRandom = getRandom(AFTER_MIN, AFTER_MAX);
        fixAnim = ValueAnimator.ofInt(scoreRandom);
        int timeRandom = getRandom(5, 10) * 1000;
        fixAnim.setDuration(timeRandom);
        fixAnim.addUpdateListener((valueAnimator -> {
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            donutProgress.setProgress(value);
            batteryView.setLeftText(String.valueOf(value));
            // On reaching the target, the fix time is stored alongside the score and batter_start
            // becomes 0, which initValue keeps for one hour before offering another check.
            if (scoreRandom == value) {
                SPUtils.getInstance().put("detect_batter_score", scoreRandom);
                SPUtils.getInstance().put("last_fix_batter_time", System.currentTimeMillis());
                status.setText(mContext.getApplicationContext().getString(R.string.battery_good));
                lijixiufu.setText(mContext.getApplicationContext().getString(R.string.battery_done));
                lijixiufu.setBackgroundResource(R.drawable.btn_blue);
                SPUtils.getInstance().put("batter_start", 0);
            }
        }));
        fixAnim.start();
    }

    /**
     * nextInt(max) gives 0..max-1 and needs max above zero; the modulo folds it into 0..max-min,
     * so the result stays within min..max inclusive. For example, with min 65 and max 84, nextInt
     * gives 0..83, % 20 gives 0..19, and adding 65 gives 65..84.
     */
    public int getRandom(int min, int max) {
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }


    /**
     * The done interstitial has no follow-up action, so closing it only reloads it through
     * doneInterstitialAd.
     */
    private InterstitialAd doneInterstitialAd(String id) {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(id);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                Log.d(LOG_TAG, "Google Ad onAdFailedToLoad：" + error);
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
                doneInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return interstitialAd;
    }

    /**
     * Adds an adaptive banner to the adBanner6 container, sized to the full screen width in dp;
     * its listener only logs load failures.
     */
    private void adBanner6(String id) {
        adBannel2 = new AdView(mContext);
        adBannel2.setAdUnitId(id);
        adContainerView2.addView(adBannel2);
        AdSize adSize = getAdSize();
        adBannel2.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adBannel2.loadAd(adRequest);
        adBannel2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //投放广告成功
            }

            @Override
            public void onAdOpened() {
                //广告界面呈现
            }

            @Override
            public void onAdClicked() {
                //广告被点击
            }

            @Override
            public void onAdClosed() {
                //退出广告界面
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                //广告投放失败
                Log.e(LOG_TAG, loadAdError.getMessage());
            }

            @Override
            public void onAdLeftApplication() {
                //广告点击离开当前app
            }
        });
    }

    /**
     * Portrait inline adaptive size for the width returned by getAdWidth.
     */
    private AdSize getAdSize() {
        return AdSize.getPortraitInlineAdaptiveBannerAdSize(mContext, getAdWidth());
    }

    /**
     * Converts the display width from pixels to dp, truncating: 1080 px at density 2.75 gives 392.
     */
    private int getAdWidth() {
        WindowManager wm = (WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return (int) (outMetrics.widthPixels / outMetrics.density);
    }
}
