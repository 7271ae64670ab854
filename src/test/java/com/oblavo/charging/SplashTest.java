/*
 * Tests SplashActivity's start-up path and the values it keeps in SPUtils. The first test starts
 * with no private_agreements value set. It follows the agreement dialog: both text links open web
 * pages, nothing starts while the dialog is open, and after OK the flag is stored and
 * FirstActivity opens exactly 1000 ms later. The second test presets the flag and ad_switch, then
 * checks that launching overwrites the switch and posts a notification. It launches three splashes
 * in turn: the first opens the intro, the second opens MainActivity, and one destroyed early opens
 * nothing.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.mvp.ui.activity.FirstActivity;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.activity.SplashActivity;
import com.oblavo.charging.mvp.ui.activity.WebActivity;
import com.oblavo.charging.notification.NotificationUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTestBase {

    @Test
    public void firstStartShowsVersionAndAgreementWhoseLinksOpenThePages() {
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals("V1.0.0", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        // No private_agreements value is stored first, so the dialog is expected to be showing
        // right after launch, with no click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tvContent);
        // The links are ClickableSpan spans found over the whole agreement text. Exactly two are
        // expected, in span order: the first for the network page, the second for the privacy
        // page.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        // For the first link only the url extra is checked. The second intent is also checked to
        // name WebActivity.
        assertEquals("file:///android_asset/html/network.html", nextStartedInApp().getStringExtra("url"));
        links[1].onClick(content);
        Intent privacy = nextStartedInApp();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("file:///android_asset/html/privacy.html", privacy.getStringExtra("url"));

        // Cancel ends the process (System.exit), so it is only checked to be wired.
        assertTrue(dialog.findViewById(R.id.btnCancel).hasOnClickListeners());
        // Nothing goes on while the agreement is open.
        idleFor(3000);
        assertNull(nextStarted(splash));

        dialog.findViewById(R.id.btnOK).performClick();
        // Agreeing stores 1 under private_agreements, the same key and value the second test
        // presets to skip the dialog.
        assertEquals(1, SPUtils.getInstance().getInt("private_agreements"));
        // Traced: 999 ms after the OK click nothing has started, and one more millisecond starts
        // FirstActivity, so the move fires exactly 1000 ms after agreeing.
        idleFor(999);
        assertNull(nextStarted(splash));
        idleFor(1);
        assertEquals(FirstActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashStoresAdSwitchShowsNotificationAndOpensIntroOnlyOnce() {
        // ad_switch is set true first, so reading false after launch proves the launch itself
        // wrote the value.
        SPUtils.getInstance().put("private_agreements", 1);
        SPUtils.getInstance().put("ad_switch", true);
        SplashActivity splash = launch(SplashActivity.class);
        // The server replacement's ad switch is off.
        assertFalse(SPUtils.getInstance().getBoolean("ad_switch", true));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is checked before any time passes, so posting it does not wait for the
        // splash delay.
        assertNotNull(shadowOf(nm).getNotification(NotificationUtil.NOTIFICATION_ID));

        idleFor(1000);
        assertEquals(FirstActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash finishes itself once it has started the next screen.
        assertTrue(splash.isFinishing());

        // Same test, same stored values: this launch goes to MainActivity, so the first run left
        // state behind that marks the intro as shown.
        SplashActivity again = launch(SplashActivity.class);
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());

        // A splash left before its delay ends opens nothing.
        SplashActivity left = launch(SplashActivity.class);
        // The splash just launched goes through pause, stop and destroy before any of its 1000 ms
        // pass.
        lastController().pause().stop().destroy();
        idleFor(1000);
        assertNull(nextStarted(left));
    }
}
