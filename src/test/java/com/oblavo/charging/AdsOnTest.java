/*
 * One pass over the main, battery mode, alarm setting and language screens with the "ad_switch"
 * preference on, checking that each tap still ends in its usual toast, started screen or stored
 * preference.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.languages.SPUtil;
import com.oblavo.charging.mvp.ui.activity.AlarmSettingActivity;
import com.oblavo.charging.mvp.ui.activity.BatteryModeActivity;
import com.oblavo.charging.mvp.ui.activity.LanguageActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** With the ad switch on, no ad fills and every ad path falls back to its own action. */
public class AdsOnTest extends AppTestBase {

    @Test
    public void screensWithAdsOnStillDoTheirJobs() {
        // Every media source reports 1000 ms and no preparation delay, so screens that build a
        // MediaPlayer can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Set before the first launch so every screen starts with the switch already on.
        SPUtils.getInstance().put("ad_switch", true);
        MainActivity main = launch(MainActivity.class);
        idle();
        TextView start = main.findViewById(R.id.btnStart);
        start.performClick();
        assertEquals(str(R.string.charge_start_now_msg), latestToast());
        main.findViewById(R.id.title_right).performClick();
        assertEquals(BatteryModeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        launch(BatteryModeActivity.class);
        launch(AlarmSettingActivity.class).findViewById(R.id.layout2).performClick();
        assertEquals("Awakening", SPUtils.getInstance().getString("txsz"));
        launch(LanguageActivity.class).findViewById(R.id.layout1).performClick();
        // Language 1 proves the tap was stored, since resetState saves 0 before each test.
        assertEquals(1, SPUtil.getInstance(RuntimeEnvironment.getApplication()).getSelectLanguage());
    }
}
