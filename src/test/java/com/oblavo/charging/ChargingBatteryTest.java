/*
 * Drives MainActivity's charging and battery tabs with sticky battery broadcasts and stored
 * SPUtils values, and checks the text they show. The checks cover remaining charge time, the
 * engine toggle, the discharge estimate, the full-battery reminder, the detect-then-fix flow with
 * its stored state and the daily use limits. Views are reached through the tab fragments found by
 * tag, and pausing then resuming the last controller makes the screen read stored state again.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.mvp.ui.activity.BatteryModeActivity;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.activity.SettingActivity;
import com.oblavo.charging.mvp.ui.fragment.TabChargingFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/** Charging tab, battery tab and the rules they rest on. */
public class ChargingBatteryTest extends AppTestBase {

    /**
     * One hour in ms, used to age the stored timestamps.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private static void battery(int level, int status) {
        // Level is out of a scale of 100; voltage 4123 and temperature 315 read back as 4.123V and
        // 31.5°C.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        // Sticky, so a receiver registered after this call still gets the latest state; idle lets
        // receivers run before the test reads the screen.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        idle();
    }

    /** A view of the tab with the given tag (fragment_A charging, fragment_B battery). */
    private static View tab(MainActivity main, String tag, int id) {
        // Throws if the fragment with that tag is missing or has no view yet.
        return main.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(id);
    }

    private static String text(MainActivity main, String tag, int id) {
        return ((TextView) tab(main, tag, id)).getText().toString();
    }

    private static String charging(MainActivity main, int id) {
        return text(main, "fragment_A", id);
    }

    private static String batteryText(MainActivity main, int id) {
        return text(main, "fragment_B", id);
    }

