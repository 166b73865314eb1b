/*
 * Checks the push wiring from start to finish. A fresh, logged-in launch must produce push user
 * and channel ids and send both to the backend for customer 10001. A notification-click broadcast
 * must then start FlashActivity in a new task.
 */
package com.mz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.mz.config.UserSession;
import com.mz.lib.ui.AppStartTest;
import com.mz.lib.ui.FlashActivity;
import com.mz.tour.TestUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the start binds, the ids reach the backend; a notification click opens the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void theStartBindsAndSendsTheIdsAndANotificationClickOpensTheApp() throws Exception {
        // freshApp(true) logs in as the seeded customer 10001, so the backend binding is looked up
        // under that id.
        TestUtil.freshApp(true);
        AppStartTest.startFromLauncher();
        Application app = RuntimeEnvironment.getApplication();
        String userId = UserSession.getInstance(app).getBaiduUserId();
        assertNotNull(userId);
        // Polls until a binding exists for 10001 and carries this launch's user id. waitFor idles
        // the main looper between polls, which lets the app's upload finish.
        TestUtil.waitFor(() -> TestUtil.backend().pushBinding(10001) != null
                && userId.equals(TestUtil.backend().pushBinding(10001).get("baiduUserid")));
        Map<String, String> bound = TestUtil.backend().pushBinding(10001);
        assertEquals(UserSession.getInstance(app).getBaiduChannelId(), bound.get("baiduChanid"));

        // the push service reports a click on one of its notifications
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, "onNotificationClicked")
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "A new line"));
        // The receiver runs only when the main looper is idled, so the started activity is read
        // after this.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), opened.getComponent().getClassName());
        // An activity started from a broadcast receiver's context needs FLAG_ACTIVITY_NEW_TASK, so
        // the flag bit is checked on the started intent.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
