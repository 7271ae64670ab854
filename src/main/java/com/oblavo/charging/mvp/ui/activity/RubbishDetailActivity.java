/*
 * Shows two checkable lists of items read from the intent extras "rubbish_list" and "apk_list",
 * totals the sizes of the checked entries, and deletes their paths when the submit button is
 * pressed. initData wires adapters and listeners, initListData attaches app icons through a
 * Flowable subscription, and modifyApkData and modifyRubbishData recompute each section's total,
 * header check icon and the shared button text. Every selection change flips flags on the
 * RubbishInfo objects, pushes the same list back into its adapter, and then reruns the matching
 * modify method. clean deletes the checked paths while CleaningView counts the remaining size
 * down, then cleanOver finishes the activity with result 202 after ten seconds.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.model.RubbishInfo;
import com.oblavo.charging.mvp.ui.adapter.RubbishDetailAdapter;
import com.oblavo.charging.mvp.ui.view.CleaningView;
import com.oblavo.charging.mvp.ui.view.TitleBar;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RubbishDetailActivity extends VBBaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tvTitleRubbish)
    TextView tvTitleRubbish;

    @BindView(R.id.tvSizeRubbish)
    TextView tvSizeRubbish;

    @BindView(R.id.checkBoxRubbish)
    ImageView checkBoxRubbish;

    @BindView(R.id.layoutRubbish)
    LinearLayout layoutRubbish;

    @BindView(R.id.recyclerViewRubbish)
    RecyclerView recyclerViewRubbish;


    @BindView(R.id.tvTitleApk)
    TextView tvTitleApk;

    @BindView(R.id.tvSizeApk)
    TextView tvSizeApk;

    @BindView(R.id.checkBoxApk)
    ImageView checkBoxApk;

    @BindView(R.id.expandApk)
    ImageView expandApk;

    @BindView(R.id.expandRubbish)
    ImageView expandRubbish;

    @BindView(R.id.layoutApk)
    LinearLayout layoutApk;

    @BindView(R.id.recyclerViewApk)
    RecyclerView recyclerViewApk;


    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.cleaningView)
    CleaningView cleaningView;

    /**
     * Two managers are needed because a RecyclerView refuses a LayoutManager that is already
     * attached to another RecyclerView.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerApk;
    /**
     * The same list objects are handed to the adapters, so the checked state lives in the
     * RubbishInfo items, not in the adapters.
     */
    private List<RubbishInfo> rubbishList;
    private List<RubbishInfo> apkList;
    private RubbishDetailAdapter adapterRubbish;
    private RubbishDetailAdapter adapterApk;
    /**
     * Sums of getCacheSize over checked items only, rebuilt from zero by the modify methods; the
     * button text adds both totals.
     */
    private double totalSizeApk = 0;
    private double totalSizeRubbish = 0;

    /**
     * allSelect is true only when every item in the section is checked, and allUnSelect only when
     * none is. For an empty list, both end up true after a modify pass. With three items of which
     * two are checked, both are false.
     */
    private boolean allSelectApk = true;
    private boolean allSelectRubbish = true;
    private boolean allUnSelectApk = false;
    private boolean allUnSelectRubbish = false;

    /**
     * Set when deletion starts and never cleared, so the back key stays blocked until the activity
     * finishes.
     */
    private boolean isCleaning = false;

    /**
     * Total size of the items queued for deletion, reduced as each item is processed. clean adds
     * to the value it already holds.
     */
    private double deleteSize = 0;
    /**
     * Starting total of a clean run, formatted with two decimals, shown as the final value and
     * saved to preferences.
     */
    private String deleteSizeAll = "";


    private PackageManager pm;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_rubbish_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(mContext.getApplicationContext().getString(R.string.clean_title));
        titleBar.setBackAble(this);

        pm = getPackageManager();
        // Either extra may be absent, and a null list is replaced by an empty one so the later
        // loops and adapters never see null.
        if (getIntent() != null) {
            rubbishList = getIntent().getParcelableArrayListExtra("rubbish_list");
            apkList = getIntent().getParcelableArrayListExtra("apk_list");
        }

        if (rubbishList == null) {
            rubbishList = new ArrayList<>();
        }

        if (apkList == null) {
            apkList = new ArrayList<>();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        linearLayoutManagerApk = new LinearLayoutManager(this);
        linearLayoutManagerApk.setOrientation(RecyclerView.VERTICAL);

        recyclerViewRubbish.setLayoutManager(linearLayoutManager);
        recyclerViewApk.setLayoutManager(linearLayoutManagerApk);

        adapterRubbish = new RubbishDetailAdapter(this);
        adapterApk = new RubbishDetailAdapter(this);

        recyclerViewRubbish.setAdapter(adapterRubbish);
        recyclerViewApk.setAdapter(adapterApk);

        adapterRubbish.replaseData(rubbishList);
        adapterApk.replaseData(apkList);

        recyclerViewRubbish.setNestedScrollingEnabled(false);
        recyclerViewApk.setNestedScrollingEnabled(false);

        // Tapping a section header toggles its list and swaps the arrow icon between right and
        // down.
        layoutApk.setOnClickListener(v -> {
            if (recyclerViewApk.getVisibility() == View.VISIBLE) {
                recyclerViewApk.setVisibility(View.GONE);
                expandApk.setImageResource(R.mipmap.ic_right);
            } else {
                recyclerViewApk.setVisibility(View.VISIBLE);
                expandApk.setImageResource(R.mipmap.ic_down);
            }
        });

        layoutRubbish.setOnClickListener(v -> {
            if (recyclerViewRubbish.getVisibility() == View.VISIBLE) {
                recyclerViewRubbish.setVisibility(View.GONE);
                expandRubbish.setImageResource(R.mipmap.ic_right);
            } else {
                recyclerViewRubbish.setVisibility(View.VISIBLE);
                expandRubbish.setImageResource(R.mipmap.ic_down);
            }
        });

        checkBoxApk.setOnClickListener(v -> {
            checkAllApk();
        });

        checkBoxRubbish.setOnClickListener(v -> {
            checkAllRubbish();
        });

        // The click position indexes apkList directly, so the adapter must show the items in list
        // order. The item's flag is flipped, then the totals and header icon are recomputed.
        adapterApk.setItemClickListener((position) -> {
            boolean isCheck = apkList.get(position).isChecked();
            apkList.get(position).setChecked(!isCheck);
            adapterApk.replaseData(apkList);
            modifyApkData();
        });

        adapterRubbish.setItemClickListener((position) -> {
            boolean isCheck = rubbishList.get(position).isChecked();
            rubbishList.get(position).setChecked(!isCheck);
            adapterRubbish.replaseData(rubbishList);
            modifyRubbishData();
        });

        btnSubmit.setOnClickListener(v -> {
            // When MainActivity.getTimesCache(2) returns false, nothing is deleted; the user is
            // sent to VipOpenActivity if logged in and to LoginActivity otherwise.
            boolean is = MainActivity.getTimesCache(2);
            if (!is) {
                ToastUtils.showShort("Unlimited number of times after login");
                if (MVPApp.mvpApp.isLogin) {
                    ArmsUtils.startActivity(new Intent(mContext, VipOpenActivity.class));
                } else {
                    ArmsUtils.startActivity(new Intent(mContext, LoginActivity.class));
                }
                return;

            }
            // An empty section counts as nothing checked. Example: the APK list is empty and one
            // rubbish item is checked, so allUnSelectRubbish is false and clean proceeds.
            if (allUnSelectRubbish && allUnSelectApk) {
                ToastUtils.showShort("Please select the garbage to be cleaned");
                return;
            }

            clean();
        });

        // Closing the cleaning view early returns the same 202 result that cleanOver uses.
        cleaningView.setCloseNotify((pos) -> {
            setResult(202);
            finish();
        });

        // The modify calls do not wait for icon loading; they compute totals at once from the
        // intent data.
        initListData();
        modifyApkData();
        modifyRubbishData();
    }

    private void initListData() {
        // Flowable.just(1) only carries the icon loading into addSubscription; the emitted value
        // is ignored, and onSuccess refreshes both adapters.
        addSubscription(Flowable.just(1).map(integer -> {
            for (RubbishInfo ri : apkList) {
                try {
                    // Reads package data from the archive file, then points sourceDir and
                    // publicSourceDir at the same path so loadIcon can read the icon from the
                    // archive. If the archive cannot be parsed, pi is null, and the exception is
                    // caught so that item simply has no icon.
                    PackageInfo pi = pm.getPackageArchiveInfo(ri.getPath(), 0);
                    ApplicationInfo appInfo = pi.applicationInfo;
                    appInfo.sourceDir = ri.getPath();
                    appInfo.publicSourceDir = ri.getPath();
                    Drawable icon = appInfo.loadIcon(pm);
                    ri.setAppIcon(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            for (RubbishInfo ri : rubbishList) {
                try {
                    // Installed apps are looked up by package name. A failure is caught per item,
                    // so one missing package does not stop the rest.
                    ApplicationInfo appInfo = pm.getApplicationInfo(ri.getPackageName(), 0);
                    Drawable icon = appInfo.loadIcon(pm);
                    ri.setAppIcon(icon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return 1;
        }), new RxSubscriber() {
            @Override
            public void onSuccess(Object o) {
                adapterApk.replaseData(apkList);
                adapterRubbish.replaseData(rubbishList);
            }
        });
    }

    /**
     * Resets the flags and total, then makes one pass. Example: items of 1.5 (checked) and 2.0
     * (unchecked) give totalSizeApk 1.5 with both flags false. The button text uses the rubbish
     * total from the last modifyRubbishData call.
     */
    private void modifyApkData() {
        allSelectApk = true;
        allUnSelectApk = true;
        totalSizeApk = 0;
        for (RubbishInfo rf : apkList) {
            if (rf.isChecked()) {
                totalSizeApk += rf.getCacheSize();
                allUnSelectApk = false;
            } else {
                allSelectApk = false;
            }
        }
        tvSizeApk.setText(mContext.getApplicationContext().getString(R.string.clean_selected, totalSizeApk));
        checkBoxApk.setImageResource(allSelectApk ? R.mipmap.cb_checked : R.mipmap.cb_uncheck);
        btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_selected_total, totalSizeApk + totalSizeRubbish));
    }

    private void modifyRubbishData() {
        allSelectRubbish = true;
        allUnSelectRubbish = true;
        totalSizeRubbish = 0;
        for (RubbishInfo rf : rubbishList) {
            if (rf.isChecked()) {
                totalSizeRubbish += rf.getCacheSize();
                allUnSelectRubbish = false;
            } else {
                allSelectRubbish = false;
            }
        }
        tvSizeRubbish.setText(mContext.getApplicationContext().getString(R.string.clean_selected, totalSizeRubbish));
        checkBoxRubbish.setImageResource(allSelectRubbish ? R.mipmap.cb_checked : R.mipmap.cb_uncheck);
        btnSubmit.setText(mContext.getApplicationContext().getString(R.string.clean_selected_total, totalSizeApk + totalSizeRubbish));
    }

    /**
     * Inverts the section flag and applies it to every item. If the section is partly checked,
     * allSelectApk is false, so the first tap checks everything and a second tap clears
     * everything. modifyApkData then re-derives the flags from the items.
     */
    private void checkAllApk() {
        allSelectApk = !allSelectApk;
        for (RubbishInfo rf : apkList) {
            rf.setChecked(allSelectApk);
        }
        adapterApk.replaseData(apkList);
        modifyApkData();
    }

    /**
     * Same toggle as checkAllApk, applied to the rubbish section.
     */
    private void checkAllRubbish() {
        allSelectRubbish = !allSelectRubbish;
        for (RubbishInfo rf : rubbishList) {
            rf.setChecked(allSelectRubbish);
        }
        adapterRubbish.replaseData(rubbishList);
        modifyRubbishData();
    }

    /**
     * This screen has no presenter.
     */
    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    /**
     * Collects the checked items from both sections, APKs first, and adds their sizes to
     * deleteSize before any file is touched.
     */
    private void clean() {
        isCleaning = true;
        List<RubbishInfo> deleteRubbishList = new ArrayList<>();
        for (RubbishInfo rf : apkList) {
            if (rf.isChecked()) {
                deleteRubbishList.add(rf);
                deleteSize += rf.getCacheSize();
            }
        }

        for (RubbishInfo rf : rubbishList) {
            if (rf.isChecked()) {
                deleteRubbishList.add(rf);
                deleteSize += rf.getCacheSize();
            }
        }

        // Formats with the default locale to two decimals, for example 3.14159 becomes "3.14".
        deleteSizeAll = String.format("%.2f", deleteSize);

        cleaningView.setVisibility(View.VISIBLE);
        cleaningView.cleanStart();
        // The size and final value both start at the full total, and the size counts down from
        // there.
        cleaningView.setSizeValue(deleteSizeAll);
        cleaningView.setOverValue(deleteSizeAll);

        // A directory has its contents removed by deleteAllInDir, and any other path is deleted
        // directly. The 50 ms sleep paces the progress display. Exceptions are caught, so a failed
        // item is still emitted and still subtracted from the size.
        addSubscription(Flowable.fromIterable(deleteRubbishList).map((rf) -> {
            try {
                String path = rf.getPath();
                if (FileUtils.isDir(path)) {
                    FileUtils.deleteAllInDir(path);
                } else {
                    FileUtils.delete(path);
                }
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rf;
        }), new RxSubscriber<RubbishInfo>() {
            @Override
            public void onSuccess(RubbishInfo rubbishInfo) {
                // Example: 5.00 remaining, with an item of 1.25 finished, shows "3.75".
                deleteSize -= rubbishInfo.getCacheSize();
                cleaningView.setSizeValue(String.format("%.2f", deleteSize));
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The size is saved as the formatted string and the time in epoch milliseconds.
                SPUtils.getInstance().put("last_clean_size", deleteSizeAll);
                SPUtils.getInstance().put("last_clean_time", System.currentTimeMillis());
                cleaningView.cleanOver();

                cleanOver();
            }
        });
    }

    private void cleanOver() {
        // Emits once after a ten-second delay. Only onComplete acts: it sets result 202 and
        // finishes the activity.
        addSubscription(Flowable.just(1).delay(10, TimeUnit.SECONDS), new RxSubscriber() {
            @Override
            public void onComplete() {
                super.onComplete();
                setResult(202);
                finish();
            }

            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is swallowed, and only after clean has started; every other key goes
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCleaning) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
