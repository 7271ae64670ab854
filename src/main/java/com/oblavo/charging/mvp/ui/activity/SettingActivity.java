/*
 * Builds the settings screen. initData wires each row's tap once to a screen, a popup or the share
 * chooser, and onResume re-reads every text through initValue. That way a language or login change
 * made elsewhere shows when the user comes back. Texts come from the application context, whose
 * resources LocalManageUtil updates. The user row reads the phone stored in utilcode's SPUtils and
 * the VIP flag from MVPApp. Logout calls the server and then clears both the in-memory account and
 * the stored keys before redrawing.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.oblavo.charging.MVPApp;
import com.oblavo.charging.R;
import com.oblavo.charging.app.rx.RxSubscriber;
import com.oblavo.charging.languages.SPUtil;
import com.oblavo.charging.mvp.base.VBBaseActivity;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.ui.view.TitleBar;
import com.oblavo.charging.mvp.ui.widget.LogoutPopwindow;
import com.oblavo.charging.mvp.ui.widget.VersionPopwindow;

/**
 * Settings hub: reminder sound, language, feedback, share, version, VIP, login and the terms pages.
 */
public class SettingActivity extends VBBaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.alertSwitch)
    Switch alertSwitch;
    @BindView(R.id.alarm)
    TextView alarm;
    @BindView(R.id.layoutAlarm)
    LinearLayout layoutAlarm;
    @BindView(R.id.lockSwitch)
    Switch lockSwitch;
    @BindView(R.id.windowSwitch)
    Switch windowSwitch;
    @BindView(R.id.startSwitch)
    Switch startSwitch;
    @BindView(R.id.layoutApplications)
    LinearLayout layoutApplications;
    @BindView(R.id.layoutFeedback)
    LinearLayout layoutFeedback;
    @BindView(R.id.layoutShare)
    LinearLayout layoutShare;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.layoutVersion)
    LinearLayout layoutVersion;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    @BindView(R.id.userIcon)
    ImageView userIcon;
    @BindView(R.id.vipOpened)
    ImageView vipOpened;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.tv_private1)
    TextView tv_private1;
    @BindView(R.id.tv_private2)
    TextView tv_private2;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.layoutVip)
    LinearLayout layoutVip;
    @BindView(R.id.layoutLanguages)
    LinearLayout layoutLanguages;
    @BindView(R.id.languagesText)
    TextView languagesText;
    @BindView(R.id.menu_version)
    TextView menu_version;
    @BindView(R.id.menu_language)
    TextView menu_language;
    @BindView(R.id.menu_auto_start)
    TextView menu_auto_start;
    @BindView(R.id.menu_reminder_setting)
    TextView menu_reminder_setting;
    @BindView(R.id.menu_more)
    TextView menu_more;
    @BindView(R.id.menu_done_reminder)
    TextView menu_done_reminder;
    @BindView(R.id.menu_share)
    TextView menu_share;

    /**
     * Names of the language choices, in the order LanguageActivity saves them.
     */
    private static final int[] LANGUAGE_NAMES = {R.string.language_system, R.string.language_en,
            R.string.language_zh_cn, R.string.language_zh_tw, R.string.language_ja};

    /**
     * Only supplies this screen's layout id.
     */
    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleBar.setBackAble(this);

        // Each row starts its screen without waiting for a result. Any change made there is picked
        // up by initValue when onResume runs on return.
        layoutAlarm.setOnClickListener(v -> ArmsUtils.startActivity(new Intent(mContext, AlarmSettingActivity.class)));
        layoutLanguages.setOnClickListener(v -> ArmsUtils.startActivity(new Intent(mContext, LanguageActivity.class)));
        layoutFeedback.setOnClickListener(v -> ArmsUtils.startActivity(new Intent(mContext, FeedbackActivity.class)));
        layoutVip.setOnClickListener(v -> ArmsUtils.startActivity(new Intent(mContext, VipOpenActivity.class)));
        // The version popup is anchored to the row that was tapped.
        layoutVersion.setOnClickListener(v -> new VersionPopwindow(mContext).showPop(v));
        // Plain-text share through the system chooser. The chooser title reuses the Share menu
        // label.
        layoutShare.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.share_text));
            startActivity(Intent.createChooser(share, getApplicationContext().getString(R.string.menu_share)));
        });

        // With no phone stored the user goes to login; otherwise the tap offers to log out.
        View.OnClickListener userClick = v -> {
            if (TextUtils.isEmpty(SPUtils.getInstance().getString("phone_num", ""))) {
                ArmsUtils.startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                LogoutPopwindow logoutPopwindow = new LogoutPopwindow(mContext);
                // The index from the popup is ignored, so any confirmation in it logs out.
                logoutPopwindow.setNotifyT(index -> logout());
                logoutPopwindow.showPop(v);
            }
        };
        // The icon and the name share one handler, so both lead to login or logout the same way.
        userIcon.setOnClickListener(userClick);
        userName.setOnClickListener(userClick);

        // The terms pages are HTML files bundled in the app's assets. WebActivity receives its
        // title and address as extras.
        tv_private1.setOnClickListener(v -> ArmsUtils.startActivity(new Intent(mContext, WebActivity.class)
                .putExtra("title", getApplicationContext().getString(R.string.menu_terms_of_service))
                .putExtra("url", "file:///android_asset/html/network.html")));
        tv_private2.setOnClickListener(v -> ArmsUtils.startActivity(new Intent(mContext, WebActivity.class)
                .putExtra("title", getApplicationContext().getString(R.string.menu_privacy_policy))
                .putExtra("url", "file:///android_asset/html/privacy.html")));
    }

    /**
     * Runs after initData on first show and again on every return, so texts and login state are
     * redrawn each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initValue();
    }

    /**
     * Sets every label again instead of keeping the inflated text. A language saved by
     * LanguageActivity therefore applies here without recreating the activity, since getString
     * reads the updated application resources.
     */
    private void initValue() {
        titleBar.setTitle(getApplicationContext().getString(R.string.setting_title));
        menu_reminder_setting.setText(getApplicationContext().getString(R.string.menu_reminder_setting));
        menu_done_reminder.setText(getApplicationContext().getString(R.string.menu_done_reminder));
        menu_auto_start.setText(getApplicationContext().getString(R.string.menu_auto_start));
        menu_language.setText(getApplicationContext().getString(R.string.menu_language));
        menu_more.setText(getApplicationContext().getString(R.string.menu_more));
        menu_share.setText(getApplicationContext().getString(R.string.menu_share));
        menu_version.setText(getApplicationContext().getString(R.string.menu_version));
        tv_private1.setText(getApplicationContext().getString(R.string.menu_terms_of_service));
        tv_private2.setText(getApplicationContext().getString(R.string.menu_privacy_policy));
        // Prefixes the package's version name, so a version name of 1.2.0 shows as V1.2.0.
        version.setText("V" + AppUtils.getAppVersionName());
        // The saved choice indexes LANGUAGE_NAMES directly: 0 shows the follow-system entry and 3
        // shows the Traditional Chinese one.
        languagesText.setText(getApplicationContext().getString(LANGUAGE_NAMES[SPUtil.getInstance(this).getSelectLanguage()]));

        // This is the same phone_num key that the click handler checks and logout removes. When it
        // is empty, the name row reads the login label.
        String phone = SPUtils.getInstance().getString("phone_num", "");
        userName.setText(TextUtils.isEmpty(phone) ? getApplicationContext().getString(R.string.menu_login) : phone);
        // VIP state comes from MVPApp in memory, which VipOpenActivity sets to true after a paid
        // order.
        boolean isVip = MVPApp.mvpApp.accountInfo.isVip;
        tv_vip.setText(getApplicationContext().getString(isVip ? R.string.vip_opened : R.string.vip_not_opened));
        vipOpened.setVisibility(isVip ? View.VISIBLE : View.GONE);
    }

    private void logout() {
        // The body carries the account id and token held in MVPApp at this moment, captured when
        // BaseParams is built and before the account is replaced below.
        addSubscription(ServiceManager.getInstance().obtainRetrofitService(AccountService.class)
                .logout(new BaseParams().convert2RequestBody()), new RxSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A refused logout means the token is already void, so the login is cleared either way.
                MVPApp.mvpApp.isLogin = false;
                // A fresh AccountInfo sets userId, token and phoneNum to empty strings and isVip
                // to false. Params built afterwards therefore send empty credentials.
                MVPApp.mvpApp.accountInfo = new MVPApp.AccountInfo();
                // The stored keys are removed as well. Since phone_num is gone, the initValue call
                // below shows the login label and hides the VIP badge.
                SPUtils.getInstance().remove("user_id");
                SPUtils.getInstance().remove("token");
                SPUtils.getInstance().remove("phone_num");
                initValue();
            }
        });
    }

    @Override
    protected IPresenter initPresenter() {
        // No presenter: this screen calls the account service directly.
        return null;
    }
}
