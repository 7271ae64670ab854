/*
 * Covers the intro pager, the main screen's tab fragments, back and recreation, the notification's
 * tab shortcuts, and account handling on start. A tabType extra of n selects the fragment TAGS[n -
 * 1]: tabType 2 shows fragment_B and the battery button sends 2. The account tests drive the fake
 * server through NetworkRulesTest's helpers and read what was opened with nextStartedInApp. Error
 * codes 1001 and 1002 make the network layer refresh the id or open the login screen.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.oblavo.charging.mvp.model.event.GoLoginEvent;
import com.oblavo.charging.mvp.model.event.RefreshAccountIdEvent;
import com.oblavo.charging.mvp.ui.activity.FirstActivity;
import com.oblavo.charging.mvp.ui.activity.LoginActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.fragment.TabBatteryFragment;
import com.oblavo.charging.notification.NotificationUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

public class IntroAndMainTest extends AppTestBase {

    /**
     * Fragment tags in tab order; index i belongs to tab_radio_a, b and c in turn.
     */
    private static final String[] TAGS = {"fragment_A", "fragment_B", "fragment_C"};

    @Test
    public void introDotsAndCaptionsFollowThePageAndTheLastPageOpensMainWithTheExtras() {
        // The intro only passes this extra on: the test expects the same tabType in the main
        // intent it starts.
        Intent launching = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class).putExtra("tabType", 2);
        FirstActivity first = launch(FirstActivity.class, launching);
        ViewPager pager = first.findViewById(R.id.first_viewflow);
        // The first page is reported at once.
        assertPage(first, 0, "FAST");
        // The pager keeps pages beside the current one as children, so the helper searches them
        // all; on pages 0 and 1 none has a click listener.
        assertNull(tappablePage(pager));

        pager.setCurrentItem(1);
        idle();
        assertPage(first, 1, "SAFETY");
        assertNull(tappablePage(pager));

        pager.setCurrentItem(2);
        idle();
        assertPage(first, 2, "EFFICIENT");
        // Only the last page's image has a click listener, and it is the page_3 mipmap.
        View last = tappablePage(pager);
        assertEquals(R.mipmap.page_3, shadowOf(((ImageView) last).getDrawable()).getCreatedFromResId());

        last.performClick();
        Intent main = nextStarted(first);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("tabType", 0));
        // The intro finishes after starting main, so it is not left on the back stack.
        assertTrue(first.isFinishing());
    }

    @Test
    public void mainOpensTheRequestedTabKeepsTabFragmentsGoesHomeOnBackAndSurvivesRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tabType", 2).putExtra("totalSize", 12.5);
        // tabType 2 selects the battery tab, and totalSize is handed on to that fragment as an
        // argument.
        MainActivity main = launch(MainActivity.class, intent);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment battery = fm.findFragmentByTag(TAGS[1]);
        assertTrue(battery instanceof TabBatteryFragment);
        // The fragment receives tabType under the key "type", along with totalSize.
        assertEquals(2, battery.getArguments().getInt("type"));
        assertEquals(12.5, battery.getArguments().getDouble("totalSize"), 0);
        // The first tab's fragment is added at launch but gets no argument bundle, only the
        // selected tab does.
        assertNull(fm.findFragmentByTag(TAGS[0]).getArguments());
        assertShown(main, 1);

        clickTab(main, R.id.tab_radio_c);
        assertShown(main, 2);
        Fragment clean = fm.findFragmentByTag(TAGS[2]);
        clickTab(main, R.id.tab_radio_b);
        assertShown(main, 1);
        // Switching tabs hides and shows the fragments already added, so the same instances come
        // back and keep their state.
        assertSame(battery, fm.findFragmentByTag(TAGS[1]));
        clickTab(main, R.id.tab_radio_c);
        assertSame(clean, fm.findFragmentByTag(TAGS[2]));

        // Back goes to the home screen and leaves the activity alive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = nextStarted(main);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // The user's tab (not the launching tabType) survives recreation, with no tab added twice.
        ActivityController<?> controller = lastController();
        // Robolectric recreates the activity as after a configuration change: the fragments are
        // restored and onCreate runs again with the same intent.
        controller.recreate();
        idle();
        MainActivity again = (MainActivity) controller.get();
        assertNotSame(main, again);
        // Tab index 2 is the last tab the user picked; the intent's tabType 2 would give index 1.
        assertShown(again, 2);
        // Three fragments means the restored ones were reused rather than added again beside new
        // ones.
        assertEquals(3, again.getSupportFragmentManager().getFragments().size());
        clickTab(again, R.id.tab_radio_a);
        assertShown(again, 0);
    }

    @Test
    public void mainFetchesTheVipStateOnStart() {
        // Set to true first, so a false after launch shows main overwrote the value from its
        // fetch.
        MVPApp.mvpApp.accountInfo.isVip = true;
        launch(MainActivity.class);
        assertFalse("a visitor is not VIP", MVPApp.mvpApp.accountInfo.isVip);

        NetworkRulesTest.loginByPhone("13900000041");
        String orderNo = NetworkRulesTest.createOrder();
        // Marking the order paid on the fake server and querying it makes the account VIP on the
        // server side.
        server.orders().get(orderNo).paid = true;
        NetworkRulesTest.queryOrder(orderNo);
        MVPApp.mvpApp.accountInfo.isVip = false;
        launch(MainActivity.class);
        // isVip was reset just before, so this true can only come from the fetch on start.
        assertTrue("an account with a paid order is VIP", MVPApp.mvpApp.accountInfo.isVip);
    }

    @Test
    public void notificationButtonsAndCleanTextOpenMainOnTheirTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new NotificationUtil(app).showNotification();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(NotificationUtil.NOTIFICATION_ID);

        // Applying the RemoteViews into a real parent inflates the notification layout, so
        // clicking a button fires its pending intent.
        View bar = notification.contentView.apply(app, new FrameLayout(app));
        // Each pair is a notification view id and the tabType the started intent must carry; the
        // clean button and the clean text both give 3.
        int[][] targets = {{R.id.tab_btn_fast, 1}, {R.id.tab_btn_battery, 2}, {R.id.tab_btn_clean, 3}, {R.id.tab_text_clean, 3}};
        for (int[] target : targets) {
            bar.findViewById(target[0]).performClick();
            assertOpensMainOnTab(nextStartedInApp(), target[1]);
        }
        // Tapping the notification body opens the clean tab, the same as the clean button.
        notification.contentIntent.send();
        assertOpensMainOnTab(nextStartedInApp(), 3);
    }

    /**
     * The app targets SDK 34: from SDK 31 on, PendingIntent.getActivity throws unless FLAG_IMMUTABLE
     * or FLAG_MUTABLE is given (Robolectric does not enforce this, so the flags are checked here).
     */
    @Test
    public void notificationPendingIntentsStateTheirMutability() {
        Context app = RuntimeEnvironment.getApplication();
        new NotificationUtil(app).showNotification();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent content = shadowOf(nm).getNotification(NotificationUtil.NOTIFICATION_ID).contentIntent;
        int flags = shadowOf(content).getFlags();
        // Masking with both flags is non-zero only if at least one of them was set.
        assertNotEquals(0, flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE));
    }

    @Test
    public void networkLayerRefreshesAnUnknownAccountIdAndSendsAWrongTokenToLogin() {
        NetworkRulesTest.loginByPhone("13900000042");
        String oldId = MVPApp.mvpApp.accountInfo.userId;
        // The server forgets the id (1001): the account info request makes a logged-in main fetch a new one.
        MVPApp.mvpApp.accountInfo.userId = "unknown-id";
        launch(MainActivity.class);
        String newId = MVPApp.mvpApp.accountInfo.userId;
        assertNotEquals("unknown-id", newId);
        assertNotEquals(oldId, newId);
        // Confirms the refreshed id is one the server accepts, not just a changed string.
        assertTrue("the server knows the new id", NetworkRulesTest.accountInfoOk());
        // Refreshing the id opens no screen, and in particular not the login screen.
        assertNull(nextStartedInApp());

        // A wrong token (1002) opens the login screen.
        MVPApp.mvpApp.accountInfo.token = "wrong-token";
        launch(MainActivity.class);
        assertOpens(LoginActivity.class, nextStartedInApp());
    }

    @Test
    public void accountEventsOpenLoginWhenNoOneIsLoggedIn() {
        launch(MainActivity.class);
        // With no one logged in, a refresh request opens the login screen instead of fetching an
        // id.
        EventBus.getDefault().post(new RefreshAccountIdEvent());
        assertOpens(LoginActivity.class, nextStartedInApp());
        // The user id stays empty, so no id was made up for the visitor.
        assertEquals("", MVPApp.mvpApp.accountInfo.userId);
        EventBus.getDefault().post(new GoLoginEvent());
        assertOpens(LoginActivity.class, nextStartedInApp());
    }

    private static void assertOpens(Class<?> type, Intent intent) {
        // A null intent means nothing was started; this fails with a clear message before
        // getComponent is dereferenced.
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static void assertOpensMainOnTab(Intent intent, int tab) {
        assertOpens(MainActivity.class, intent);
        // getIntExtra defaults to 0, so an intent without tabType fails for every expected tab
        // from 1 to 3.
        assertEquals(tab, intent.getIntExtra("tabType", 0));
    }

    private static void assertPage(FirstActivity first, int page, String caption) {
        assertEquals(caption, ((TextView) first.findViewById(R.id.tv1)).getText().toString());
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = first.findViewById(dots[i]);
            // The selected dot image moves with the page, and every other dot shows the normal
            // image.
            int expected = i == page ? R.drawable.icon_dot_selected : R.drawable.icon_dot_normal;
            assertEquals("dot " + i + " on page " + page, expected, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    private static View tappablePage(ViewGroup pager) {
        View found = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // hasOnClickListeners tells the last page apart, since it is the only one made
            // tappable.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                // Fails if two children are tappable, so a found page is the only one.
                assertNull("one tappable page at most", found);
                found = pager.getChildAt(i);
            }
        }
        return found;
    }

    private static void clickTab(MainActivity main, int radioId) {
        main.findViewById(radioId).performClick();
        // idle() runs the pending fragment transaction so assertShown sees the final hidden
        // states.
        idle();
    }

    private static void assertShown(MainActivity main, int tab) {
        FragmentManager fm = main.getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            if (i == tab) {
                assertNotNull("tab " + tab + " added", f);
                assertFalse("tab " + tab + " shown", f.isHidden());
            } else if (f != null) {
                assertTrue("tab " + i + " hidden while " + tab + " shows", f.isHidden());
            }
        }
    }
}
