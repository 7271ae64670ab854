/*
 * Checks the clean tab and the junk details screen against real files written under /sdcard before
 * each test and removed after it. The main-screen tests scan, open the details screen and clean.
 * They read the clean tab's views through the tab's fragment and drive RxJava timers with
 * advanceRx. The details tests launch RubbishDetailActivity directly with hand-built RubbishInfo
 * lists, which use the same extra keys the main screen sends. They check the per-list and total
 * selected sizes, the select-all icons, the deletions, and the 202 result.
 */
package com.oblavo.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.oblavo.charging.mvp.model.RubbishInfo;
import com.oblavo.charging.mvp.ui.activity.MainActivity;
import com.oblavo.charging.mvp.ui.activity.RubbishDetailActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Clean tab, junk details, and the clean totals and select-all rules. */
public class CleanTest extends AppTestBase {

    /**
     * The app's own external cache folder: a scan reports it as one entry whose path is this
     * folder, and a clean empties it but keeps the folder.
     */
    private static final String CACHE = "/sdcard/Android/data/com.oblavo.charging/cache/";
    /**
     * Test folder for the .apk and .txt files; DIR + ".apk" is a sibling file of this folder, not
     * a file inside it.
     */
    private static final String DIR = "/sdcard/oblavo-cleantest";
    /**
     * Ancestors of CACHE, shallowest first; any of them missing before the test is created by
     * mkdirs and must be removed afterwards.
     */
    private static final String[] PARENTS = {
            "/sdcard", "/sdcard/Android", "/sdcard/Android/data", "/sdcard/Android/data/com.oblavo.charging"};
    /**
     * Parent folders that did not exist before makeFiles, ordered deepest first so each can be
     * deleted after its children.
     */
    private final List<File> madeParents = new ArrayList<>();

    // Scanned as 0.25 + 1.00 + 0.50 MB of .apk files and a 0.25 MB cache: 2.00 MB.
    private File rootApk, oneApk, twoApk, deepApk, notes, cacheFile;

