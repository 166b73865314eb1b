/*
 * Starts the app at its launcher activity under Robolectric and follows the splash to the next
 * screen: the guide when logged out, MainActivity when logged in. It also checks that the splash
 * downloads its image to external storage and records it in preferences for the next start.
 */
package com.mz.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mz.lib.util.PreferenceUtil;
import com.mz.tour.TestUtil;
import com.mz.ui.activity.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The app started from the manifest's launcher intent, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity, storage mounted as on a device, and returns the screen it opens after the splash. */
    public static Intent startFromLauncher() {
        // Storage is marked mounted before the splash runs, because the splash saves its image
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mz.tour");
        Activity splash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName());
        // Runs 1.7 seconds of main-looper time, so the splash's delayed start of the next screen
        // has fired before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("screen: " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void aLoggedOutStartGoesFromTheSplashToTheGuide() {
        TestUtil.freshApp(false);
        assertEquals(GuideActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void theSplashImagesAreDownloadedForTheNextStart() throws Exception {
        TestUtil.freshApp(false);
        startFromLauncher();
        Context app = RuntimeEnvironment.getApplication();
        // The download runs asynchronously, so the test waits until the gifpic preference holds a
        // value, then checks that the file is not empty.
        TestUtil.waitFor(() -> !"".equals(PreferenceUtil.getValue(app, "gifpic", "")));
        File gif = new File(Environment.getExternalStorageDirectory(), "com.mz.tour/pic/flash.gif");
        assertTrue(gif.length() > 0);
    }

    @Test
    public void aLoggedInStartGoesFromTheSplashToTheMainScreen() {
        TestUtil.freshApp(true);
        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
