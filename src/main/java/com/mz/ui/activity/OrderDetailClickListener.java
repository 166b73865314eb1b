/*
 * Click listener that opens MyOrderDetailActivity for one order, passing its order number and
 * image URL as extras.
 */
package com.mz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OrderDetailClickListener implements View.OnClickListener {

	final String orderNo;
	final Activity activity;
	final String imageUrl;

	OrderDetailClickListener(String orderNo, Activity activity, String imageUrl) {
		this.orderNo = orderNo;
		this.activity = activity;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		openOrderDetail(orderNo);
	}
	
	private void openOrderDetail(String orderNo) {
		final Intent i = new Intent(activity, MyOrderDetailActivity.class);
		i.putExtra("orderNo", orderNo);
		i.putExtra("imageUrl", this.imageUrl);
		// CLEAR_TOP together with SINGLE_TOP reuses a detail activity already in the task and
		// clears the ones above it, instead of stacking another copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(i);
	}
}
