/*
 * When the line detail's login popup closes, the presenter drops its reference to it only if the
 * session now holds a customer mobile; otherwise the popup object stays.
 */
package com.mz.ui;

import android.text.TextUtils;
import android.widget.PopupWindow;

import com.mz.config.UserSession;

class LineDetailLoginDismissListener implements PopupWindow.OnDismissListener {
    final LineDetailPresenter presenter;

    LineDetailLoginDismissListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        // TextUtils.isEmpty treats a null and an empty mobile alike, so either one leaves
        // loginDialog set.
        if (!TextUtils.isEmpty(UserSession.getInstance(presenter.getActivity()).getCustMobile())) {
            presenter.loginDialog = null;
        }
    }
}
