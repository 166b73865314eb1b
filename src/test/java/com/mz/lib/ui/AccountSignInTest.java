/*
 * Signs in from GuideActivity through its social-login buttons, with UMSocialServiceImpl set
 * either to return a given platform user or, after reset, to end the sign-in as cancelled. A
 * successful sign-in must store the backend's customer in UserSession, start MainActivity and
 * finish the guide. A cancel must show only the auth_cancelled toast.
 */
package com.mz.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mz.beans.CustomerInfo;
import com.mz.config.UserSession;
import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.mz.ui.activity.MainActivity;
import com.umeng.socialize.controller.UMSocialServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Third-party sign-in from the guide's WeChat and QQ buttons (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /** Logged out on the guide, signs in with WeChat as the given platform user; returns the guide. */
    public static GuideActivity signInByWeixin(String uid, String nickname) throws Exception {
        UserSession session = TestUtil.freshApp(false);
        // The sign-in user is set statically, so reset clears it afterwards for later sign-ins in
        // the same run.
        UMSocialServiceImpl.setSignInUser(uid, nickname, null, "1");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_weixin).performClick();
        // Sign-in completes asynchronously, so the test polls until the session reports logged in.
        TestUtil.waitFor(session::isLoggedIn);
        UMSocialServiceImpl.reset();
        return guide;
    }

    @Test
    public void weixinSignInKeepsTheBackendsCustomerAndOpensTheMainScreen() throws Exception {
        GuideActivity guide = signInByWeixin("wx-issue9-a", "Wei");
        CustomerInfo customer = UserSession.getInstance(guide).getCustomerInfo();
        // The id must come from the backend: positive, and not the 10001 that other tests use.
        assertTrue(customer.custId > 0 && customer.custId != 10001);
        assertEquals("Wei", customer.nickName);
        assertTrue(customer.customToken.length() > 10);
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aCancelledQqSignInLeavesTheGuideAsItWas() throws Exception {
        UserSession session = TestUtil.freshApp(false);
        UMSocialServiceImpl.reset();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_qq).performClick();
        String cancelled = guide.getString(R.string.auth_cancelled);
        // The toast is the only visible sign of a cancel, so the test waits for its text before
        // checking that nothing else changed.
        TestUtil.waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.isLoggedIn());
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }
}
