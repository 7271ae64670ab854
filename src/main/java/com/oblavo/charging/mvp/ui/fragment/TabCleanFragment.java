/*
 * Scans shared storage for leftover APK files and for each installed app's cache directory, adds
 * their sizes in megabytes, and then deletes everything found when the user presses the same
 * button again. The persisted "clean_details" flag chooses between the two modes. The animStated
 * field tells whether a press starts or stops a running scan. The process method fills rubbishList
 * and apkList, which the details screen shows and clean later consumes. Progress of a clean is
 * reported through the static MainActivity.mainActivity, and interstitial, native and banner ads
 * are created only when the "ad_switch" preference is on.
 */
package com.oblavo.charging.mvp.ui.fragment;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseFragment;
import com.oblavo.charging.mvp.model.RubbishInfo;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.activity.RubbishDetailActivity;
import com.oblavo.charging.mvp.ui.activity.VipOpenActivity;
import com.oblavo.charging.mvp.ui.view.TitleBar;
import com.oblavo.charging.notification.NotificationUtil;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class TabCleanFragment extends VBBaseFragment {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.progressImage)
    ImageView progressImage;
    @BindView(R.id.imageStatus)
    ImageView imageStatus;
    @BindView(R.id.tvTipsTop)
    TextView tvTipsTop;
    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.tvSizeCode)
    TextView tvSizeCode;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvDir)
    TextView tvDir;
    @BindView(R.id.cleanNativeTemplate)
    TemplateView template;
    @BindView(R.id.adBanner7)
    LinearLayout adContainerView2;
    /**
     * True while a scan runs. start reads it to decide whether a press begins or stops the scan.
     * Both the stop branch and the scan's onComplete set it back to false.
     */
    private boolean animStated = false;
    private String TAG = "CLEAN";
    /**
     * Running total in MB of every APK and cache directory found. The APK step of process adds to
     * it, and so does onSuccess for each cache directory. Tab type 3 can seed it from the
     * arguments, and only onFinishClean sets it back to zero.
     */
    private double totalSize = 0;
    /**
     * Cache directories whose measured size is above zero. onStart of each scan clears it, the
     * details screen displays it, and clean deletes its entries.
     */
    private List<RubbishInfo> rubbishList;
    /**
     * Every APK found by getApkFiles, including zero-length ones. It is cleared and refilled on
     * each scan and deleted by clean before the cache entries.
     */
    private List<RubbishInfo> apkList;
    private PackageManager pm;
    private Animation progressAnim;
    /**
     * Value of the "type" argument. Any value above 0 makes a finished scan with results press the
     * button again and go straight into clean. Type 3 also starts the scan from initData.
     */
    private int tabType = 0;
    /**
     * Accepts any file whose absolute path ends in ".apk". The check is case-sensitive, so
     * "/sdcard/a.apk" passes and "/sdcard/a.APK" does not.
     */
    FileFilter apkFileFilter = new FileFilter() {
        public boolean accept(File file) {
            if (file.getAbsolutePath().endsWith(".apk")) {
                return true;
            }
            return false;
        }
    };
    /**
     * Megabytes still to delete during a clean. It starts as the sum of all entry sizes and drops
     * by each entry's size as that entry is deleted.
     */
    private double deleteSize = 0;
    /**
     * Two-decimal text of the total to delete, e.g. 13.0 MB gives "13.00". It is passed to
     * MainActivity.startClean and stored as "last_clean_size" once deleting completes.
     */
    private String deleteSizeAll = "";
    private static String LOG_TAG = "Google Ad";
    /**
     * The three interstitials stay null when "ad_switch" is off, so each use checks for null
     * first. Each one reloads itself in onAdClosed through its field, not through a local
     * variable.
     */
    private InterstitialAd minterstitialAd;
    private InterstitialAd modeInterstitialAd;
    private InterstitialAd stopInterstitialAd;
    /**
     * Adaptive banner created by adBanner7 and destroyed in onDestroy.
     */
    private AdView adBannel2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_clean;
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Clearing the flag every time the fragment initialises makes the first press scan. The
        // lists are still empty at this point, so cleaning from them would delete nothing.
        SPUtils.getInstance().put("clean_details", false);
        // With the switch off, no ad object is built and the native template is hidden.
        boolean ad_switch = SPUtils.getInstance().getBoolean("ad_switch", false);
        if (ad_switch) {
            loadAd("YOUR_NATIVE_AD_UNIT_ID");
            minterstitialAd = interstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
            modeInterstitialAd = modeLoadInterstitialAd("YOUR_MODE_INTERSTITIAL_AD_UNIT_ID");
            stopInterstitialAd = stopInterstitialAd("YOUR_STOP_INTERSTITIAL_AD_UNIT_ID");
            adBanner7("YOUR_BANNER_AD_UNIT_ID");
        } else {
            template.setVisibility(View.GONE);
        }

        titleBar.setLeftIcon(R.mipmap.ic_menu);
        // Both title bar actions go through the static MainActivity.mainActivity, which must be
        // set before the user can tap them.
        titleBar.setLeftOnclickListener(v -> MainActivity.mainActivity.gotoSettingPage());
        titleBar.setRightOnclickListener(v -> {
            // Without a loaded mode ad the battery mode page opens at once; otherwise the ad's
            // onAdClosed opens it.
            if (modeInterstitialAd != null && modeInterstitialAd.isLoaded()) {
                modeInterstitialAd.show();
            } else {
                MainActivity.mainActivity.gotoBatteryModePage();
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        });
        // The spinner turns about its own centre, 0 to 360 degrees every 1000 ms, at a linear rate
        // and without end. It stops only when start's stop branch or the scan's onComplete calls
        // clearAnimation.
        progressAnim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        progressAnim.setRepeatCount(Animation.INFINITE);
        progressAnim.setDuration(1000L);
        progressAnim.setFillAfter(true);
        LinearInterpolator lin = new LinearInterpolator();
        progressAnim.setInterpolator(lin);
        progressAnim.setRepeatCount(Animation.INFINITE);
        progressAnim.setRepeatMode(Animation.RESTART);
        // This one button drives scan, stop and clean. Which of the three happens depends on
        // clean_details and animStated, as decided in start.
        btnSubmit.setOnClickListener(v -> {
            start();
        });
        // Details open only after a scan that found something. Both lists travel as parcelable
        // extras with request code 201, and onActivityResult acts only on result code 202. The
        // casts hold because both lists are created as ArrayList below.
        tvDir.setOnClickListener(v -> {
            boolean clean_details = SPUtils.getInstance().getBoolean("clean_details");
            if (clean_details) {
                Intent intent = new Intent(mContext, RubbishDetailActivity.class);
                intent.putParcelableArrayListExtra("rubbish_list", (ArrayList<? extends Parcelable>) rubbishList);
                intent.putParcelableArrayListExtra("apk_list", (ArrayList<? extends Parcelable>) apkList);
                startActivityForResult(intent, 201);
            }
        });
        // pm and both lists must be assigned before the performClick below, since start and then
        // process use them immediately.
        rubbishList = new ArrayList<>();
        apkList = new ArrayList<>();
        pm = getActivity().getPackageManager();
        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getInt("type");
            // Type 3 traced through the code: performClick goes to start, and clean_details is
            // false (set above), so a scan begins if storage permission is granted. onComplete
            // with totalSize above 0 sets clean_details and clicks again, and start then runs
            // clean.
            if (tabType == 3) {
                totalSize = args.getDouble("totalSize");
                Log.e("tabFrament", "onGetMessage,tag=tab_3,data=");
                btnSubmit.performClick();
                new NotificationUtil(mContext, false).showNotification(); //开启通知
            }
        }
    }

    /**
     * Picks one of three actions. If clean_details is set, it checks the usage quota and cleans.
     * Otherwise, when no scan runs, it starts one, and when a scan runs, it stops the scan and
     * shows what was gathered so far.
     */
    private void start() {
        boolean clean_details = SPUtils.getInstance().getBoolean("clean_details", false);
        if (clean_details) {
            // When MainActivity.getTimesCache(2) returns false, a toast is shown and the VIP page
            // opens for a logged-in user, or the login page otherwise. Nothing is deleted.
            boolean clean = MainActivity.getTimesCache(2);
            if (!clean) {
                ToastUtils.showShort("Unlimited number of times after login");
                if (MVPApp.mvpApp.isLogin) {
                    ArmsUtils.startActivity(new Intent(mContext, VipOpenActivity.class));
                } else {
                    ArmsUtils.startActivity(new Intent(mContext, LoginActivity.class));
                }
                return;
            }
            clean();
        } else {
            imageStatus.setVisibility(View.GONE);
            if (!animStated) {
                // Without the permission it only asks for it. animStated stays false and no scan
                // starts, so the user must press again after granting.
                if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    animStated = true;
                    progressImage.startAnimation(progressAnim);
                    process();
                } else {
                    PermissionUtils.permission(PermissionConstants.STORAGE)
                            .request();
                }
            } else {
                animStated = false;
                progressImage.clearAnimation();
                // Stopping keeps the totalSize and lists gathered so far. The code below presents
                // them like a finished scan, so a later press can clean this partial result.
                unDispose();
                // The stop-scan ad shows when a running scan is stopped.
                if (stopInterstitialAd != null && stopInterstitialAd.isLoaded()) {
                    stopInterstitialAd.show();
                }
                if (totalSize > 0) {
                    // Totals of 1000 MB or more are divided by 1024 and labelled GB, e.g. 1536
                    // becomes "1.50" GB. 250.5 stays "250.50" MB.
                    if (totalSize >= 1000) {
                        tvSize.setText(String.format("%.2f", totalSize / 1024));
                        tvSizeCode.setText("GB");
                    } else {
                        tvSize.setText(String.format("%.2f", totalSize));
                        tvSizeCode.setText("MB");
                    }
                    tvDir.setText(mContext.getApplicationContext().getString(R.string.clean_details));
                    btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_start_clean));
                    // Saving true switches the button to clean mode, and tvDir now opens the
                    // details screen.
                    SPUtils.getInstance().put("clean_details", true);

                    if (minterstitialAd != null && minterstitialAd.isLoaded()) {
                        minterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                } else {
                    // Nothing was found, so the fragment returns to scan mode with an empty
                    // directory label.
                    SPUtils.getInstance().put("clean_details", false);
                    tvDir.setText("");
                    btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_start));
                }
            }
        }
    }

    /***
     * 加载插屏广告
     */
    private InterstitialAd interstitialAd(String addCode) {
        // Loading starts at once, and the listener is attached right after. The returned ad must
        // be stored in minterstitialAd because onAdClosed reloads through that field. It is shown
        // after a scan that found something, whether finished or stopped.
        InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(addCode);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(),
                        loadAdError.getCode(), loadAdError.getMessage());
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
                // Reloading on close means a later scan completion can show an ad again instead of
                // falling through to the "wasn't loaded" log.
                minterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return mInterstitialAd;
    }

    /**
     * 停止扫描时的插屏广告
     */
    private InterstitialAd stopInterstitialAd(String addCode) {
        // Same pattern as interstitialAd, but the reload goes through stopInterstitialAd, so the
        // result must be assigned to that field. start shows it when a running scan is stopped.
        InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(addCode);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(),
                        loadAdError.getCode(), loadAdError.getMessage());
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
                stopInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return mInterstitialAd;
    }


    /**
     * 模式广告
     */
    private InterstitialAd modeLoadInterstitialAd(String addCode) {
        InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(addCode);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // On close this opens the battery mode page and reloads through modeInterstitialAd, so
        // the returned ad must be stored in that field.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(LOG_TAG, "Google Ad onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(),
                        loadAdError.getCode(), loadAdError.getMessage());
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
                // The page opens only after the user dismisses the ad, which matches the direct
                // path taken by the title bar's right listener when no ad is loaded.
                MainActivity.mainActivity.gotoBatteryModePage();
                modeInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        return mInterstitialAd;
    }

    /**
     * 原生模板广告
     */
    private void loadAd(String addCode) {
        // Each native ad that arrives gets a white background style and is bound to the template.
        // No failure callback is registered, so the template keeps whatever it had when loading
        // fails.
        AdLoader adLoader = new AdLoader.Builder(getActivity(), addCode)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                            .withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                    template.setStyles(styles);
                    template.setNativeAd(unifiedNativeAd);
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are refreshed on every resume, so changes to "battery_mode_open" or
        // "last_clean_size" made elsewhere show up when the user returns to this tab.
        initValue();
    }

    private void initValue() {
        // Sets the title, the mode label, the tip text, the button label in scan mode, and the
        // last-clean line from preferences.
        titleBar.setTitle(mContext.getApplicationContext().getString(R.string.clean_title));
        boolean batteryModeOpen = SPUtils.getInstance().getBoolean("battery_mode_open", false);
        if (batteryModeOpen) {
            titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_saving));
        } else {
            titleBar.setRightLabel(mContext.getApplicationContext().getString(R.string.mode_power_normal));
        }
        tvTips.setText(mContext.getApplicationContext().getString(R.string.clean_keep));
        boolean clean_details = SPUtils.getInstance().getBoolean("clean_details", false);
        // In clean mode the "start clean" label set by the scan is left in place.
        if (!clean_details) {
            btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_start));
        }
        // An empty value means no clean has completed yet, so the top tip is blanked.
        String last_clean_size = SPUtils.getInstance().getString("last_clean_size", "");
        if (!TextUtils.isEmpty(last_clean_size)) {
            tvTipsTop.setText(mContext.getApplicationContext().getString(R.string.clean_last_total, last_clean_size));
        } else {
            tvTipsTop.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 201 together with result 202 finishes the clean. Any other return leaves
        // the lists and clean_details as they were, so the details can be opened again.
        if (201 == requestCode && 202 == resultCode) {
            onFinishClean();
        }
    }

    /**
     * Reached either from the details screen result or from cleanOver 60 seconds after deleting.
     * It shows the completed icon, sets the button to "clean again" and puts the fragment back in
     * scan mode.
     */
    public void onFinishClean() {
        // The next scan counts from zero.
        totalSize = 0;
        String last_clean_size = SPUtils.getInstance().getString("last_clean_size", "");
        if (!TextUtils.isEmpty(last_clean_size) && mContext != null) {
            tvTipsTop.setText(mContext.getApplicationContext().getString(R.string.clean_released_total, last_clean_size));
        } else {
            tvTipsTop.setText("");
        }
        tvTips.setText(mContext.getApplicationContext().getString(R.string.clean_keep));
        btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_again));
        imageStatus.setVisibility(View.VISIBLE);
        imageStatus.setImageResource(R.mipmap.ic_clean_complate);
        SPUtils.getInstance().put("clean_details", false);

    }

    @Override
    public void onDestroy() {
        // Only the banner is destroyed here. The interstitials and the native ad are not released
        // in this method.
        super.onDestroy();
        if (adBannel2 != null) {
            adBannel2.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e("fragment", "fragment:" + "clean");
        super.onHiddenChanged(hidden);
    }

    /**
     * The pipeline runs in this order. APKs are collected and totalled, installed apps are listed
     * and sorted by label, then each app is emitted on its own and its cache directory checked.
     * The 200 ms sleep after each existing cache directory paces the directory label shown to the
     * user.
     */
    private void process() {
        addSubscription(Flowable.just(1)
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        List<File> mFiles = getApkFiles();
                        for (File f : mFiles) {
                            // Bytes become megabytes, e.g. 5,242,880 bytes gives 5.0.
                            long temp = FileUtils.getLength(f);
                            double fileSize = (temp / 1024.0f / 1024.0f);

                            totalSize += fileSize;
                            RubbishInfo r = new RubbishInfo();
                            // Zero-length files skip package parsing. getPackageArchiveInfo
                            // returns null for an archive it cannot parse, and the resulting
                            // exception is caught, so that entry keeps no package or process name.
                            if (fileSize > 0) {
                                try {
                                    PackageInfo pInfo = pm.getPackageArchiveInfo(f.getAbsolutePath(), 0);
                                    ApplicationInfo appInfo = pInfo.applicationInfo;
                                    // Points the ApplicationInfo at the archive file itself rather
                                    // than at an installed copy.
                                    appInfo.sourceDir = f.getAbsolutePath();
                                    appInfo.publicSourceDir = f.getAbsolutePath();
                                    r.setPackageName(appInfo.packageName);
                                    r.setProcessName(appInfo.processName);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            r.setCacheSize(fileSize);
                            r.setPath(f.getAbsolutePath());
                            r.setAppName(f.getName());
                            // Every APK is kept whatever its size. APK sizes go into totalSize
                            // here, not through onSuccess, so onSuccess only adds cache sizes.
                            apkList.add(r);
                        }
                        return 1;
                    }
                })
                .map(i -> {
                    // GET_UNINSTALLED_PACKAGES also lists apps removed with their data kept.
                    // Sorting by display name makes the scanning label move through apps in
                    // alphabetical order.
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0
                            | PackageManager.GET_UNINSTALLED_PACKAGES);
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    return installedApplications;
                })
                .flatMap(apps -> Flowable.fromIterable(apps), true)
                .map(a -> {
                    // Each app's external cache is looked up at a fixed path built from its
                    // package name.
                    String path = "/sdcard/Android/data/" + a.packageName + "/cache/";
                    if (FileUtils.isFileExists(path)) {
                        RubbishInfo r = new RubbishInfo();
                        r.setAppName(a.loadLabel(pm).toString());
                        r.setPackageName(a.packageName);
                        r.setPath(path);
                        r.setProcessName(a.processName);
                        // The measured size in MB, e.g. a 3 MB cache directory is recorded as 3.
                        r.setCacheSize((double) FileUtils.getLength(path) / 1024.0f / 1024.0f);
                        Thread.sleep(200);
                        return r;
                    } else {
                        // Apps without a cache directory still emit one item. onSuccess filters
                        // items by app name and by a positive size.
                        return new RubbishInfo();
                    }

                }), new RxSubscriber<RubbishInfo>() {
                    @Override
                    public void onSuccess(RubbishInfo r) {
                        // For each item, a named entry updates the directory label, and an entry
                        // with a positive size is added to the total and to rubbishList. The size
                        // text is then recomputed with the same MB/GB rule as start.
                        if (r != null) {
                            if (!TextUtils.isEmpty(r.getAppName())) {
                                String path = "/" + r.getAppName() + "/data/cache/";
                                tvDir.setText(path);
                            }
                            if (r.getCacheSize() > 0) {
                                totalSize += r.getCacheSize();
                                rubbishList.add(r);
                            }
                        }
                        if (totalSize >= 1000) {
                            tvSize.setText(String.format("%.2f", totalSize / 1024));
                            tvSizeCode.setText("GB");
                        } else {
                            tvSize.setText(String.format("%.2f", totalSize));
                            tvSizeCode.setText("MB");
                        }
                    }

                    @Override
                    public void onStart(Subscription s) {
                        super.onStart(s);
                        rubbishList.clear();
                        apkList.clear();
                        tvDir.setText(mContext.getApplicationContext().getString(R.string.clean_scanning_packages));
                        tvSize.setText("0.00");
                        tvSizeCode.setText("MB");
                        btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_stop));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Results mean clean mode and the interstitial, and for tabType above 0 an
                        // automatic press that starts clean. No results mean "perfect" text and
                        // scan mode.
                        if (totalSize > 0) {
                            tvDir.setText(mContext.getApplicationContext().getString(R.string.clean_details));
                            btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_start_clean));

                            if (minterstitialAd != null && minterstitialAd.isLoaded()) {
                                minterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            SPUtils.getInstance().put("clean_details", true);

                            if (tabType > 0) {
                                btnSubmit.performClick();
                            }
                        } else {
                            tvDir.setText(mContext.getApplicationContext().getString(R.string.clean_perfect));
                            btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_again));
                            SPUtils.getInstance().put("clean_details", false);
                        }
                        // Done after both branches, so the next press in scan mode starts a fresh
                        // scan.
                        animStated = false;
                        progressImage.clearAnimation();
                    }
                });
    }

    /**
     * Searches "/sdcard/" and the two levels below it. For example, /sdcard/a.apk,
     * /sdcard/Download/b.apk and, through apkFileFilter, /sdcard/Download/x/c.apk are all found.
     */
    private List<File> getApkFiles() {
        List<File> files = new ArrayList<>();
        File root = new File("/sdcard/");
        List<File> subFiles = FileUtils.listFilesInDir(root);
        for (File subFile : subFiles) {
            if (FileUtils.isDir(subFile)) {
                List<File> downloads = FileUtils.listFilesInDir(subFile);
                for (File download : downloads) {
                    if (FileUtils.isDir(download)) {
                        List<File> apks = FileUtils.listFilesInDirWithFilter(download, apkFileFilter);
                        // A listing can come back null, so it is added only when present.
                        if (apks != null) {
                            files.addAll(apks);
                        }
                    } else {
                        if (download.getName().endsWith(".apk")) {
                            files.add(download);
                        }
                    }
                }
            } else {
                if (subFile.getName().endsWith(".apk")) {
                    files.add(subFile);
                }
            }
        }
        return files;
    }

    /**
     * APKs are deleted before cache directories. For example, a 10 MB APK plus a 3 MB cache gives
     * startClean("13.00"), then cleaning("3.00") after the APK and cleaning("0.00") after the
     * cache.
     */
    private void clean() {
        List<RubbishInfo> deleteList = new ArrayList<>();
        // Counts the sizes of what this clean deletes, so one 10 MB APK gives 10.
        deleteSize = 0;
        for (RubbishInfo r : apkList) {
            deleteList.add(r);
            deleteSize += r.getCacheSize();
        }
        for (RubbishInfo r : rubbishList) {
            deleteList.add(r);
            deleteSize += r.getCacheSize();
        }
        deleteSizeAll = String.format("%.2f", deleteSize);
        MainActivity.mainActivity.startClean(deleteSizeAll);
        addSubscription(Flowable.fromIterable(deleteList)
                .map(v -> {
                    try {
                        String path = v.getPath();
                        // Cache directories are emptied but kept, while APK files are removed. A
                        // failure is only printed and the item is still emitted, so the remaining
                        // count still drops by its size.
                        if (FileUtils.isDir(path)) {
                            FileUtils.deleteAllInDir(path);
                        } else {
                            FileUtils.delete(path);
                        }
                        Thread.sleep(50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return v;
                }), new RxSubscriber<RubbishInfo>() {
                    @Override
                    public void onSuccess(RubbishInfo r) {
                        deleteSize -= r.getCacheSize();
                        MainActivity.mainActivity.cleaning(String.format("%.2f", deleteSize));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // These values are read back by initValue and onFinishClean to show the
                        // last released size.
                        SPUtils.getInstance().put("last_clean_size", deleteSizeAll);
                        SPUtils.getInstance().put("last_clean_time", System.currentTimeMillis());
                        MainActivity.mainActivity.cleanOver();
                        cleanOver();
                    }
                });
    }

    private void cleanOver() {
        // Waits 60 seconds before MainActivity.cleanFinish and the fragment reset. Only completion
        // matters here, so onSuccess is empty.
        addSubscription(Flowable.just(1)
                        .delay(60, TimeUnit.SECONDS)
                , new RxSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        MainActivity.mainActivity.cleanFinish();
                        onFinishClean();
                    }
                });
    }

    /**
     * 查询正在运行的app的信息
     *
     * @return 返回查询出来的信息
     */
    private List<RunningAppInfo> queryAllRunningAppInfo() {
        // 获得系统安装的所有的应用程序的信息，包括安装到sdcard的以及正在运行的
        List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0
                | PackageManager.GET_UNINSTALLED_PACKAGES);
        // Installed apps are sorted by label first, so the result keeps that order.
        Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
        // 创建一个包名与进程信息对应的HashMap
        Map<String, RunningAppProcessInfo> mPID2PackageName = new HashMap<String, RunningAppProcessInfo>();
        // 获得当前正在运行的应用程序的信息，里面主要有mPID
        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> mRunningAppProcessInfo = mActivityManager.getRunningAppProcesses();
        // Builds a map from package name to running process. A package listed in several processes
        // ends up mapped to the last process seen.
        for (Iterator<RunningAppProcessInfo> iterator = mRunningAppProcessInfo.iterator(); iterator.hasNext(); ) {
            // 获得每个进程里运行的应用程序(包)
            RunningAppProcessInfo mAppProcessInfo = iterator.next();
            int mPID = mAppProcessInfo.pid;
            String mProcessName = mAppProcessInfo.processName;
            Log.i(TAG, "processName: " + mProcessName + "  pid: " + mPID);
            String[] mPkgNameList = mAppProcessInfo.pkgList;// 获得运行在该进程里的所有应用程序包
            // 输出所有应用程序的包名
            for (int i = 0; i < mPkgNameList.length; i++) {
                String mPkgName = mPkgNameList[i];
                Log.i(TAG, "packageName " + mPkgName + " at index " + i + " in process " + mPID);
                mPID2PackageName.put(mPkgName, mAppProcessInfo);
            }
        }
        // 遍历已安装的应用程序
        List<RunningAppInfo> runningAppInfo = new ArrayList<RunningAppInfo>();

        // Keeps only installed apps whose package appears in some running process, pairing each
        // with that process's pid and name.
        for (Iterator<ApplicationInfo> iterator2 = installedApplications.iterator(); iterator2.hasNext(); ) {
            ApplicationInfo info = iterator2.next();
            if (mPID2PackageName.containsKey(info.packageName))
                runningAppInfo.add(getAppInfo(info,
                        mPID2PackageName.get(info.packageName).pid,
                        mPID2PackageName.get(info.packageName).processName));
        }
        return runningAppInfo;
    }

    /**
     * 返回给定进程名字的信息
     *
     * @return 查询出来的结果
     */
    private List<RunningAppInfo> querySpecailPIDRunningAppInfo(Intent intent, int mPID) {

        // Package names and the process name come from the "EXTRA_PKGNAMELIST" and
        // "EXTRA_PROCESS_NAME" extras. Packages the PackageManager cannot find are printed and
        // skipped.
        String[] mPkgNameList = intent.getStringArrayExtra("EXTRA_PKGNAMELIST");// 获得运行在该进程里的所有应用程序包

        String mProcessName = intent.getStringExtra("EXTRA_PROCESS_NAME");
        Log.e(TAG, "进程id为" + mPID + " 运行的应用程序共有  :  " + mPkgNameList.length);
        pm = getActivity().getPackageManager();
        List<RunningAppInfo> runningAppInfo = new ArrayList<RunningAppInfo>();

        for (int i = 0; i < mPkgNameList.length; i++) {
            String mPkgName = mPkgNameList[i];
            try {
                ApplicationInfo info = pm.getApplicationInfo(mPkgName, 0);
                runningAppInfo.add(getAppInfo(info, mPID, mProcessName));
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return runningAppInfo;
    }

    private RunningAppInfo getAppInfo(ApplicationInfo app, int mPID, String mProcessName) {
        // Label and icon are loaded through pm, so pm must be set before this is called.
        RunningAppInfo appInfo = new RunningAppInfo();
        appInfo.setAppLabel((String) app.loadLabel(pm));
        appInfo.setAppIcon(app.loadIcon(pm));
        appInfo.setPkgName(app.packageName);
        appInfo.setPid(mPID);
        appInfo.setProcessName(mProcessName);
        return appInfo;
    }

    /**
     * Plain holder for one running app's label, icon, package, pid and process name. Being a
     * non-static inner class, each instance also holds a reference to this fragment.
     */
    class RunningAppInfo {
        String appLabel;// ：应用程序标签

        Drawable appIcon;// 应用程序图像

        String pkgName;// 应用程序所在包的包名

        int pid;

        String processName;

        public String getAppLabel() {
            return appLabel;
        }

        public void setAppLabel(String appLabel) {
            this.appLabel = appLabel;
        }

        public Drawable getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(Drawable appIcon) {
            this.appIcon = appIcon;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

    }

    //横幅广告
    private void adBanner7(String addCode) {
        // The view is added to the container first, then given its adaptive size and loaded. An
        // AdView needs its unit id and size set before loadAd. The listener only logs load
        // failures.
        adBannel2 = new AdView(mContext);
        adBannel2.setAdUnitId(addCode);//广告UI ID
        adContainerView2.addView(adBannel2);
        AdSize adSize = getAdSize();
        adBannel2.setAdSize(adSize);
        // 创建一个广告请求 AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();
        adBannel2.loadAd(adRequest);
        adBannel2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(LOG_TAG, loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Asks for a portrait inline adaptive banner as wide as the screen in dp, and the ads SDK
     * chooses the height.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        int adWidth = getAdWidth();
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitInlineAdaptiveBannerAdSize(mContext, adWidth);
    }

    private int getAdWidth() {
        // Width in dp is pixels divided by density, e.g. 1080 px at density 3.0 gives 360.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return (int) (widthPixels / density);
    }
}
