/*
 * Exercises the settings screens under Robolectric: battery mode, the settings list, logout, the
 * alarm sound picker, feedback and the web page. Device state is prepared through the platform's
 * shadows, including app ops for the write-settings grant, system settings for brightness,
 * WifiManager and ShadowMediaPlayer. After each click, the tests read that state back together
 * with shared preferences, toasts, started intents and shown popups. Account set-up goes through
 * the app's Retrofit AccountService against the test server, and the feedback test reads what that
 * server received.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import appserver.AppServer;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.mvp.model.api.ServiceManager;
import com.oblavo.charging.mvp.model.api.service.AccountService;
import com.oblavo.charging.mvp.model.entity.BaseResponse;
import com.oblavo.charging.mvp.model.entity.account.LoginResultBean;
import com.oblavo.charging.mvp.model.params.BaseParams;
import com.oblavo.charging.mvp.model.params.PhoneNumLoginParams;
import com.oblavo.charging.mvp.model.params.SendSmsCodeParams;
import com.oblavo.charging.mvp.ui.activity.AlarmSettingActivity;
import com.oblavo.charging.mvp.ui.activity.BatteryModeActivity;
import com.oblavo.charging.mvp.ui.activity.FeedbackActivity;
import com.oblavo.charging.mvp.ui.activity.LanguageActivity;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;
import com.oblavo.charging.mvp.ui.activity.SettingActivity;
import com.oblavo.charging.mvp.ui.activity.VipOpenActivity;
import com.oblavo.charging.mvp.ui.activity.WebActivity;
import com.oblavo.charging.mvp.ui.widget.LogoutPopwindow;
import com.oblavo.charging.mvp.ui.widget.VersionPopwindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SettingsScreensTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    /** Settings.System.canWrite follows the WRITE_SETTINGS app op. */
    private static void allowWriteSettings(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this app's own uid and package, with MODE_ERRORED standing for a
        // refusal and MODE_ALLOWED for a grant.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static int brightness() {
        // Returns -1 when no brightness has been stored.
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String startedClass() {
        // Consumes the next started intent, so repeated calls walk through the screens in the
        // order they were opened.
        return nextStartedInApp().getComponent().getClassName();
    }

    @Test
    public void batteryModeSavesLevelsAsksForWritePermissionAndRestores() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The starting state is Wi-Fi on, automatic brightness at 200 and no write grant. Each
        // later step is compared against it.
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        allowWriteSettings(false);

        BatteryModeActivity mode = launch(BatteryModeActivity.class);
        View levels = mode.findViewById(R.id.radioGroup);
        // The level choices stay hidden until the mode switch is turned on.
        assertEquals(View.GONE, levels.getVisibility());
        ((Switch) mode.findViewById(R.id.modeSwitch)).setChecked(true);
        // Turning the switch on saves battery_mode_open at once, shows the levels and hides
        // layoutNormal.
        assertTrue(SPUtils.getInstance().getBoolean("battery_mode_open"));
        assertEquals(View.VISIBLE, levels.getVisibility());
        assertEquals(View.GONE, mode.findViewById(R.id.layoutNormal).getVisibility());

        // Level B without the grant: saved, Wi-Fi off, and the grant screen is asked for.
        mode.findViewById(R.id.radioLayoutB).performClick();
        // Level B is saved as 2 and Wi-Fi is turned off, even though brightness cannot be written
        // yet.
        assertEquals(2, SPUtils.getInstance().getInt("battery_model_level"));
        assertTrue(((RadioButton) mode.findViewById(R.id.radio_b)).isChecked());
        assertFalse(wifi.isWifiEnabled());
        IntentForResult ask = shadowOf(mode).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.getAction());
        // The grant screen is requested for this package only, through a package: data URI.
        // Brightness stays at 200 in the meantime.
        assertEquals("package:" + app.getPackageName(), ask.intent.getDataString());
        assertEquals(200, brightness());

        // Still refused on return: a toast and no change.
        shadowOf(mode).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("您拒绝了权限", latestToast());
        assertEquals(200, brightness());
        // Granted on return: B's brightness is applied, in manual mode.
        allowWriteSettings(true);
        // The grant is set before the second result arrives, so the return with RESULT_OK finds
        // writing allowed.
        shadowOf(mode).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // Level B writes 127 and switches brightness from automatic to manual mode.
        assertEquals(127, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));

        // With the grant, A and C write at once and ask for nothing.
        mode.findViewById(R.id.radioLayoutA).performClick();
        // Level A gives full brightness, 255, and turns Wi-Fi back on; level C gives 25 and turns
        // it off again.
        assertEquals(255, brightness());
        assertTrue(wifi.isWifiEnabled());
        mode.findViewById(R.id.radioLayoutC).performClick();
        assertEquals(25, brightness());
        assertFalse(wifi.isWifiEnabled());
        // No further grant request was started during A and C.
        assertNull(shadowOf(mode).getNextStartedActivityForResult());

        // A fresh launch restores everything from storage: the switch is on, C is checked, the
        // levels are shown, and the current-mode label is built from mode_current followed by
        // mode_power_saving.
        BatteryModeActivity again = launch(BatteryModeActivity.class);
        assertTrue(((Switch) again.findViewById(R.id.modeSwitch)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_c)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.radioGroup).getVisibility());
        assertEquals(str(R.string.mode_current) + str(R.string.mode_power_saving), text(again, R.id.tvCurrentModel));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShowState() {
        SettingActivity settings = launch(SettingActivity.class);
        // A fresh, logged-out state shows the version label, the system language, a login prompt
        // where the name would be, and no VIP badge.
        assertEquals("V1.0.0", text(settings, R.id.version));
        assertEquals(str(R.string.language_system), text(settings, R.id.languagesText));
        assertEquals(str(R.string.menu_login), text(settings, R.id.userName));
        assertEquals(str(R.string.vip_not_opened), text(settings, R.id.tv_vip));
        assertEquals(View.GONE, settings.findViewById(R.id.vipOpened).getVisibility());

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
        // need the same length and order. With no login, the userName row opens LoginActivity.
        int[] rows = {R.id.layoutAlarm, R.id.layoutLanguages, R.id.layoutFeedback, R.id.layoutVip, R.id.userName};
        Class<?>[] screens = {AlarmSettingActivity.class, LanguageActivity.class, FeedbackActivity.class,
                VipOpenActivity.class, LoginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), startedClass());
        }
        settings.findViewById(R.id.tv_private1).performClick();
        Intent terms = nextStartedInApp();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(str(R.string.menu_terms_of_service), terms.getStringExtra("title"));
        // Both text links open WebActivity with a bundled asset page; for the second link only the
        // url is checked.
        assertEquals("file:///android_asset/html/network.html", terms.getStringExtra("url"));
        settings.findViewById(R.id.tv_private2).performClick();
        assertEquals("file:///android_asset/html/privacy.html", nextStartedInApp().getStringExtra("url"));

        settings.findViewById(R.id.layoutShare).performClick();
        // Share goes through a chooser whose EXTRA_INTENT holds an ACTION_SEND carrying the share
        // text.
        Intent chooser = nextStartedInApp();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(str(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.layoutVersion).performClick();
        // The version row starts no screen; instead it shows a VersionPopwindow, found as the
        // latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof VersionPopwindow);
        assertTrue(popup.isShowing());
    }

    @Test
    public void loggedInSettingsShowPhoneAndVipAndLogoutClearsTheLogin() {
        AccountService api = ServiceManager.getInstance().obtainRetrofitService(AccountService.class);
        // Repeats the visitor, code and phone login sequence by hand. It then also marks the
        // account as VIP and writes the three keys to shared preferences, so the settings screen
        // starts fully logged in.
        BaseResponse<LoginResultBean> visitor = api.visitorLogin(new BaseParams().convert2RequestBody()).blockingFirst();
        MVPApp.mvpApp.accountInfo.userId = visitor.getResult().getAccountId();
        MVPApp.mvpApp.accountInfo.token = visitor.getResult().getToken();
        assertTrue(api.sendSmsCode(new SendSmsCodeParams(PHONE).convert2RequestBody()).blockingFirst().isSuccess());
        LoginResultBean login = api.phoneNumberLogin(
                new PhoneNumLoginParams(PHONE, server.codeSentTo(PHONE)).convert2RequestBody()).blockingFirst().getResult();
        MVPApp.AccountInfo account = MVPApp.mvpApp.accountInfo;
        account.userId = login.getAccountId();
        account.token = login.getToken();
        account.phoneNum = PHONE;
        account.isVip = true;
        MVPApp.mvpApp.isLogin = true;
        SPUtils.getInstance().put("user_id", login.getAccountId());
        SPUtils.getInstance().put("token", login.getToken());
        SPUtils.getInstance().put("phone_num", PHONE);

        SettingActivity settings = launch(SettingActivity.class);
        // When logged in, the name row shows the phone number and the VIP badge is visible.
        assertEquals(PHONE, text(settings, R.id.userName));
        assertEquals(str(R.string.vip_opened), text(settings, R.id.tv_vip));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.vipOpened).getVisibility());

        settings.findViewById(R.id.userName).performClick();
        // When logged in, tapping the name starts no screen and opens a LogoutPopwindow instead.
        assertNull(nextStartedInApp());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof LogoutPopwindow);
        // btn_left is the button that confirms logout here. idle() lets the logout finish before
        // the checks run.
        popup.getContentView().findViewById(R.id.btn_left).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertFalse(MVPApp.mvpApp.isLogin);
        // Logout sets the token to the empty string and clears VIP. The keys are removed from
        // shared preferences, not just blanked.
        assertEquals("", MVPApp.mvpApp.accountInfo.token);
        assertFalse(MVPApp.mvpApp.accountInfo.isVip);
        for (String key : new String[] {"user_id", "token", "phone_num"}) {
            assertFalse(key, SPUtils.getInstance().contains(key));
        }
        // The open settings screen updates without being relaunched.
        assertEquals(str(R.string.menu_login), text(settings, R.id.userName));
        assertEquals(str(R.string.vip_not_opened), text(settings, R.id.tv_vip));

        // The server voided the token: the old login no longer authenticates.
        MVPApp.mvpApp.accountInfo.userId = login.getAccountId();
        MVPApp.mvpApp.accountInfo.token = login.getToken();
        // Reusing the saved id and token after logout is refused.
        assertFalse(api.getUserInfo(new BaseParams().convert2RequestBody()).blockingFirst().isSuccess());
    }

    @Test
    public void alarmSoundChoiceIsSavedMarkedAndPlayed() {
        // Gives every data source a 1000 ms duration and no preparation delay, so the screen's
        // players can be prepared and started within the test.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each created player in creation order, which lets the test refer to them by
        // index.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        int[] marks = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};

        AlarmSettingActivity alarm = launch(AlarmSettingActivity.class);
        // Launch creates three players for the four choices. With nothing saved, the first mark is
        // shown.
        assertEquals(3, players.size());
        assertMarked(alarm, marks, R.id.iv1);

        // The third choice saves Fresh Air under txsz, moves the mark to iv3 and starts the second
        // player, while the others stay silent.
        alarm.findViewById(R.id.layout3).performClick();
        assertEquals("Fresh Air", SPUtils.getInstance().getString("txsz"));
        assertMarked(alarm, marks, R.id.iv3);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        assertFalse(players.get(0).isPlaying());
        assertFalse(players.get(2).isPlaying());

        // The fourth choice starts the third player.
        alarm.findViewById(R.id.layout4).performClick();
        assertEquals("Happy Moment", SPUtils.getInstance().getString("txsz"));
        assertTrue(players.get(2).isPlaying());

        // Leaving the screen releases its players.
        lastController().pause().stop().destroy();
        // Every player must end in the END state, which a player reaches once it is released.
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        // A new launch shows the saved fourth choice as marked.
        assertMarked(launch(AlarmSettingActivity.class), marks, R.id.iv4);
    }

    /**
     * Exactly the marked id must be VISIBLE, and every other mark must be INVISIBLE rather than
     * GONE.
     */
    private static void assertMarked(Activity activity, int[] marks, int marked) {
        for (int id : marks) {
            assertEquals(id == marked ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void feedbackNeedsTextThenReachesTheServerAndCloses() {
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        // Selecting type3 gives it bg_selected and the other two bg_unselect. This is checked by
        // the resource each background was created from.
        feedback.findViewById(R.id.type3).performClick();
        int[] types = {R.id.type1, R.id.type2, R.id.type3};
        for (int id : types) {
            int bg = shadowOf(feedback.findViewById(id).getBackground()).getCreatedFromResId();
            assertEquals(id == R.id.type3 ? R.drawable.bg_selected : R.drawable.bg_unselect, bg);
        }

        // With no text, the screen toasts more_info_title and stays open.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals(str(R.string.more_info_title), latestToast());
        assertFalse(feedback.isFinishing());

        // Spaces pass the screen's check; the server refuses them and the text stays.
        EditText edit = feedback.findViewById(R.id.edit);
        edit.setText("   ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Feedback text is empty", latestToast());
        assertFalse(feedback.isFinishing());
        assertEquals("   ", edit.getText().toString());

        edit.setText("It drains too fast");
        feedback.findViewById(R.id.btnSubmit).performClick();
        // Real text succeeds: the success toast appears and the screen closes.
        assertEquals(str(R.string.more_success), latestToast());
        assertTrue(feedback.isFinishing());
        // The newest feedback is the last entry in the server's list; its type is item3's label
        // and its content the typed text.
        AppServer.Feedback sent = server.feedbacks().get(server.feedbacks().size() - 1);
        assertEquals(str(R.string.more_select_item3), sent.feedType);
        assertEquals("It drains too fast", sent.content);
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        // The title and url extras use the same keys that the settings links send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Privacy").putExtra("url", "file:///android_asset/html/privacy.html");
        WebActivity web = launch(WebActivity.class, intent);
        assertEquals("Privacy", text(web, R.id.title_text));
        // The shadow WebView reports the url it was last told to load.
        assertEquals("file:///android_asset/html/privacy.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
