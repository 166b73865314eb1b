/*
 * Click handler for the button of the rob-success confirm dialog; it opens the entry's detail
 * through the presenter.
 */
package com.mz.ui;

import android.view.View;

class ViewDetailClickListener implements View.OnClickListener {
    final LineDetailPresenter presenter;

    ViewDetailClickListener(LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.openDetail();
    }
}
