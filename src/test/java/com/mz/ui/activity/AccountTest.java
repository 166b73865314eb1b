/*
 * Drives the account screens through their own buttons against the test backend: phone login with
 * a texted code and its refusals of empty input, profile editing, binding a mobile in a popup, and
 * logout. The helpers open each screen the way a user reaches it: login from the guide, and
 * profile from the main screen's member menu. Each next activity is built from the intent the
 * previous screen recorded. Verification codes are read back from the backend's lastVerifyCode, so
 * login and binding can finish without a real phone.
 */
package com.mz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mz.beans.CustomerInfo;
import com.mz.beans.LineInfo;
import com.mz.config.UserSession;
import com.mz.lib.ui.AccountSignInTest;
import com.mz.lib.ui.GuideActivity;
import com.mz.tour.R;
import com.mz.tour.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Phone login, bind mobile, profile and logout (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Logged out, the guide's login button opens the login screen. */
    static LoginActivity openLogin() {
        // Logged out, with no open screens, so the login screen starts with an empty session.
        TestUtil.freshApp(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_login).performClick();
        // Robolectric only records the started intent; the login activity is built from it so that
        // the activity receives the extras the guide set.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
    }

    /** The member menu's profile entry on an open main screen. */
    static ProfileActivity openProfile(MainActivity main) {
        main.findViewById(R.id.iv_head).performClick();
        // The head tap shows the member menu as a popup. The application shadow keeps the latest
        // popup so its content view can be searched.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_profile).performClick();
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns only after the first tab of the main screen holds at least one LineInfo item, so the
     * member menu is used on a loaded screen.
     */
    static MainActivity mainAfterWeixinSignIn(String uid, String nickname) throws Exception {
        AccountSignInTest.signInByWeixin(uid, nickname);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUtil.waitFor(() -> MainScreenTest.count(MainScreenTest.tabList(main, 0), LineInfo.class) > 0);
        return main;
    }

    /**
     * root may be an activity's decor view or a popup's content view, so the same helper fills the
     * login fields and the bind popup.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void phoneLoginWithTheTextedCodeKeepsTheCustomerAndOpensTheMainScreen() throws Exception {
        LoginActivity login = openLogin();
        // The "not received" button opens a tip screen titled with not_receive. This is checked
        // before any number is typed.
        login.findViewById(R.id.btn_not_receive).performClick();
        VerifyCodeTipActivity tip = Robolectric.buildActivity(VerifyCodeTipActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(tip.getString(R.string.not_receive), ((TextView) tip.findViewById(R.id.tv_titlebar_title)).getText().toString());

        String mobile = "13900000009";
        type(login.getWindow().getDecorView(), R.id.edit_account, mobile);
        login.findViewById(R.id.btn_get_password).performClick();
        // A code recorded by the backend for this mobile shows that the request really went out.
        TestUtil.waitFor(() -> TestUtil.backend().lastVerifyCode(mobile) != null);
        Button getCode = (Button) login.findViewById(R.id.btn_get_password);
        // After a code is sent the button is disabled and counts down, so its text ends with the
        // "second" string.
        TestUtil.waitFor(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith(login.getString(R.string.second)));

        // The typed code is the one issued for this mobile, so login succeeds only if the app
        // sends the same number it asked a code for.
        type(login.getWindow().getDecorView(), R.id.edit_verify_code, TestUtil.backend().lastVerifyCode(mobile));
        login.findViewById(R.id.btn_confirm_login).performClick();
        UserSession session = UserSession.getInstance(login);
        TestUtil.waitFor(session::isLoggedIn);
        CustomerInfo customer = session.getCustomerInfo();
        assertEquals(mobile, customer.custMobile);
        // freshApp(false) left no customer in the session, so a positive id other than the seeded
        // 10001, with a token, must have come from this login.
        assertTrue(customer.custId > 0 && customer.custId != 10001);
        assertTrue(customer.customToken.length() > 10);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAnEmptyPhoneNumber() {
        LoginActivity login = openLogin();
        // With the account field empty, each button refuses with its own toast: get-code asks for
        // the number and confirm asks to confirm it. The session stays logged out.
        login.findViewById(R.id.btn_get_password).performClick();
        assertEquals(login.getString(R.string.please_input_cell), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_confirm_login).performClick();
        assertEquals(login.getString(R.string.please_comfirm_input_cell), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance(login).isLoggedIn());
    }

    @Test
    public void loginRefusesAnEmptyCode() {
        LoginActivity login = openLogin();
        // A number without a code is refused with the verify-code toast.
        type(login.getWindow().getDecorView(), R.id.edit_account, "13900000008");
        login.findViewById(R.id.btn_confirm_login).performClick();
        assertEquals(login.getString(R.string.please_input_verify_code), ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance(login).isLoggedIn());
    }

    @Test
    public void theProfileShowsTheCustomerAndSavesItsChanges() throws Exception {
        ProfileActivity profile = openProfile(mainAfterWeixinSignIn("wx-issue9-profile", "Pro"));
        assertEquals("Pro", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        // The WeChat-only account has no mobile, so the phone field shows the click_bind prompt
        // that the bind test taps.
        assertEquals(profile.getString(R.string.click_bind), ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());

        type(profile.getWindow().getDecorView(), R.id.edit_name, "Wang Pro");
        // Tapping tab1 is what makes the saved sex SEX_FEMAIL, as asserted below.
        profile.findViewById(R.id.tab1).performClick();
        type(profile.getWindow().getDecorView(), R.id.edit_addr, "1 River Road");
        profile.findViewById(R.id.btn_submit).performClick();
        String saved = profile.getString(R.string.modify_success);
        // The save runs asynchronously. Once the modify_success toast appears, the session's
        // customer must hold all three edits.
        TestUtil.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        CustomerInfo customer = UserSession.getInstance(profile).getCustomerInfo();
        assertEquals("Wang Pro", customer.custName);
        assertEquals(CustomerInfo.SEX_FEMAIL, customer.custSex);
        assertEquals("1 River Road", customer.addr);
    }

    @Test
    public void theProfileBindsAMobile() throws Exception {
        ProfileActivity profile = openProfile(mainAfterWeixinSignIn("wx-issue9-bind", "Bin"));
        // Tapping the phone field of an account without a mobile opens the bind popup.
        profile.findViewById(R.id.tv_phone).performClick();
        PopupWindow bind = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bind.isShowing());

        String mobile = "13900000019";
        type(bind.getContentView(), R.id.edit_account, mobile);
        bind.getContentView().findViewById(R.id.btn_get_password).performClick();
        TestUtil.waitFor(() -> TestUtil.backend().lastVerifyCode(mobile) != null);
        type(bind.getContentView(), R.id.edit_verify_code, TestUtil.backend().lastVerifyCode(mobile));
        bind.getContentView().findViewById(R.id.btn_submit_bind).performClick();
        UserSession session = UserSession.getInstance(profile);
        // Waits until the session holds the bound mobile. By then the popup must be closed and the
        // field must show the number.
        TestUtil.waitFor(() -> mobile.equals(session.getCustMobile()));
        assertFalse(bind.isShowing());
        assertEquals(mobile, ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void logoutFromTheProfileLogsTheAppOut() throws Exception {
        ProfileActivity profile = openProfile(MainScreenTest.openMain(true));
        // The mobile that freshApp seeds for customer 10001 shows that this profile belongs to the
        // logged-in seed.
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        profile.findViewById(R.id.btn_logout).performClick();
        // Logout is checked with no wait, so it must clear the session synchronously inside the
        // click.
        assertFalse(UserSession.getInstance(profile).isLoggedIn());
        assertTrue(profile.isFinishing());
    }
}
