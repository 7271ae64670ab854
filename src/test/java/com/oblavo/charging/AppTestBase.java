/*
 * Base for the Robolectric tests. One AppServer is started per JVM and its base url is put in the
 * "app.domain" system property. Before each test the Rx schedulers are swapped, the preferences
 * are cleared and the application's onCreate runs again. Activities opened through launch are
 * tracked so tearDown can wind them down, and helpers step the main looper and the Rx clock and
 * read toasts, started intents and strings.
 */
package com.oblavo.charging;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import appserver.AppServer;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.languages.SPUtil;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against one server replacement on 127.0.0.1, with the app's own MVPApp. Rx work
 * runs in place and Rx time (delays, intervals) on a controlled clock, so no test waits for real.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static AppServer server;

    static {
        // Runs once when the class is initialised, so every test shares this server and the
        // property is set before any test method runs.
        server = new AppServer(false).start();
        System.setProperty("app.domain", server.baseUrl());
    }

    /**
     * A fresh clock per test instance; timed computation work only moves when advanceRx moves it.
     */
    protected final TestScheduler clock = new TestScheduler();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetState() {
        // Io and main-thread work run at once on the calling thread, while computation work, where
        // RxJava puts delays and intervals by default, waits on clock.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // utilcode and the language store keep their preferences in statics across tests.
        SPUtils.getInstance().clear(true);
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(0);
        // Runs after the clears so the application starts again from empty preferences and
        // language 0.
        MVPApp.mvpApp.onCreate();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            try {
                // Each launched activity goes through pause, stop and destroy; one the test
                // already ended throws and is skipped, so the rest still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs the work that starting the activity posted to the main looper before the activity
        // is handed back.
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected ActivityController<?> lastController() {
        return controllers.get(controllers.size() - 1);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void advanceRx(long seconds) {
        // Rx time moves in whole seconds; idle then runs any looper work the emissions queued.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    /**
     * The activity that the given one started last, or null.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStartedInApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String latestToast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no plain text, so the first TextView in its view tree is
        // read instead.
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return firstText(toast.getView());
    }

    /**
     * Depth-first in child order; null when the tree holds no TextView.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    protected static String str(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }
}
