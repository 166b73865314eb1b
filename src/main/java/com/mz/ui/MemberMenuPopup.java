/*
 * Shows a member menu popup whose buttons open account pages. doClick dispatches on the clicked
 * view's id: each of the six account buttons checks UserSession for a logged-in user and either
 * opens its page or shows the shared login tip, while the close button dismisses the popup. The
 * enroll button goes through openOrders, which opens a tabbed list activity instead of a single
 * page. Ids not listed fall through with no effect.
 */
package com.mz.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mz.config.UserSession;
import com.mz.lib.app.AppHelper;
import com.mz.lib.ui.base.BasePopupWindow;
import com.mz.tour.R;
import com.mz.ui.activity.MultiTablistActivity;
import com.mz.ui.activity.MyCollectActivity;
import com.mz.ui.activity.MyIncomeActivity;
import com.mz.ui.activity.MyInviteCodeActivity;
import com.mz.ui.activity.MyRobListActivity;
import com.mz.ui.activity.ProfileActivity;

public class MemberMenuPopup extends BasePopupWindow {

    public MemberMenuPopup(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        this.inflateDefaultView(R.layout.window_himi);
        setOutsideTouchable(false);
        setTouchModal(this, true);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_money:
                // The login check is read from UserSession at click time in every account case, so
                // a login that happens while the popup is open takes effect on the next tap.
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    openActivity(MyIncomeActivity.class);
                } else {
                    showLoginTip();
                }
                break;
            case R.id.btn_my_rob: //抢活动记录
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    openActivity(MyRobListActivity.class);
                } else {
                    showLoginTip();
                }
                break;

            case R.id.btn_my_enroll: //报名记录
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    openOrders();
                } else {
                    showLoginTip();
                }
                break;
            case R.id.btn_my_collect:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    openActivity(MyCollectActivity.class);
                } else {
                    showLoginTip();
                }
                break;
            case R.id.btn_my_invite_code:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    openActivity(MyInviteCodeActivity.class);
                } else {
                    showLoginTip();
                }
                break;
            case R.id.btn_profile:
                if (UserSession.getInstance(getActivity()).isLoggedIn()) {
                    openActivity(ProfileActivity.class);
                } else {
                    showLoginTip();
                }
                break;
            case R.id.btn_close:
                this.dismiss();
                break;
        }
    }

    private void openOrders() {
        Intent intent = new Intent(getActivity(), MultiTablistActivity.class);
        // The title is sent as a string resource id, an int, not as resolved text.
        intent.putExtra("titleResid", R.string.my_order);
        int[] fragmentIds = new int[]{0, 1};
        intent.putExtra("fragmentIds", fragmentIds);
        getActivity().startActivity(intent);
    }

    /**
     * Delegates to AppHelper with the activity that owns this popup.
     */
    public void showLoginTip() {
        AppHelper.showLoginTip(getActivity());
    }
}
