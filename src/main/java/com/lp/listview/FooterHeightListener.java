/*
 * Measures the footer content once it has been laid out and stores that height as the footer
 * trigger height. It logs the value, then unregisters itself so later layout passes leave the
 * value alone.
 */
package com.lp.listview;

import android.util.Log;
import android.view.ViewTreeObserver;

class FooterHeightListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final DropPullListView listView;
	FooterHeightListener(DropPullListView listView){
		this.listView = listView;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		listView.footerTriggerHeight = listView.footerContent.getHeight();
		Log.d("ListViewExt", "iFooterHeight = " + listView.footerTriggerHeight);
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