    private static String started(Intent intent) {
        // Null-safe, so a check can compare with null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void chargingTabFollowsBroadcastsTogglesEngineAndPlaysReminderWhenFull() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Each player gets a 600000 ms source with no preparation delay, so the reminder can be
        // prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Collects every MediaPlayer the app creates, in creation order, so the test can count
        // them and check their states.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Picks a reminder sound before launch; the alarm screen stores this same value when its
        // second row is tapped.
        SPUtils.getInstance().put("txsz", "Awakening");
        MainActivity main = launch(MainActivity.class);

        battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("40", charging(main, R.id.tvPercent));
        assertEquals(str(R.string.charge_charging), charging(main, R.id.tvState));
        // (100 - 40) * 1.5 = 90 minutes.
        assertEquals("1", charging(main, R.id.lastTime));
        assertEquals("30", charging(main, R.id.lastTimeMinute));

        tab(main, "fragment_A", R.id.btnGame).performClick();
        assertEquals(str(R.string.charge_accelerating), latestToast());

        View start = tab(main, "fragment_A", R.id.btnStart);
        start.performClick();
        assertEquals(str(R.string.charge_open), latestToast());
        assertEquals(str(R.string.charge_stop), charging(main, R.id.btnStart));
        assertEquals(View.VISIBLE, tab(main, "fragment_A", R.id.fastAnimView).getVisibility());
        // The engine saves a fifth: 72 minutes.
        assertEquals("12", charging(main, R.id.lastTimeMinute));
        start.performClick();
        assertEquals(str(R.string.charge_turn_off), latestToast());
        assertEquals(str(R.string.charge_start_now), charging(main, R.id.btnStart));
        // Turning the engine off brings back the 90-minute estimate.
        assertEquals("30", charging(main, R.id.lastTimeMinute));

        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(str(R.string.charge_discharging), charging(main, R.id.tvState));
        // At 50% while discharging the estimate is 10 h 0 min, that is 12 minutes per percent.
        assertEquals(str(R.string.charge_discharging_available, 10, 0), charging(main, R.id.tvLast));
        battery(37, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // 37 × 12 = 444 minutes, shown as 7 h 24 min.
        assertEquals("Available for about 7 h 24 min", charging(main, R.id.tvLast));
        start.performClick();
        // While discharging, start only shows a prompt toast.
        assertEquals(str(R.string.charge_start_now_msg), latestToast());

        // One player exists after launch, and it stays silent until a FULL broadcast starts it.
        assertEquals(1, players.size());
        assertFalse(players.get(0).isPlaying());
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(players.get(0).isPlaying());

        tab(main, "fragment_A", R.id.title_left).performClick();
        // The left title icon opens settings and the right label opens battery mode.
        assertEquals(SettingActivity.class.getName(), started(nextStarted(main)));
        tab(main, "fragment_A", R.id.title_right).performClick();
        assertEquals(BatteryModeActivity.class.getName(), started(nextStarted(main)));

        // Each resume builds a new player and releases the one before; the end releases the last
        // and unbinds the tab's views.
        lastController().pause().resume();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("fragment_A");
        lastController().pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        // The field is private, so it is read by reflection on the fragment kept from before
        // destroy.
        Field button = TabChargingFragment.class.getDeclaredField("btnStart");
        button.setAccessible(true);
        assertNull(button.get(tab));
    }

    @Test
    public void batteryTabShowsInfoAndScreenTimesThenDetectsAndFixes() {
        // advanceBy moves uptime and elapsed time by 125 minutes and simulateDeepSleep moves only
        // elapsed time by 190 minutes. The tab shows these as screen on for 2 h 5 min and screen
        // off for 3 h 10 min.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(125));
        ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(190));
        MainActivity main = launch(MainActivity.class);
        battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Selects the battery tab so its fragment has a view to read.
        main.findViewById(R.id.tab_radio_b).performClick();
        idle();

        assertEquals("57%", batteryText(main, R.id.dianliang));
        assertEquals("31.5°C", batteryText(main, R.id.wendu));
        assertEquals("4.123V", batteryText(main, R.id.dianya));
        assertEquals(str(R.string.time_h_m, 2, 5), batteryText(main, R.id.pingmukaiqi));
        assertEquals(str(R.string.time_h_m, 3, 10), batteryText(main, R.id.pingmuguanbi));
        // The tab keeps following broadcasts while it is shown.
        battery(61, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("61%", batteryText(main, R.id.dianliang));

        assertEquals(str(R.string.battery_start), batteryText(main, R.id.lijixiufu));
        tab(main, "fragment_B", R.id.lijixiufu).performClick();
        assertEquals(str(R.string.battery_testing), batteryText(main, R.id.lijixiufu));
        // 13 s lets detection finish: it stores a score from 65 to 84 and state 2, and the button
        // then offers a fix.
        idleFor(13000);
        int detected = SPUtils.getInstance().getInt("detect_batter_score");
        assertTrue("detect score " + detected, detected >= 65 && detected <= 84);
        assertEquals(2, SPUtils.getInstance().getInt("batter_start"));
        assertEquals(str(R.string.battery_fix_now), batteryText(main, R.id.lijixiufu));

        tab(main, "fragment_B", R.id.lijixiufu).performClick();
        assertEquals(str(R.string.battery_repairing), batteryText(main, R.id.lijixiufu));
        // The fix finishes in the same time, lifts the score to 85–95 and sets the state back to
        // 0.
        idleFor(13000);
        int fixed = SPUtils.getInstance().getInt("detect_batter_score");
        assertTrue("fix score " + fixed, fixed >= 85 && fixed <= 95);
        assertEquals(0, SPUtils.getInstance().getInt("batter_start"));
        assertEquals(str(R.string.battery_done), batteryText(main, R.id.lijixiufu));
        assertEquals(str(R.string.battery_good), batteryText(main, R.id.status));
    }

    @Test
    public void batteryTabTypeRunsDetectThenFixByItself() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabType", 2);
        MainActivity main = launch(MainActivity.class, intent);
        // Robolectric's frames run the animators out while the activity is set up.
        idleFor(13000);
        // A second 13 s lets the fix that follows detection finish, leaving both timestamps set.
        idleFor(13000);
        assertTrue(SPUtils.getInstance().getLong("last_detect_batter_time") > 0);
        assertTrue(SPUtils.getInstance().getLong("last_fix_batter_time") > 0);
        int fixed = SPUtils.getInstance().getInt("detect_batter_score");
        assertTrue("fix score " + fixed, fixed >= 85 && fixed <= 95);
        assertEquals(0, SPUtils.getInstance().getInt("batter_start"));
        assertEquals(str(R.string.battery_done), batteryText(main, R.id.lijixiufu));
    }

