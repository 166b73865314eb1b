/*
 * Base for screens that let a signed-in user sign up for a line and that show a payment result. A
 * Handler routes delayed messages back to handleMessage, which toggles the keyboard, checks for an
 * update or shows a one-time guide popup. showEnrollDialog opens a popup form prefilled from the
 * session, and its date button opens a wheel date picker. Its confirm button gets a listener
 * holding the form fields, the line id, the popup and the callback, which are the inputs
 * submitEnroll takes to post the form.
 */
package com.mz.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lp.net.base.Request;
import com.mz.beans.CustomerInfo;
import com.mz.config.UserSession;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.app.UpdateManager;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.RequestParams;
import com.mz.lib.net.Urls;
import com.mz.lib.ui.base.BaseActivity;
import com.mz.lib.util.AppUtils;
import com.mz.lib.wheel.picker.WheelDatePicker;
import com.mz.tour.R;

public abstract class BaseEnrollActivity extends BaseActivity {

    /**
     * The handler is given this activity; the MSG_ constants below are its message codes, and
     * REQUEST_PAY is an activity request code.
     */
    protected Handler messageHandler = new EnrollHandler(this);
    public static final int MSG_TOGGLE_KEYBOARD = 0;
    public static final int MSG_CHECK_UPDATE = 1;
    public static final int MSG_SHOW_GUIDE = 2;
    public static final int REQUEST_PAY = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void postMessageDelayed(int what, long delay) {
        // Any pending message with the same code is removed first, so repeated calls leave only
        // one queued, due delay milliseconds after the last call.
        messageHandler.removeMessages(what);
        messageHandler.sendEmptyMessageDelayed(what, delay);
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOGGLE_KEYBOARD:
                AppUtils.toggleKeyboard(this);
                break;

            case MSG_CHECK_UPDATE:
                UpdateManager updateManager = new UpdateManager();
                updateManager.checkUpdate(this, true);
                break;

            case MSG_SHOW_GUIDE:
                // The guide shows at most once: flag 2 is checked and then set before the popup
                // appears.
                if (!UserSession.getInstance(this).isGuideFlagUnset(2))
                    break;

                UserSession.getInstance(this).addGuideFlags(2);

                // The arrow offset is 153 dp converted to pixels; at density 2.0 that is 306.
                int iconX = (int) (153.0F * AppUtils.getScreenDensity(this));
                PopupHelper.showHtmlDialog(R.layout.layout_freshman_guide, R.drawable.bg_freshman_box_arrow_adown, iconX,
                        getString(R.string.guide1_title), getString(R.string.guide1_content), this, new FreshmanGuideClickListener(this));
                break;
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            // The submit id is consumed here and not passed on; every other id goes to the base
            // class.
            case R.id.btn_submit:
                break;

            default:
                super.doClick(v);
                break;
        }
    }

    final void submitEnroll(int lineId, String name, String mobile, String datetime, String number, String address, final PopupWindow dialog,
                            final EnrollCallback callback) {
        showLoading();

        // Requires a customer profile in the session, since its custId is read directly.
        CustomerInfo customerInfo = UserSession.getInstance(this).getCustomerInfo();
        RequestParams params = new RequestParams(this);
        params.add("lineId", "" + lineId);
        params.add("custId", "" + customerInfo.custId);
        params.add("phone", mobile);
        params.add("contacts", name);
        params.add("leaveTime", datetime);
        params.add("travelNum", number);
        params.add("startAddr", address);
        // forwardId is always 0 here; the listener receives the callback and the popup so it can
        // act on the reply.
        params.add("forwardId", "0");

        BeanRequest<BaseResponse2> request = new BeanRequest<BaseResponse2>(Urls.LINE_SIGN, params.toString(), Request.Method.POST,
                BaseResponse2.class, new EnrollSubmitListener(this, callback, dialog));
        request.execute(this);
    }

    public void showEnrollDialog(final int lineId, final BaseEnrollActivity.EnrollCallback callback) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_dialog_enroll, null);
        if (popupView == null)
            return;

        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.PopupAnimation_input_dialog);
        window.setFocusable(true);

        popupView.findViewById(R.id.cancel).setOnClickListener(new PopupDismissClickListener(this, window));

        CustomerInfo userInfo = UserSession.getInstance(this).getCustomerInfo();
        final EditText nameEdit = (EditText) popupView.findViewById(R.id.et_enroll_name);
        if (nameEdit != null)
            nameEdit.setText(userInfo.custName);

        final EditText mobileEdit = (EditText) popupView.findViewById(R.id.et_enroll_cell);
        if (mobileEdit != null)
            mobileEdit.setText(userInfo.custMobile);

        final EditText numberEdit = (EditText) popupView.findViewById(R.id.et_enroll_person_num);
        final EditText addressEdit = (EditText) popupView.findViewById(R.id.et_enroll_start_addr);
        final Button dateButton = (Button) popupView.findViewById(R.id.btn_date);

        dateButton.setOnClickListener(new EnrollDateClickListener(this, nameEdit, dateButton));
        popupView.findViewById(R.id.confirm)
                .setOnClickListener(
                        new EnrollSubmitClickListener(this, nameEdit, mobileEdit, dateButton, numberEdit, addressEdit, lineId, window, callback));

        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The keyboard toggle is posted to run 100 ms later, once the popup is on screen.
        messageHandler.sendEmptyMessageDelayed(MSG_TOGGLE_KEYBOARD, 100);
    }

    void showEnrollDatePicker(final Button button) {
        WheelDatePicker picker = new WheelDatePicker(this, new WheelChangeListener(this, button));
        // The picker starts at the date parsed from the button's current text, and the change
        // listener is given the button.
        picker.show(WheelDatePicker.parseDate(button.getText().toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_PAY:
                // For REQUEST_PAY, only result code 100 counts as paid; the order number and image
                // URL come from the result intent.
                if (resultCode == 100) {
                    showPaySuccess(this, data.getStringExtra("orderNo"), data.getStringExtra("imageUrl"));
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so any Activity can show it; the confirm button's listener gets the order id and the
     * image URL.
     */
    public static void showPaySuccess(final Activity activity, String orderId, final String imageUrl) {
        PopupHelper.showConfirmDialog(activity, activity.getString(R.string.pay_success),
                Html.fromHtml(activity.getString(R.string.pay_success_content)), activity.getString(R.string.view_detail),
                new OrderDetailClickListener(orderId, activity, imageUrl));
    }

    /**
     * Implemented by callers of showEnrollDialog and passed on to the listeners of the form and of
     * the submit request.
     */
    public interface EnrollCallback {
        public void onEnrolled();
    }
}
