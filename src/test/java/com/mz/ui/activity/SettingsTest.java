/*
 * Robolectric tests of the settings screen, reached from the main screen's title bar, and of the
 * update check against the version the backend advertises. openSettings clicks through the main
 * screen, checks the started intent and builds SettingActivity from it. cacheDir reports storage
 * as mounted and creates the app's cache folder, so files placed there count toward the shown
 * cache size. The two update tests set the backend's latest version first;
 * theSameVersionIsNoNewVersion sets it back to "20" afterwards.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.util.AppUtils;
import com.mz.tour.R;
import com.mz.tour.TestUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Settings (from the main title bar) and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Looks the id up from the window's decor view, so any view in the screen's window is found.
     */
    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen, logged in, by a user who has already seen its first-run guide. */
    static MainActivity openMain() throws Exception {
        return MainScreenTest.openMain(true);
    }

    /** The main screen's title bar: the portrait shows the right button, which opens the settings. */
    static SettingActivity openSettings(MainActivity main) {
        main.findViewById(R.id.iv_head).performClick();
        // The right button is clicked only after the portrait, and its intent must target
        // SettingActivity before the screen is built from it.
        main.findViewById(R.id.btn_titlebar_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /** The app's cache folder on a mounted card. */
    static File cacheDir() {
        // The storage state is set before the folder path is taken from AppHelper.getTourCacheDir;
        // mkdirs makes sure the folder exists so a file can be written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(AppHelper.getTourCacheDir());
        dir.mkdirs();
        return dir;
    }

    @Test
    public void theSettingsShowTheCacheClearItShowTheVersionAndLogOut() throws Exception {
        MainActivity main = openMain();
        File cached = new File(cacheDir(), "cached.bin");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // setLength makes a file of 2 * 1024 * 1024 = 2097152 bytes without writing its
            // contents.
            f.setLength(2 * 1024 * 1024);
        }
        SettingActivity settings = openSettings(main);
        // 2 MB and the line images the main screen cached
        TestUtil.waitFor(() -> text(settings, R.id.tv_cache_size).endsWith("MB")
                && Float.parseFloat(text(settings, R.id.tv_cache_size).replace("MB", "")) >= 2.0f);
        assertEquals("1.0", text(settings, R.id.tv_version));

        settings.findViewById(R.id.btn_clear_cache).performClick();
        // Clearing must bring the size to exactly "0MB" and delete the planted file.
        TestUtil.waitFor(() -> "0MB".equals(text(settings, R.id.tv_cache_size)));
        assertFalse(cached.exists());
        assertEquals(settings.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());

        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(UserSession.getInstance(settings).isLoggedIn());
        // Logging out both ends the session and hides the logout button.
        assertEquals(View.GONE, logout.getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedNotInstalledUnsignedAndItsDownloadCanBeCancelled() throws Exception {
        TestUtil.backend().setLatestVersion("20");
        MainActivity main = openMain();
        // The path where a downloaded package for this URL would be placed in the cache folder.
        File apk = new File(AppUtils.prefixFileName(TestUtil.backend().baseUrl() + "/files/tour-20.apk",
                cacheDir().getPath()));
        // the main screen's delayed check
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestUtil.waitFor(() -> isPrompt(latestPopup()));
        PopupWindow prompt = latestPopup();
        assertTrue(text(prompt.getContentView(), R.id.content).contains("Version 20"));

        // download: the progress popup, then the stand-in's package, which is not signed like the app
        prompt.getContentView().findViewById(R.id.confirm).performClick();
        PopupWindow progress = latestPopup();
        assertTrue(progress.isShowing());
        // The progress popup closes when the download ends, and its percent must read "100%".
        TestUtil.waitFor(() -> !progress.isShowing());
        assertEquals("100%", text(progress.getContentView(), R.id.percent));
        // No install activity is started for the downloaded package, and the package file is not
        // left in the cache.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(apk.exists());

        // the settings' check, cancelled: the popup closes and leaving a required update leaves the app
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.btn_sys_update).performClick();
        // A new prompt must appear, not the first one still recorded.
        TestUtil.waitFor(() -> latestPopup() != prompt && isPrompt(latestPopup()));
        latestPopup().getContentView().findViewById(R.id.confirm).performClick();
        PopupWindow progress2 = latestPopup();
        // Clears earlier records so wasKilled reflects only this cancel.
        ShadowProcess.clearKilledProcesses();
        progress2.getContentView().findViewById(R.id.cance).performClick();
        assertFalse(progress2.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(apk.exists());
    }

    /**
     * True only for a showing popup titled with has_new_version.
     */
    static boolean isPrompt(PopupWindow w) {
        return isTitled(w, RuntimeEnvironment.getApplication().getString(R.string.has_new_version));
    }

    /** A popup that is showing with this title. */
    static boolean isTitled(PopupWindow w, String title) {
        // Null, closed popups and popups without a title view all give false instead of throwing.
        return w != null && w.isShowing() && w.getContentView().findViewById(R.id.title) != null
                && title.equals(text(w.getContentView(), R.id.title));
    }

    @Test
    public void theSameVersionIsNoNewVersion() throws Exception {
        TestUtil.backend().setLatestVersion("1");
        MainActivity main = openMain();
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.btn_sys_update).performClick();
        TestUtil.waitFor(() -> settings.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(isPrompt(latestPopup()));
        // Puts back "20" for any later test that expects a newer version.
        TestUtil.backend().setLatestVersion("20");
    }
}
