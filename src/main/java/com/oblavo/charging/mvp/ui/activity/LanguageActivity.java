/*
 * Language picker with five rows, where a check mark shows the selected one. initData marks the
 * row stored in preferences, then wires each row to clear every mark, mark itself and call
 * selectLanguage, which saves the choice and rebuilds the screen. When the ad_switch preference is
 * true it also loads an adaptive banner and an interstitial. The interstitial is shown, if it is
 * ready, when a language is tapped, and it is reloaded after it closes. The interstitialAd field
 * is shared by setup, the tap path and the close callback.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.jess.arms.mvp.IPresenter;
import com.oblavo.charging.R;
import com.oblavo.charging.languages.LocalManageUtil;
import com.oblavo.charging.languages.SPUtil;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.ui.view.TitleBar;

public class LanguageActivity extends VBBaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.iv0)
    ImageView iv0;
    @BindView(R.id.layout0)
    LinearLayout layout0;

    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.layout1)
    LinearLayout layout1;

    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.layout2)
    LinearLayout layout2;

    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.layout3)
    LinearLayout layout3;

    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.layout4)
    LinearLayout layout4;

    private static String LOG_TAG = "LanguageActivity";
    //adMob Ads start
    private LinearLayout adContainerView2;
    private AdView adBannel4;
    /**
     * Null unless ads are enabled; selectLanguage checks for null before using it.
     */
    private InterstitialAd interstitialAd;
    //adMob Ads end

    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_language;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getApplicationContext().getString(R.string.menu_language));
        titleBar.setBackAble(this);

        // Hides every mark first so that only the stored language's row ends up checked.
        clean();
        int languageNow = SPUtil.getInstance(this).getSelectLanguage();
        Log.d(LOG_TAG,"now language: "+languageNow);
        // Stored values 1 to 4 select their own row; 0 and any other value fall back to row 0.
        if (languageNow == 1) {
            iv1.setVisibility(View.VISIBLE);
        } else if (languageNow == 2) {
            iv2.setVisibility(View.VISIBLE);
        } else if (languageNow == 3) {
            iv3.setVisibility(View.VISIBLE);
        } else if (languageNow == 4) {
            iv4.setVisibility(View.VISIBLE);
        } else {
            iv0.setVisibility(View.VISIBLE);
        }

        // Every row handler follows the same order: clear, mark, then save and restart. The index
        // it passes matches both the row and the stored value read above.
        layout0.setOnClickListener(view -> {
            clean();
            iv0.setVisibility(View.VISIBLE);
            selectLanguage(0);
        });
        layout1.setOnClickListener(view -> {
            clean();
            iv1.setVisibility(View.VISIBLE);
            selectLanguage(1);
        });
        layout2.setOnClickListener(view -> {
            clean();
            iv2.setVisibility(View.VISIBLE);
            selectLanguage(2);
        });
        layout3.setOnClickListener(view -> {
            clean();
            iv3.setVisibility(View.VISIBLE);
            selectLanguage(3);
        });
        layout4.setOnClickListener(view -> {
            clean();
            iv4.setVisibility(View.VISIBLE);
            selectLanguage(4);
        });

        // Ads load only when this preference is true; its default is false, so with no stored
        // value no ad code runs.
        if (SPUtils.getInstance().getBoolean("ad_switch", false)) {
            adBanner5("YOUR_BANNER_AD_UNIT_ID");
            interstitialAd = modeLoadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
    }

    private void clean() {
        iv0.setVisibility(View.INVISIBLE);
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the interstitial only if it has loaded; otherwise the language is saved and the screen
     * restarted without it. The choice is stored before reStart rebuilds the screen.
     */
    private void selectLanguage(int select) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        LocalManageUtil.saveSelectLanguage(this, select);
        reStart(this);
    }

    public void reStart(Context context) {
        // Up to API 23, a fresh LanguageActivity is started with CLEAR_TASK and NEW_TASK, which
        // empties the current task so the new copy is the only activity in it. Later versions
        // recreate this instance in place and keep the back stack.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent intent_restart = new Intent(context, LanguageActivity.class);
            intent_restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_restart);
            finish();
        } else {
            recreate();
        }
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    //adMob start
    /**
     * Banner
     */
    private void adBanner5(String ID) {
        // Whatever ID is passed, the banner always goes into the container with id adBannel4,
        // sized to the full screen width.
        adContainerView2 = findViewById(R.id.adBannel4);
        adBannel4 = new AdView(mContext);
        adBannel4.setAdUnitId(ID);
        adContainerView2.addView(adBannel4);
        adBannel4.setAdSize(getAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adBannel4.loadAd(adRequest);

        // Every callback is empty, so load failures, clicks and closes on the banner have no
        // effect here.
        adBannel4.setAdListener(new AdListener(){
            @Override
            //广告加载完成
            public void onAdLoaded() {

            }

            @Override
            //广告加载失败
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            //广告打开
            public void onAdOpened() {

            }

            @Override
            //广告被点击
            public void onAdClicked() {

            }

            @Override
            //广告离开APP
            public void onAdLeftApplication() {

            }

            @Override
            //广告关闭
            public void onAdClosed() {

            }
        });
    }

    private AdSize getAdSize() {
        // Requests a portrait inline adaptive banner whose width is the screen width in dp.
        return AdSize.getPortraitInlineAdaptiveBannerAdSize(mContext, getAdWidth());
    }

    private int getAdWidth() {
        // Converts the screen width from pixels to dp: 1080 px at density 3.0 gives 360. The int
        // cast truncates, so 1080 px at density 2.75 gives 392 rather than 392.7.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return (int) (widthPixels / density);
    }
    //adMob end

    //adMob start
    /**
     * 全屏插页广告加载
     */
    private InterstitialAd modeLoadInterstitialAd(String ID) {
        // Loads once at creation. The listener only logs, except after a close, when it requests
        // the next ad so a later language tap can show one again.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(LOG_TAG,"Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Packs the error's domain, code and message into one log line.
                String error = String.format(
                        "domain: %s, code: %d, message: %s",
                        adError.getDomain(),
                        adError.getCode(),
                        adError.getMessage());
                Log.d(LOG_TAG,"Google Ad onAdFailedToLoad："+error);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d(LOG_TAG,"Google Ad onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d(LOG_TAG,"Google Ad onAdClicked");
            }


            @Override
            public void onAdClosed() {
                Log.d(LOG_TAG,"Google Ad onAdClosed");
                // Reloads through the field, which holds this same object once initData has stored
                // the return value.
                LanguageActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return interstitialAd;
    }
    //adMob end
}
