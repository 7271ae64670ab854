/*
 * Checks that a language choice is saved, applied to the application's resources and shown by
 * restarting the language screen, and that a fresh app start applies it again. A second test saves
 * each choice in turn under a Japanese system locale and reads back the resulting locale tag and a
 * translated string.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;
import android.widget.TextView;

import com.oblavo.charging.languages.LocalManageUtil;
import com.oblavo.charging.languages.SPUtil;
import com.oblavo.charging.mvp.ui.activity.LanguageActivity;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class LanguageTest extends AppTestBase {

    /**
     * One check mark per choice, 0 to 4; the layout n rows set choice n.
     */
    private static final int[] MARKS = {R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};

    private static void assertMarked(Activity activity, int marked) {
        for (int id : MARKS) {
            assertEquals(id == marked ? View.VISIBLE : View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    /** What a new process starts with before the app applies its choice. */
    private static void resetToEnglish(Application app) {
        Resources res = app.getResources();
        // Copies the current configuration so only its locales change when it is written back.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocales(new LocaleList(Locale.ENGLISH));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Test
    public void choosingALanguageAppliesItRestartsTheScreenAndKeepsItOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageActivity screen = launch(LanguageActivity.class);
        assertMarked(screen, R.id.iv0);
        assertEquals("Charging", app.getString(R.string.tab_a));

        // Row 2 is the zh-CN choice; the saved number, the app string and the new screen's mark
        // all follow it.
        screen.findViewById(R.id.layout2).performClick();
        idle();
        assertEquals(2, SPUtil.getInstance(app).getSelectLanguage());
        assertEquals("充电", app.getString(R.string.tab_a));
        // The language screen restarts itself: the newest controller holds a new instance and the
        // tapped one is destroyed.
        Activity restarted = lastController().get();
        assertNotSame(screen, restarted);
        assertTrue(screen.isDestroyed());
        assertMarked(restarted, R.id.iv2);
        // The title is compared with the string read under the new locale, which shows the
        // restarted screen uses it.
        assertEquals(app.getString(R.string.menu_language),
                ((TextView) restarted.findViewById(R.id.title_text)).getText().toString());

        resetToEnglish(app);
        assertEquals("Charging", app.getString(R.string.tab_a));
        // Running onCreate again stands for a new process: the saved choice 2 comes back after
        // English was forced.
        MVPApp.mvpApp.onCreate();
        assertEquals("充电", app.getString(R.string.tab_a));
    }

    @Test
    @Config(qualifiers = "ja")
    public void eachChoiceMapsToItsLocaleAndZeroFollowsTheSystem() {
        Application app = RuntimeEnvironment.getApplication();
        // The system here is Japanese, so 0 differs from English.
        Object[][] table = {
                {1, "en", "Language"},
                {0, "ja", "言語"},
                {2, "zh-CN", "语言"},
                {3, "zh-TW", "語言"},
                {4, "ja", "言語"},
                {1, "en", "Language"},
        };
        for (Object[] row : table) {
            // Saving applies the choice at once to the application's resources, so the locale and
            // the string can be read straight away.
            LocalManageUtil.saveSelectLanguage(app, (Integer) row[0]);
            String choice = "choice " + row[0];
            // Choices 0 and 4 both give ja: 0 follows the Japanese system locale set by @Config,
            // while 4 maps to Japanese itself; the last row checks that going back to 1 undoes a
            // Japanese setting.
            assertEquals(choice, row[1], app.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
            assertEquals(choice, row[2], app.getString(R.string.menu_language));
        }
    }
}
