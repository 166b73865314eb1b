/*
 * Stores the header content's laid-out height as the header trigger height on the first global
 * layout, then unregisters so the height is measured once.
 */
package com.lp.listview;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final DropPullListView listView;
	HeaderHeightListener(DropPullListView listView){
		this.listView = listView;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		listView.headerTriggerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
