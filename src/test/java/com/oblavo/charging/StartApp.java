/*
 * Drives the app from its manifest launcher activity, with a local AppServer as the network. The
 * server starts once for the class, and its base URL goes into the app.domain system property
 * before any activity is built. The test then clicks OK on an agreement dialog if one shows. Up to
 * five times, it lets two seconds pass and builds whichever activity the current one started,
 * stopping at the first round with none. A last wait settles the reached screen; its decor view is
 * then drawn into a PNG, and the texts of its visible views are printed depth-first.
 */
package com.oblavo.charging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a phone would, with Robolectric as the host and the server
 * replacement on 127.0.0.1. Launches the manifest's launcher activity, follows the screens it
 * opens, saves target/start.png of the screen it reaches and prints that screen's texts.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs once before the test builds any activity, so the app sees the property from its first
     * request. The server is built with its ad switch off and is not stopped in this class.
     */
    @BeforeClass
    public static void startServer() {
        AppServer server = new AppServer(false).start();
        // baseUrl reads the bound port, so it can only be called after start().
        System.setProperty("app.domain", server.baseUrl());
    }

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity. If the
        // manifest had none, the intent would be null and the next line would throw
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // setup() runs create, start, resume and makes the activity visible, so its layout and any
        // dialog it shows exist when this returns.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + activity.getClass().getSimpleName());
        // On a first start the agreement dialog asks; the user agrees.
        View agree = org.robolectric.shadows.ShadowDialog.getLatestDialog() == null ? null
                : org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnOK);
        // agree is null when no dialog was shown or the latest dialog has no btnOK view; then
        // nothing is clicked and the loop goes on.
        if (agree != null) {
            agree.performClick();
        }
        // Example: SplashActivity starts FirstActivity in the first round, FirstActivity starts
        // nothing in the second, so one Opened line prints and the loop breaks.
        for (int step = 0; step < 5; step++) {
            waitFor(activity, 2);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // Each intent is built into a new activity from its component class name. The previous
            // activity is left as it was and is not destroyed.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Opened " + activity.getClass().getSimpleName());
        }
        // A last two seconds let the reached screen's own pending looper tasks and network replies
        // settle before it is drawn.
        waitFor(activity, 2);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. With @GraphicsMode NATIVE, draw()
        // renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist (as under
        // Maven) or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " saved to target/start.png; its texts:");
        printTexts(decor);
    }

    /**
     * Lets real time pass for the network threads while the main looper runs.
     */
    private static void waitFor(Activity activity, int seconds) throws InterruptedException {
        // seconds*10 rounds of 100 ms: a value of 2 gives 20 rounds, about 2 s of wall time and
        // exactly 2000 ms of looper time. The sleep gives background threads real time, and
        // idleFor runs the main-looper tasks due in each span.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden view cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts print. Subclasses of TextView, such as buttons, match too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, each subtree fully before the next, so texts print
        // in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
