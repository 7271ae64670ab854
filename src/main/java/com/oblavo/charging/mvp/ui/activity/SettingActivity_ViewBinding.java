/*
 * Binds the settings screen's views to fields of a SettingActivity and later clears them. The
 * one-argument constructor passes the activity's window decor view to the two-argument
 * constructor. That constructor resolves each id with Butter Knife's findRequiredViewAsType and
 * writes the result straight into a field of the target. Construction therefore fails as soon as
 * one view is absent or has another class. unbind reverses every assignment and may run only once
 * per binding.
 */
package com.oblavo.charging.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.charging.R;
import com.oblavo.charging.mvp.ui.view.TitleBar;

/**
 * Fields are assigned directly on the target, so each bound field in SettingActivity must be
 * reachable from this package and declared with a type the found view can be cast to.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is the marker that unbind has already run.
     */
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's
        // content are found; the layout must already be set or every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the id is not in the layout
        // or the view is not of the given class.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.alertSwitch = Utils.findRequiredViewAsType(source, R.id.alertSwitch, "field 'alertSwitch'", Switch.class);
        target.alarm = Utils.findRequiredViewAsType(source, R.id.alarm, "field 'alarm'", TextView.class);
        target.layoutAlarm = Utils.findRequiredViewAsType(source, R.id.layoutAlarm, "field 'layoutAlarm'", LinearLayout.class);
        target.lockSwitch = Utils.findRequiredViewAsType(source, R.id.lockSwitch, "field 'lockSwitch'", Switch.class);
        target.windowSwitch = Utils.findRequiredViewAsType(source, R.id.windowSwitch, "field 'windowSwitch'", Switch.class);
        target.startSwitch = Utils.findRequiredViewAsType(source, R.id.startSwitch, "field 'startSwitch'", Switch.class);
        target.layoutApplications = Utils.findRequiredViewAsType(source, R.id.layoutApplications, "field 'layoutApplications'", LinearLayout.class);
        target.layoutFeedback = Utils.findRequiredViewAsType(source, R.id.layoutFeedback, "field 'layoutFeedback'", LinearLayout.class);
        target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layoutShare, "field 'layoutShare'", LinearLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.layoutVersion = Utils.findRequiredViewAsType(source, R.id.layoutVersion, "field 'layoutVersion'", LinearLayout.class);
        // Here the field name differs from the resource id banner_container, which is why the
        // message quotes mBannerContainer rather than the id.
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
        target.vipOpened = Utils.findRequiredViewAsType(source, R.id.vipOpened, "field 'vipOpened'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        // The id and the field share the name tv_private1, so a rename in the layout or the
        // activity has to be made in both and here.
        target.tv_private1 = Utils.findRequiredViewAsType(source, R.id.tv_private1, "field 'tv_private1'", TextView.class);
        target.tv_private2 = Utils.findRequiredViewAsType(source, R.id.tv_private2, "field 'tv_private2'", TextView.class);
        target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
        target.layoutVip = Utils.findRequiredViewAsType(source, R.id.layoutVip, "field 'layoutVip'", LinearLayout.class);
        target.layoutLanguages = Utils.findRequiredViewAsType(source, R.id.layoutLanguages, "field 'layoutLanguages'", LinearLayout.class);
        target.languagesText = Utils.findRequiredViewAsType(source, R.id.languagesText, "field 'languagesText'", TextView.class);
        target.menu_version = Utils.findRequiredViewAsType(source, R.id.menu_version, "field 'menu_version'", TextView.class);
        target.menu_language = Utils.findRequiredViewAsType(source, R.id.menu_language, "field 'menu_language'", TextView.class);
        target.menu_auto_start = Utils.findRequiredViewAsType(source, R.id.menu_auto_start, "field 'menu_auto_start'", TextView.class);
        target.menu_reminder_setting = Utils.findRequiredViewAsType(source, R.id.menu_reminder_setting, "field 'menu_reminder_setting'", TextView.class);
        target.menu_more = Utils.findRequiredViewAsType(source, R.id.menu_more, "field 'menu_more'", TextView.class);
        target.menu_done_reminder = Utils.findRequiredViewAsType(source, R.id.menu_done_reminder, "field 'menu_done_reminder'", TextView.class);
        target.menu_share = Utils.findRequiredViewAsType(source, R.id.menu_share, "field 'menu_share'", TextView.class);
    }

    /**
     * Must be called at most once per instance, after construction; subclasses overriding it must
     * call through, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are released, so
        // a second call sees null and throws instead of clearing again.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same fields as the constructor, set to null; code in the activity that reads any of
        // them after unbind gets null, so it must not touch these views afterwards.
        target.titleBar = null;
        target.alertSwitch = null;
        target.alarm = null;
        target.layoutAlarm = null;
        target.lockSwitch = null;
        target.windowSwitch = null;
        target.startSwitch = null;
        target.layoutApplications = null;
        target.layoutFeedback = null;
        target.layoutShare = null;
        target.version = null;
        target.layoutVersion = null;
        target.mBannerContainer = null;
        target.userIcon = null;
        target.vipOpened = null;
        target.userName = null;
        target.tv_private1 = null;
        target.tv_private2 = null;
        target.tv_vip = null;
        target.layoutVip = null;
        target.layoutLanguages = null;
        target.languagesText = null;
        target.menu_version = null;
        target.menu_language = null;
        target.menu_auto_start = null;
        target.menu_reminder_setting = null;
        target.menu_more = null;
        target.menu_done_reminder = null;
        target.menu_share = null;
    }
}