    @Test
    public void storedBatteryStateDecidesTheButtonWithTwelveAndOneHourRules() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_radio_b).performClick();
        idle();
        // Read once; each case sets its timestamps this many ms back from it.
        long now = System.currentTimeMillis();
        // {score, last detect age, last fix age} -> button, status, stored state
        Object[][] cases = {
                {70, 11 * HOUR, 0L, R.string.battery_fix_now, R.string.battery_repair, 2},
                {70, 13 * HOUR, 0L, R.string.battery_start, R.string.battery_not_long_testing, 1},
                {90, 13 * HOUR, HOUR / 2, R.string.battery_done, R.string.battery_good, 0},
                {90, 0L, 2 * HOUR, R.string.battery_again_start, -1, 2},
                {0, 0L, 0L, R.string.battery_start, R.string.battery_not_testing, 1},
        };
        // With a score of 70, a detection 11 h old still offers a fix but one 13 h old asks for a
        // new test, so the cases bracket a 12-hour detection rule. A fix 30 min old shows done
        // even with a 13 h old detection, while a fix 2 h old offers a new test with the score,
        // which brackets a 1-hour fix rule. A score of 0 reads as never tested.
        for (Object[] c : cases) {
            SPUtils.getInstance().put("detect_batter_score", (int) c[0]);
            SPUtils.getInstance().put("last_detect_batter_time", now - (long) c[1]);
            SPUtils.getInstance().put("last_fix_batter_time", now - (long) c[2]);
            // 9 matches no expected state, so each case's last check proves that the resume wrote
            // the state.
            SPUtils.getInstance().put("batter_start", 9);
            // Pause then resume makes the tab read the stored values again.
            lastController().pause().resume();
            idle();
            String which = "score " + c[0] + ", detect age " + c[1] + ", fix age " + c[2];
            assertEquals(which, str((int) c[3]), batteryText(main, R.id.lijixiufu));
            // -1 marks a status made of battery_again_info followed by the score, such as that
            // text then 90.
            String status = (int) c[4] == -1 ? str(R.string.battery_again_info) + c[0] : str((int) c[4]);
            assertEquals(which, status, batteryText(main, R.id.status));
            assertEquals(which, (int) c[5], SPUtils.getInstance().getInt("batter_start"));
        }
    }

    @Test
    public void dailyCountAllowsFiveUsesPerTypeUntilANewDayOrLogin() {
        // A guest gets five true results per type per day; the sixth call is refused.
        for (int i = 0; i < 5; i++) {
            assertTrue(MainActivity.getTimesCache(0));
        }
        assertFalse(MainActivity.getTimesCache(0));
        // Battery (1) and clean (2) keep their own counts.
        for (int i = 0; i < 5; i++) {
            assertTrue(MainActivity.getTimesCache(1));
        }
        assertFalse(MainActivity.getTimesCache(1));
        // Type 2 was never used today, so it is still allowed.
        assertTrue(MainActivity.getTimesCache(2));

        // A refused charging start sends a guest to login and leaves the engine off.
        MainActivity main = launch(MainActivity.class);
        battery(40, BatteryManager.BATTERY_STATUS_CHARGING);
        tab(main, "fragment_A", R.id.btnStart).performClick();
        assertEquals(LoginActivity.class.getName(), started(nextStarted(main)));
        assertEquals(str(R.string.charge_start_now), charging(main, R.id.btnStart));

        // A new day resets every count.
        SPUtils.getInstance().put("last_fast_charging_time", System.currentTimeMillis() - 25 * HOUR);
        assertTrue(MainActivity.getTimesCache(1));
        assertEquals(1, SPUtils.getInstance().getInt("today_battery_count"));
        assertEquals(0, SPUtils.getInstance().getInt("today_clear_count"));
        // Charging was reset too, so it passes again after its five uses.
        assertTrue(MainActivity.getTimesCache(0));

        // Logged in: no limit, and nothing is counted.
        MVPApp.mvpApp.isLogin = true;
        // Six calls past the limit all pass, and the battery count stays at 1.
        for (int i = 0; i < 6; i++) {
            assertTrue(MainActivity.getTimesCache(1));
        }
        assertEquals(1, SPUtils.getInstance().getInt("today_battery_count"));
        tab(main, "fragment_A", R.id.btnStart).performClick();
        assertEquals(str(R.string.charge_open), latestToast());
        // No login screen was started this time.
        assertNull(nextStarted(main));
    }
}
