/*
 * Forwards taps on the category list to the controller's callback, shifting the position down by
 * one, so a tap reported at 1 arrives as 0.
 */
package com.mz.ui;

import android.view.View;
import android.widget.AdapterView;

class CatagroyLineItemClickListener implements AdapterView.OnItemClickListener {
	
	final CatagroyLineListController controller;
	
	CatagroyLineItemClickListener(CatagroyLineListController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (controller.listener != null) {
			controller.listener.onItemClick(position - 1);
		}
	}
}
