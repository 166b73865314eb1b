/*
 * Handles clicks on the list footer. A click counts only when the footer is in click mode and
 * idle; it then switches the footer to loading and, if a footer listener is set, asks it to load
 * more.
 */
package com.lp.listview;

import android.view.View;

class FooterClickListener implements android.view.View.OnClickListener{
	final DropPullListView listView;
	FooterClickListener(DropPullListView listView){
		this.listView = listView;
	}
	
	@Override
	public void onClick(View v) {
		// 是否可以加载
		if( listView.footer.getMode()==FooterView.MODE_CLICK && listView.footer.getState()==FooterView.STATE_NORMAL ){
			listView.footer.setState(FooterView.STATE_LOADING);
			if (listView.footerListener != null) {
				listView.footerListener.onLoadMore();
			}
		}
	}

}
