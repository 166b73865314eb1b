/*
 * Callback for the rob input dialog: on refresh it runs the sign-up success flow and drops the
 * dialog, so the next one is rebuilt.
 */
package com.mz.ui;

import com.mz.ui.activity.RefreshCallback;

class RobDialogCloseListener implements RefreshCallback {
    final LineDetailPresenter presenter;

    RobDialogCloseListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refresh() {
        presenter.onRobSuccess();
        presenter.robDialog = null;
    }
}
