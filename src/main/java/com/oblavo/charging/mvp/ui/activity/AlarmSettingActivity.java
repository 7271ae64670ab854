/*
 * Lets the user pick one of four reminder sounds, marks the current pick with a check image and
 * keeps it in shared preferences under "txsz". initData first sets the labels and hides every mark
 * with clean, then shows the saved one. It then wires the four rows and builds three MediaPlayer
 * objects from bundled assets, so rows two to four can play a preview. Every row tap runs clean,
 * marks its row, stores its name and calls showAd. When the stored "ad_switch" flag is true,
 * initData also adds an adaptive banner and loads an interstitial, which showAd displays once it
 * has loaded.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.ui.view.TitleBar;

import java.io.IOException;

public class AlarmSettingActivity extends VBBaseActivity {

    /**
     * Tag used by the Log.d calls in the interstitial listener.
     */
    private static String LOG_TAG = "AlarmSettingActivity";

    @BindView(R.id.titleBar)
    TitleBar titleBar;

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

    /**
     * One player per sounding choice: mediaPlayer1 for "Awakening", mediaPlayer2 for "Fresh Air",
     * mediaPlayer3 for "Happy Moment"; the "Silent" row plays nothing.
     */
    MediaPlayer mediaPlayer1;
    MediaPlayer mediaPlayer2;
    MediaPlayer mediaPlayer3;

    @BindView(R.id.silent)
    TextView silent;
    @BindView(R.id.awakening)
    TextView awakening;
    @BindView(R.id.fresh_air)
    TextView freshAir;
    @BindView(R.id.happy)
    TextView happy;

    /**
     * Stays null when ad_switch is off, which is how showAd knows to do nothing.
     */
    private InterstitialAd interstitialAd;

    /**
     * Banner view and the container it is added to; both are set only by adBanner4.
     */
    private AdView adBannel4;
    private LinearLayout adContainerView2;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_alarm_setting;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle("Reminder Setting");
        titleBar.setBackAble(this);

        initValue();

        // Hides all four marks first, so the branch below leaves exactly one visible whatever the
        // layout's starting state.
        clean();

        // The default is "Silent". Any stored string that matches none of the three other names
        // also falls through to the first row. For example, a stored "Happy Moment" shows iv4 and
        // nothing else.
        String txsz = SPUtils.getInstance().getString("txsz", "Silent");
        if (TextUtils.equals("Awakening", txsz)){
            iv2.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("Fresh Air", txsz)){
            iv3.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("Happy Moment", txsz)){
            iv4.setVisibility(View.VISIBLE);
        }else {
            iv1.setVisibility(View.VISIBLE);
        }


        // The listeners read the mediaPlayer fields when tapped, not when created, so they can be
        // attached before the players are built later in this method.
        layout1.setOnClickListener(v -> {
            clean();
            iv1.setVisibility(View.VISIBLE);
            // The stored strings must match the ones compared above exactly, or the choice reloads
            // as the first row.
            SPUtils.getInstance().put("txsz", "Silent");
            showAd();
        });

        layout2.setOnClickListener(v -> {
            clean();
            iv2.setVisibility(View.VISIBLE);
            SPUtils.getInstance().put("txsz", "Awakening");
            //播放音乐
            mediaPlayer1.start();
            showAd();
        });

        layout3.setOnClickListener(v -> {
            clean();
            iv3.setVisibility(View.VISIBLE);
            SPUtils.getInstance().put("txsz", "Fresh Air");
            //播放音乐
            mediaPlayer2.start();
            showAd();
        });

        layout4.setOnClickListener(v -> {
            clean();
            iv4.setVisibility(View.VISIBLE);
            SPUtils.getInstance().put("txsz", "Happy Moment");
            //播放音乐
            mediaPlayer3.start();
            showAd();
        });


        // Each player is given its asset and then prepared with prepareAsync, which returns at
        // once while the player gets ready in the background.
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer2 = new MediaPlayer();
        mediaPlayer3 = new MediaPlayer();


        // openFd returns a descriptor for the whole package file. The start offset and length pick
        // out the asset's bytes within it. The player keeps its own copy, so each one is closed.
        AssetManager assetManager = getAssets();
        // A failed open or setDataSource is only printed; prepareAsync still runs on that player
        // afterwards.
        try {
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("audio/audio1.wav");
            mediaPlayer1.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer1.prepareAsync();

        try {
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("audio/audio2.mp3");
            mediaPlayer2.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer2.prepareAsync();

        try {
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("audio/audio3.mp3");
            mediaPlayer3.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer3.prepareAsync();


        // The flag defaults to false, which means no banner view is created and interstitialAd
        // stays null.
        if (SPUtils.getInstance().getBoolean("ad_switch", false)){
            adBanner4("ca-app-pub-XXXXXXXXXXXXXXXX/ALARM_BANNER_AD_UNIT_ID");

            interstitialAd = modeLoadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/ALARM_INTERSTITIAL_AD_UNIT_ID");
        }

    }

    /**
     * Sets the four row labels from string resources through the application context.
     */
    private void initValue(){
        silent.setText(getApplicationContext().getString(R.string.menu_silent));
        awakening.setText(getApplicationContext().getString(R.string.menu_awakening));
        freshAir.setText(getApplicationContext().getString(R.string.menu_fresh_air));
        happy.setText(getApplicationContext().getString(R.string.menu_happy_moment));
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players are built in initData, once per screen.
        mediaPlayer1.release();
        mediaPlayer2.release();
        mediaPlayer3.release();
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden mark keeps its space and the rows do not shift
     * when the choice changes.
     */
    private void clean(){
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
    }


    @Override
    protected IPresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }


    /**
     * Finds the container, adds a new AdView for the given unit id, sizes it to the screen width
     * and requests an ad. Every callback in the listener is empty, so load failures and clicks
     * have no effect here.
     */
    private void adBanner4(String id){
        // Looked up directly rather than through a binding field; the binding class does not
        // assign it.
        adContainerView2 = findViewById(R.id.adBannel4);
        // Create a new ad view.
        adBannel4 = new AdView(mContext);
        adBannel4.setAdUnitId(id);
        adContainerView2.addView(adBannel4);

        // Create an ad request.
        adBannel4.setAdSize(getAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adBannel4.loadAd(adRequest);
        adBannel4.setAdListener(new AdListener() {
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

    /**
     * Asks the SDK for an inline adaptive banner for portrait at the width from getAdWidth; the
     * SDK picks the height.
     */
    private AdSize getAdSize() {
        return AdSize.getPortraitInlineAdaptiveBannerAdSize(mContext, getAdWidth());
    }

    /**
     * Converts the screen width from pixels to density-independent pixels by dividing by density,
     * and the int cast truncates. For example, 1080 px at density 2.625 gives 411.43, which is
     * returned as 411.
     */
    private int getAdWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return adWidth;
    }

    /**
     * Creates, loads and returns an interstitial for the given unit id, and the caller stores it
     * in the field. Its listener only logs, except in onAdClosed.
     */
    private InterstitialAd modeLoadInterstitialAd(String adId){
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                String error = String.format("domain: %s, code: %d, message: %s",
                        adError.getDomain(), adError.getCode(), adError.getMessage());
                // Folds the error's domain, code and message into one debug line.
                Log.d(LOG_TAG, "Google Ad onAdFailedToLoad：" + error);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.d(LOG_TAG, "Google Ad onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.d(LOG_TAG, "Google Ad onAdClicked");
            }

            // The reload goes through the field, not the local variable. By the time an ad closes,
            // the field holds this same object, so a fresh ad is requested for the next showAd.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Log.d(LOG_TAG, "Google Ad onAdClosed");

                // 关闭再加一次广告数据
                AlarmSettingActivity.this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return interstitialAd;
    }


    /**
     * Shows the interstitial only when ads are on and one has finished loading. Otherwise a tap
     * just changes the choice, with no ad.
     */
    private void showAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
