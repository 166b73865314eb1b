/*
 * Covers the two screens WeChat returns to. A pay on the confirm-pay screen that the SDK reports
 * as failed must route through WXPayEntryActivity, which shows the pay_exception toast and
 * finishes. WXEntryActivity must resolve under the package's wxapi name and finish as soon as it
 * is set up. Each next screen is built from the intent the previous one recorded, because
 * Robolectric records started intents without launching them.
 */
package com.mz.tour.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.mz.tour.R;
import com.mz.tour.TestUtil;
import com.mz.ui.activity.ConfirmPayActivity;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens WeChat returns to. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryTest {

    @Test
    public void aFailedWeixinPayShowsTheFailureAndCloses() throws Exception {
        TestUtil.freshApp(true);
        // the unpaid seeded order, as the to-be-paid list opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ConfirmPayActivity.class)
                .putExtra("orderNo", "LY202601120903").putExtra("isFromMyOrder", true);
        ConfirmPayActivity pay = Robolectric.buildActivity(ConfirmPayActivity.class, open).setup().get();
        // The cancel button being shown marks the order as loaded, so paying only starts on a
        // filled screen.
        TestUtil.waitFor(() -> pay.findViewById(R.id.btn_cancel_order).isShown());
        // The SDK class is told to report -1 for the next payment; the entry screen must turn that
        // result into the pay_exception toast.
        WXApiImpl.setNextPayResult(-1);
        pay.findViewById(R.id.btn_pay_at_once).performClick();
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        TestUtil.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), back.getComponent().getClassName());
        // Setting up the entry screen from the returned intent is what delivers the pay result, so
        // the toast and finishing are checked straight after.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
        assertEquals(pay.getString(R.string.pay_exception), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theSignInAndShareReturnScreenIsDeclaredAndCloses() {
        TestUtil.freshApp(false);
        // The component is named by string, not by class, so the lookup proves the manifest
        // declaration that WeChat resolves.
        Intent fromWeixin = new Intent().setComponent(new ComponentName("com.mz.tour", "com.mz.tour.wxapi.WXEntryActivity"));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWeixin, 0));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeixin).setup().get().isFinishing());
    }
}
