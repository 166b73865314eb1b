/*
 * Drives the feedback screen under Robolectric and checks what reaches the backend that
 * TestUtil.backend() exposes. openFeedback reaches the screen from the main and settings screens
 * and builds it from the intent the settings screen started. The first test copies the service
 * number, picks two choices, fills the text and contact, sends, and then reads the stored form
 * fields. The second leaves the text empty and checks that nothing is sent. Both tests read the
 * backend's feedback count before acting, so submissions already held there don't shift the
 * lookup.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mz.tour.R;
import com.mz.tour.TestUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Builds the activity from the very intent the settings screen started rather than launching
     * FeedbackActivity directly; the class-name assert fails early if the button started some
     * other screen.
     */
    static FeedbackActivity openFeedback() throws Exception {
        SettingActivity settings = SettingsTest.openSettings(SettingsTest.openMain());
        settings.findViewById(R.id.btn_feedback).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
    }

    @Test
    public void theChoicesTextAndContactReachTheBackendAndTheWeixinNumberIsCopied() throws Exception {
        FeedbackActivity feedback = openFeedback();
        // Index that this test's submission is expected to take in feedbacks(), so get(before)
        // below reads this send even when earlier tests already added entries.
        int before = TestUtil.backend().feedbacks().size();
        feedback.findViewById(R.id.tv_weixin_service_num).performClick();
        ClipboardManager cm = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(feedback.getString(R.string.weixin_service_num), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(feedback.getString(R.string.copy_ok), ShadowToast.getTextOfLatestToast());

        // tab1 and tab1_share are the two choices whose labels come back below as justsoso in
        // lineFeed and unwillingness in shareFeed.
        feedback.findViewById(R.id.tab1).performClick();
        feedback.findViewById(R.id.tab1_share).performClick();
        ((EditText) feedback.findViewById(R.id.et_setting_feedback_content)).setText("More lines to the sea, please");
        ((EditText) feedback.findViewById(R.id.et_setting_feedback_contact)).setText("13800000001");
        feedback.findViewById(R.id.btn_send).performClick();
        // Sending is asynchronous and the screen finishes after it succeeds, so waiting for
        // isFinishing puts the toast and backend checks after the reply.
        TestUtil.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = TestUtil.backend().feedbacks().get(before);
        assertEquals("10001", sent.get("custId"));
        assertEquals(feedback.getString(R.string.justsoso), sent.get("lineFeed"));
        assertEquals(feedback.getString(R.string.unwillingness), sent.get("shareFeed"));
        assertEquals("More lines to the sea, please", sent.get("feedback"));
        assertEquals("13800000001", sent.get("userContact"));
    }

    @Test
    public void anEmptyFeedbackIsRefused() throws Exception {
        FeedbackActivity feedback = openFeedback();
        int before = TestUtil.backend().feedbacks().size();
        ((EditText) feedback.findViewById(R.id.et_setting_feedback_contact)).setText("13800000001");
        // With a contact but no content the tap must stop at validation: the content box gets an
        // error, the screen stays open with no waiting indicator left showing, and the backend
        // count is unchanged.
        feedback.findViewById(R.id.btn_send).performClick();
        assertNotNull(((EditText) feedback.findViewById(R.id.et_setting_feedback_content)).getError());
        assertTrue(!feedback.isFinishing() && com.mz.lib.app.PopupHelper.getInstance().isWaitingHidden());
        assertEquals(before, TestUtil.backend().feedbacks().size());
    }
}
