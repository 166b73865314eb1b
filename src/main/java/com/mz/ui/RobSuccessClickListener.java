/*
 * Handles the view-detail button of the fallback rob-success dialog by opening the enrolled item's
 * detail through the controller.
 */
package com.mz.ui;

import android.view.View;

class RobSuccessClickListener implements View.OnClickListener
{
	final RobSuccessResponseListener parent;

	RobSuccessClickListener(RobSuccessResponseListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		parent.controller.openDetail();
	}
}