    @Before
    public void makeFiles() throws IOException {
        // Robolectric grants the storage permissions up front, so the scan runs without a runtime
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String parent : PARENTS) {
            if (!new File(parent).exists()) {
                // Inserting at index 0 reverses PARENTS' shallow-to-deep order, so the removal
                // loop tries the deepest missing folder first.
                madeParents.add(0, new File(parent));
            }
        }
        // 256 KB = 0.25 MB; this file sits next to DIR, not inside it, so removeFiles deletes it
        // separately.
        rootApk = write(DIR + ".apk", 256 * 1024);
        oneApk = write(DIR + "/one.apk", 1024 * 1024);
        twoApk = write(DIR + "/sub/two.apk", 512 * 1024);
        // 64 KB, three folders below DIR; the tests expect the scan to skip it, so it is neither
        // listed nor deleted.
        deepApk = write(DIR + "/sub/deep/three.apk", 64 * 1024);
        // A .txt file the clean must leave alone; it also proves the scan picks files by their
        // .apk ending.
        notes = write(DIR + "/notes.txt", 4 * 1024);
        // Creating this file also creates CACHE and any missing PARENTS through write's mkdirs.
        cacheFile = write(CACHE + "junk.bin", 256 * 1024);
    }

    @After
    public void removeFiles() throws IOException {
        // rootApk is outside DIR, so deleteTree(DIR) would not reach it.
        rootApk.delete();
        // deleteTree removes CACHE itself too; the loop below then deletes the missing-before
        // parents only if they are empty.
        deleteTree(new File(DIR));
        deleteTree(new File(CACHE));
        // Folders this test made, deepest first, and only when empty.
        for (File parent : madeParents) {
            parent.delete();
        }
    }

    private static File write(String path, int bytes) throws IOException {
        File file = new File(path);
        // mkdirs makes every missing folder on the path, which is why makeFiles records the
        // PARENTS that were absent beforehand.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes `bytes` zero bytes, so the file size on disk is exactly the size the scan
            // should report.
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static void deleteTree(File root) throws IOException {
        if (root.exists()) {
            try (Stream<Path> paths = Files.walk(root.toPath())) {
                // Reverse path order puts every child before its parent, so each folder is already
                // empty when File.delete reaches it; a failed delete is ignored.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    private static View view(Activity activity, int id) {
        if (activity instanceof MainActivity) {
            // The clean tab's views live in the fragment tagged fragment_C; requireView throws if
            // that fragment has no view yet, so openCleanTab must have run first.
            return ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("fragment_C")
                    .requireView().findViewById(id);
        }
        return activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static Set<String> paths(List<RubbishInfo> list) {
        return list.stream().map(RubbishInfo::getPath).collect(Collectors.toSet());
    }

    private static int icon(View image) {
        // Robolectric records which resource id the drawable was inflated from, so the checked and
        // unchecked mipmaps can be told apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private MainActivity openCleanTab() {
        MainActivity main = launch(MainActivity.class);
        // Clicking the third radio button adds and shows the clean fragment; idle() lets that
        // fragment transaction finish before view() looks it up.
        main.findViewById(R.id.tab_radio_c).performClick();
        idle();
        return main;
    }

    @Test
    public void scanListsApksAndCacheThenCleansWithTheOverlay() {
        MainActivity main = openCleanTab();
        // With the real io scheduler, idle() runs the whole scan, so the totals below are final.
        view(main, R.id.btnSubmit).performClick();
        idle();
        assertEquals("2.00", text(main, R.id.tvSize));
        assertEquals("MB", text(main, R.id.tvSizeCode));
        assertEquals(str(R.string.clean_details), text(main, R.id.tvDir));
        assertEquals(str(R.string.clean_start_clean), text(main, R.id.btnSubmit));

        view(main, R.id.tvDir).performClick();
        // nextStarted returns the intent the details link started, and the assertions read the
        // scan lists straight from its extras.
        Intent details = nextStarted(main);
        assertEquals(RubbishDetailActivity.class.getName(), details.getComponent().getClassName());
        List<RubbishInfo> apks = details.getParcelableArrayListExtra("apk_list");
        assertEquals(new HashSet<>(Arrays.asList(rootApk.getPath(), oneApk.getPath(), twoApk.getPath())), paths(apks));
        List<RubbishInfo> caches = details.getParcelableArrayListExtra("rubbish_list");
        assertEquals(1, caches.size());
        // The cache entry names the folder, not the junk.bin inside it.
        assertEquals(CACHE, caches.get(0).getPath());
        assertEquals(str(R.string.app_name), caches.get(0).getAppName());

        view(main, R.id.btnSubmit).performClick();
        idle();
        View overlay = main.findViewById(R.id.cleaningView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Only the three listed .apk files and the cache contents go; the next line checks that
        // the skipped deep .apk, the .txt and the cache folder itself remain.
        assertFalse(rootApk.exists() || oneApk.exists() || twoApk.exists() || cacheFile.exists());
        assertTrue(deepApk.exists() && notes.exists() && new File(CACHE).isDirectory());
        // Read while the overlay is still up, to show the released size is stored as soon as the
        // clean finishes.
        String released = SPUtils.getInstance().getString("last_clean_size");
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.cleaning_close).getVisibility());

        // The overlay stays up through 59 steps and hides on the 60th, which marks the exact timer
        // length.
        advanceRx(59);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        advanceRx(1);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(str(R.string.clean_again), text(main, R.id.btnSubmit));
        assertEquals(View.VISIBLE, view(main, R.id.imageStatus).getVisibility());
        assertEquals(str(R.string.clean_released_total, released), text(main, R.id.tvTipsTop));
        // What was released is what the scan found.
        assertEquals("2.00", released);
    }

    @Test
    public void secondTapStopsAPendingScan() {
        MainActivity main = openCleanTab();
        // The TestScheduler queues every io task until triggerActions, so the test can tap again
        // while the scan has not run yet.
        TestScheduler io = new TestScheduler();
        // Installed after the tab opens, so only io work scheduled by the taps below uses the test
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        View button = view(main, R.id.btnSubmit);
        button.performClick();
        assertEquals(str(R.string.clean_stop), text(main, R.id.btnSubmit));
        assertEquals(str(R.string.clean_scanning_packages), text(main, R.id.tvDir));

        // The second tap comes before any queued work runs; the expected texts and the untouched
        // file show the stop takes effect before the scan reports.
        button.performClick();
        io.triggerActions();
        idle();
        assertEquals(str(R.string.clean_start), text(main, R.id.btnSubmit));
        // The stopped state has an empty status line and a zero size, the same as before any scan.
        assertEquals("", text(main, R.id.tvDir));
        assertEquals("0.00", text(main, R.id.tvSize));
        assertTrue(oneApk.exists());

        // The next tap scans again.
        button.performClick();
        io.triggerActions();
        idle();
        assertEquals("2.00", text(main, R.id.tvSize));
    }

    @Test
    public void rescanAfterDetailsCleanCountsFromZero() {
        MainActivity main = openCleanTab();
        view(main, R.id.btnSubmit).performClick();
        idle();
        view(main, R.id.tvDir).performClick();
        Intent details = nextStarted(main);
        // 202 is the result code the details screen sets after its own clean (see the details
        // clean test below); here it is faked without running that screen.
        shadowOf(main).receiveResult(details, 202, null);
        idle();
        assertEquals(str(R.string.clean_again), text(main, R.id.btnSubmit));

        // The files are still there (the details screen was not run): the same 2.00 MB again.
        view(main, R.id.btnSubmit).performClick();
        idle();
        // 2.00 and not 4.00: the second scan's size does not add on to the first one's.
        assertEquals("2.00", text(main, R.id.tvSize));
    }

    @Test
    public void tabTypeThreeScansAndCleansByItself() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tabType", 3).putExtra("totalSize", 1500d);
        // tabType 3 opens the clean tab, and the launch alone scans and cleans with no taps.
        MainActivity main = launch(MainActivity.class, intent);
        // The notification's 1500 MB plus the scanned 2.00 MB, shown in GB.
        assertEquals("1.47", text(main, R.id.tvSize));
        // The 1502 MB total divided by 1024 is 1.467, which rounds to 1.47 and is shown with the
        // GB unit.
        assertEquals("GB", text(main, R.id.tvSizeCode));
        assertFalse(oneApk.exists() || twoApk.exists() || cacheFile.exists());
        View overlay = main.findViewById(R.id.cleaningView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(SPUtils.getInstance().getString("last_clean_size").isEmpty());
        // The same 60-step overlay timer as a tap-started clean.
        advanceRx(60);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(str(R.string.clean_again), text(main, R.id.btnSubmit));
    }

    private static RubbishInfo item(File file, double mb, boolean checked) {
        RubbishInfo info = new RubbishInfo();
        // The file name doubles as the app name; size is in MB, as the screen's totals are.
        info.setAppName(file.getName());
        info.setPath(file.getPath());
        info.setCacheSize(mb);
        info.setChecked(checked);
        return info;
    }

    private RubbishDetailActivity details(List<RubbishInfo> apks, List<RubbishInfo> caches) {
        // Same extra keys the main screen sends; the lists are copied into ArrayLists because the
        // extras need that type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RubbishDetailActivity.class)
                .putParcelableArrayListExtra("apk_list", new ArrayList<>(apks))
                .putParcelableArrayListExtra("rubbish_list", new ArrayList<>(caches));
        return launch(RubbishDetailActivity.class, intent);
    }

    private static View row(Activity activity, int list, int position, int id) {
        // Lets the RecyclerView lay out first; findViewHolderForAdapterPosition returns null for a
        // row that is not laid out, and the next call would then throw.
        idle();
        RecyclerView recycler = activity.findViewById(list);
        // list is a RecyclerView id and id is a view inside the row at that adapter position.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void detailsCleanDeletesTheSelectedPathsAndEndsWith202() {
        RubbishDetailActivity page = details(
                Arrays.asList(item(oneApk, 1.0, false), item(twoApk, 0.5, false)),
                Arrays.asList(item(new File(CACHE), 0.5, false)));
        // With nothing checked, the button shows a zero total.
        assertEquals(str(R.string.clean_selected_total, 0d), text(page, R.id.btnSubmit));
        page.findViewById(R.id.btnSubmit).performClick();
        // An empty selection only shows a toast: no overlay and no deletion.
        assertEquals("Please select the garbage to be cleaned", latestToast());
        assertEquals(View.GONE, page.findViewById(R.id.cleaningView).getVisibility());

        // Tapping the header folds the apk list, and a second tap unfolds it.
        page.findViewById(R.id.layoutApk).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.recyclerViewApk).getVisibility());
        page.findViewById(R.id.layoutApk).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.recyclerViewApk).getVisibility());

        // A row keeps its layout's full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row(page, R.id.recyclerViewApk, 0, R.id.layoutMain).getLayoutParams().width);
        // Tapping a row's layout toggles its check; row 0 is oneApk, so the apk list shows 1.0 MB
        // selected.
        row(page, R.id.recyclerViewApk, 0, R.id.layoutMain).performClick();
        assertEquals(str(R.string.clean_selected, 1.0), text(page, R.id.tvSizeApk));
        // The cache list's select-all checks its single 0.5 MB entry, so the button total is 1.0 +
        // 0.5 = 1.5.
        page.findViewById(R.id.checkBoxRubbish).performClick();
        assertEquals(str(R.string.clean_selected, 0.5), text(page, R.id.tvSizeRubbish));
        assertEquals(str(R.string.clean_selected_total, 1.5), text(page, R.id.btnSubmit));

        page.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cleaningView).getVisibility());
        assertFalse(oneApk.exists() || cacheFile.exists());
        // twoApk was unchecked, so it stays; the cache entry empties its folder but keeps it.
        assertTrue(twoApk.exists() && new File(CACHE).isDirectory());
        assertEquals("1.50", SPUtils.getInstance().getString("last_clean_size"));
        // This screen's timer finishes the activity on the 10th step, not the 60th used by the
        // main screen's overlay.
        advanceRx(9);
        assertFalse(page.isFinishing());
        advanceRx(1);
        assertTrue(page.isFinishing());
        assertEquals(202, shadowOf(page).getResultCode());
    }

    @Test
    public void selectAllChecksAPartialListAndUnchecksAFullOneWithTotals() {
        // Start with oneApk (1.0 MB) checked and twoApk not, so the apk list is partial, and the
        // single 0.25 MB cache entry checked, so that list is full.
        RubbishDetailActivity page = details(
                Arrays.asList(item(oneApk, 1.0, true), item(twoApk, 0.5, false)),
                Arrays.asList(item(new File(CACHE), 0.25, true)));
        assertEquals(str(R.string.clean_selected, 1.0), text(page, R.id.tvSizeApk));
        // A partially checked list shows the unchecked select-all icon; only a fully checked list
        // shows the checked one.
        assertEquals(R.mipmap.cb_uncheck, icon(page.findViewById(R.id.checkBoxApk)));
        assertEquals(R.mipmap.cb_checked, icon(page.findViewById(R.id.checkBoxRubbish)));
        assertEquals(str(R.string.clean_selected_total, 1.25), text(page, R.id.btnSubmit));

        // Partial -> all checked.
        page.findViewById(R.id.checkBoxApk).performClick();
        assertEquals(str(R.string.clean_selected, 1.5), text(page, R.id.tvSizeApk));
        assertEquals(R.mipmap.cb_checked, icon(page.findViewById(R.id.checkBoxApk)));
        // Select-all also redraws the rows: row 1, unchecked before, now shows the checked icon.
        assertEquals(R.mipmap.cb_checked, icon(row(page, R.id.recyclerViewApk, 1, R.id.checkBoxChild)));
        assertEquals(str(R.string.clean_selected_total, 1.75), text(page, R.id.btnSubmit));

        // All checked -> none.
        page.findViewById(R.id.checkBoxRubbish).performClick();
        // Both lists were fully checked, so each select-all tap unchecks all of its rows.
        page.findViewById(R.id.checkBoxApk).performClick();
        assertEquals(str(R.string.clean_selected, 0d), text(page, R.id.tvSizeApk));
        assertEquals(str(R.string.clean_selected, 0d), text(page, R.id.tvSizeRubbish));
        assertEquals(R.mipmap.cb_uncheck, icon(page.findViewById(R.id.checkBoxRubbish)));
        assertEquals(R.mipmap.cb_uncheck, icon(row(page, R.id.recyclerViewApk, 0, R.id.checkBoxChild)));
        assertEquals(str(R.string.clean_selected_total, 0d), text(page, R.id.btnSubmit));

        // Checking every row by hand checks select-all too.
        row(page, R.id.recyclerViewApk, 0, R.id.layoutMain).performClick();
        // One of two rows checked is still partial, so select-all stays unchecked.
        assertEquals(R.mipmap.cb_uncheck, icon(page.findViewById(R.id.checkBoxApk)));
        row(page, R.id.recyclerViewApk, 1, R.id.layoutMain).performClick();
        // The last row checked by hand makes the list full and flips select-all; the total is 1.0
        // + 0.5 with the cache list still at zero.
        assertEquals(R.mipmap.cb_checked, icon(page.findViewById(R.id.checkBoxApk)));
        assertEquals(str(R.string.clean_selected_total, 1.5), text(page, R.id.btnSubmit));
    }
}
