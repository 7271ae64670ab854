/*
 * Runs a screen with a power-saving switch and three levels that change system settings. initData
 * restores the switch and the level from shared preferences. Each level row then stores its number
 * and sets Wi-Fi, mobile data and a screen brightness. Writing brightness needs the write-settings
 * grant; without it, requestWriteSettings opens the grant screen and onActivityResult later
 * applies the value held in brigthnessVal, which onSaveInstanceState also keeps. onResume
 * refreshes every label, and native and banner ads load only when "ad_switch" is stored true.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.oblavo.charging.R;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.ui.view.MyRadioGroup;
import com.oblavo.charging.mvp.ui.view.TitleBar;

import java.lang.reflect.Method;

public class BatteryModeActivity extends VBBaseActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.layoutNormal)
    LinearLayout layoutNormal;
    @BindView(R.id.modeSwitch)
    Switch modeSwitch;
    @BindView(R.id.radioLayoutA)
    LinearLayout radioLayoutA;
    @BindView(R.id.radioLayoutB)
    LinearLayout radioLayoutB;
    @BindView(R.id.radioLayoutC)
    LinearLayout radioLayoutC;

    @BindView(R.id.radio_a)
    RadioButton radioA;
    @BindView(R.id.radio_b)
    RadioButton radioB;
    @BindView(R.id.radio_c)
    RadioButton radioC;
    @BindView(R.id.tvCurrentModel)
    TextView tvCurrentModel;
    @BindView(R.id.tv_infos)
    TextView tvInfos;

    @BindView(R.id.tv_private1)
    TextView tv_private1;
    @BindView(R.id.tv_private2)
    TextView tv_private2;

    @BindView(R.id.batteryModeTemplate)
    TemplateView template;

    @BindView(R.id.radioGroup)
    MyRadioGroup radioGroup;

    @BindView(R.id.mode_normal)
    TextView mode_normal;
    @BindView(R.id.mode_normal_info)
    TextView mode_normal_info;

    @BindView(R.id.mode_best)
    TextView mode_best;
    @BindView(R.id.mode_best_info)
    TextView mode_best_info;

    @BindView(R.id.mode_extreme)
    TextView mode_extreme;
    @BindView(R.id.mode_extreme_info)
    TextView mode_extreme_info;

    @BindView(R.id.mode_long)
    TextView mode_long;
    @BindView(R.id.mode_long_info)
    TextView mode_long_info;

    @BindView(R.id.mode_ts)
    TextView mode_ts;
    @BindView(R.id.mode_info)
    TextView mode_info;


    /**
     * Target brightness for the system setting. Each level tap overwrites it before requesting,
     * and onActivityResult reads it after the grant screen returns.
     */
    private int brigthnessVal = 5000;
    /**
     * Request code matched in onActivityResult to pick out the grant screen's result.
     */
    private int REQUEST_CODE_WRITE_SETTINGS = 10;

    private WifiManager wifiManager;

    private AdView mAdView;
    @BindView(R.id.adBannel5)
    LinearLayout adContainerView;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_battery_mode;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        titleBar.setBackAble(this);
        // A pending request's brightness survives a recreation while the grant screen is open.
        if (savedInstanceState != null) {
            brigthnessVal = savedInstanceState.getInt("brightness", brigthnessVal);
        }

        // Stores the switch state and swaps the panels. On shows the level group and hides the
        // normal panel; off does the reverse. The label is rebuilt from two resources.
        modeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.getInstance().put("battery_mode_open", isChecked);
            if (isChecked) {
                tvCurrentModel.setText(getApplicationContext().getString(R.string.mode_current) + getApplicationContext().getString(R.string.mode_power_saving));
                layoutNormal.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
            } else {
                tvCurrentModel.setText(getApplicationContext().getString(R.string.mode_current) + getApplicationContext().getString(R.string.mode_power_normal));
                layoutNormal.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
            }
        });

        // The panels are set here directly, because setChecked below fires the listener only when
        // it actually changes the switch state.
        boolean open = SPUtils.getInstance().getBoolean("battery_mode_open", false);
        if (open) {
            layoutNormal.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            layoutNormal.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
        }
        // The listener is already attached, so a change here rewrites the same stored value and
        // label.
        modeSwitch.setChecked(open);

        // The default level is 1. A value of 2 selects B, and any other value, including 3 or an
        // unexpected number, selects C.
        int spVal = SPUtils.getInstance().getInt("battery_model_level", 1);
        if (1 == spVal) {
            radioGroup.check(radioA.getId());
        } else if (2 == spVal) {
            radioGroup.check(radioB.getId());
        } else {
            radioGroup.check(radioC.getId());
        }

        // Level 1 sets full brightness, 255 of 255, and turns Wi-Fi on; mobile data is left as it
        // is.
        radioLayoutA.setOnClickListener(v -> {
            radioGroup.check(radioA.getId());
            try {
                SPUtils.getInstance().put("battery_model_level", 1);
                brigthnessVal = 255;
                requestWriteSettings(brigthnessVal);
                openWIFI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Level 2 turns Wi-Fi off, sets brightness to 127 (about half of 255) and turns mobile
        // data off. Unlike level 1, the level is stored before the try, so it is kept even if a
        // later step throws.
        radioLayoutB.setOnClickListener(v -> {
            radioGroup.check(radioB.getId());
            SPUtils.getInstance().put("battery_model_level", 2);
            try {
                closeWIFI();
                brigthnessVal = 127;
                requestWriteSettings(brigthnessVal);
                setGprsEnabled(mContext, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Level 3 does the same as level 2 but with brightness 25, about 10% of 255. The order
        // here is Wi-Fi, data, then brightness.
        radioLayoutC.setOnClickListener(v -> {
            radioGroup.check(radioC.getId());
            SPUtils.getInstance().put("battery_model_level", 3);
            try {
                closeWIFI();
                setGprsEnabled(mContext, false);
                brigthnessVal = 25;
                requestWriteSettings(brigthnessVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        tvInfos.setOnClickListener(v -> {
        });

        // Opens WebActivity with a title and a local asset page passed as extras; the second
        // footer link below does the same with another page.
        tv_private1.setOnClickListener(v -> {
            ArmsUtils.startActivity(new Intent(mContext, WebActivity.class).putExtra("title", getApplicationContext().getString(R.string.menu_terms_of_service)).putExtra("url", "file:///android_asset/html/network.html"));
        });

        tv_private2.setOnClickListener(v -> {
                  ArmsUtils.startActivity(new Intent(mContext, WebActivity.class).putExtra("title", getApplicationContext().getString(R.string.menu_privacy_policy)).putExtra("url", "file:///android_asset/html/privacy.html"));
        });

        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);


        // 广告处理
        if (SPUtils.getInstance().getBoolean("ad_switch", false)){

            // With ads on, both the native template and a banner load. With ads off, only the
            // template needs hiding, since the banner view is never created.
            loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/MODE_NATIVE_AD_UNIT_ID");
            adBanner5("ca-app-pub-XXXXXXXXXXXXXXXX/MODE_BANNER_AD_UNIT_ID");

        }else {
            template.setVisibility(View.GONE);

        }

    }

    /**
     * Requests one native ad for the given unit id. When it arrives, it gets a white background
     * style and is handed to the template. No failure listener is set, so a failed load leaves the
     * template unchanged.
     */
    private void loadAd(String publisherId) {
        AdLoader adLoader = new AdLoader.Builder(this, publisherId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        NativeTemplateStyle sytle = new NativeTemplateStyle.Builder()
                                .withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                        template.setStyles(sytle);
                        template.setNativeAd(unifiedNativeAd);


                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void adBanner5(String pubId) {
        // A fixed size of 414 by 345 density-independent pixels, not the adaptive width used on
        // the alarm screen.
        AdSize adSize = new AdSize(414, 345);
        // Create a new ad view.
        mAdView = new AdView(mContext);
        mAdView.setAdUnitId(pubId);
        // The view is added to the container before its size and request are set. The listener,
        // attached after loadAd, has only empty callbacks.
        adContainerView.addView(mAdView);


        mAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    /**
     * From API level M (23), writing system settings needs the user's grant. Without it, this
     * opens the grant screen for this package and returns, leaving the write to onActivityResult.
     * With the grant, or on older levels, it writes the value at once.
     */
    private void requestWriteSettings(int value) {
        // 请求修改系统设置权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(mContext)) {
                Intent mIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                mIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(mIntent, REQUEST_CODE_WRITE_SETTINGS);
            } else {
                ModifySettingsScreenBrightness(mContext, value);
            }
        } else {
            ModifySettingsScreenBrightness(mContext, value);
        }
    }

    /**
     * Switches brightness to manual, then writes the value. Any exception from either step is
     * printed, and an exception from the first step skips the write.
     */
    private void ModifySettingsScreenBrightness(Context context, int value) {
        //修改屏幕亮度
        //首先,设置成手动调节
        try {
            setScreenManualMode(context);
            //值的范围为0-255
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Changes the mode only when it is automatic; a manual mode is left as it is. A missing
     * setting is printed and nothing is written, while any other exception reaches the caller.
     */
    public void setScreenManualMode(Context context) throws Exception {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending value so the restore in initData can use it after a recreation.
        outState.putInt("brightness", brigthnessVal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the grant screen's result. The result code is not used; the grant is
        // checked again with canWrite, and on a refusal a short toast is shown.
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    ModifySettingsScreenBrightness(mContext, brigthnessVal);
                } else {
                    //用户依然没有给系统权限，做出对应的提示操作
                    ToastUtils.showShort("您拒绝了权限");
                }
            }
        }
    }


    private void closeWIFI() {
        NetworkUtils.setWifiEnabled(false);
    }

    private void openWIFI() {
        NetworkUtils.setWifiEnabled(true);
    }

    /**
     * 打开或关闭GPRS
     */
    public static void setGprsEnabled(Context context, boolean enabled) {
        // Looks up a public setMobileDataEnabled(boolean) method on the ConnectivityManager's
        // runtime class by reflection and calls it. Any exception, such as a missing method or a
        // refused call, is caught and printed, so callers never see an error.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method setMobileDataEnabledMethod = cm.getClass().getMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.invoke(cm, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are applied on every resume, not only at creation, from resources and the stored
        // switch flag.
        initValue();
    }

    /**
     * Sets the title, the footer links and every mode text from resources. The current-mode label
     * is built the same way as in the switch listener.
     */
    private void initValue() {
        titleBar.setTitle(getApplicationContext().getString(R.string.mode_title));
        tv_private1.setText(getApplicationContext().getString(R.string.menu_terms_of_service));
        tv_private2.setText(getApplicationContext().getString(R.string.menu_privacy_policy));
        if (SPUtils.getInstance().getBoolean("battery_mode_open", false)) {
            tvCurrentModel.setText(getApplicationContext().getString(R.string.mode_current) + getApplicationContext().getString(R.string.mode_power_saving));
        } else {
            tvCurrentModel.setText(getApplicationContext().getString(R.string.mode_current) + getApplicationContext().getString(R.string.mode_power_normal));
        }
        mode_normal.setText(getApplicationContext().getString(R.string.mode_normal));
        mode_normal_info.setText(getApplicationContext().getString(R.string.mode_normal_info));
        mode_best.setText(getApplicationContext().getString(R.string.mode_best));
        mode_best_info.setText(getApplicationContext().getString(R.string.mode_best_info));
        mode_extreme.setText(getApplicationContext().getString(R.string.mode_extreme));
        mode_extreme_info.setText(getApplicationContext().getString(R.string.mode_extreme_info));
        mode_long.setText(getApplicationContext().getString(R.string.mode_long));
        mode_long_info.setText(getApplicationContext().getString(R.string.mode_long_info));
        mode_ts.setText(getApplicationContext().getString(R.string.mode_ts));
        mode_info.setText(getApplicationContext().getString(R.string.mode_info));
    }

}
