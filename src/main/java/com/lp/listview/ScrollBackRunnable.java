package com.lp.listview;

/**
 * Switches the header to mode 2, scrolls it back and starts a refresh through the header listener.
 */
class ScrollBackRunnable implements Runnable{
	final DropPullListView listView;
	ScrollBackRunnable(DropPullListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.header.setMode(2);

		// A state above 0 collapses the header to height 0; any other state pulls it to the
		// trigger height.
		if (listView.header.getState() > 0) {
			listView.pullHeader(0.0F);
		} else {
			listView.pullHeader(listView.headerTriggerHeight);
		}
		listView.header.setState(HeaderView.STATE_REFRESHING);
		if (listView.headerListener != null) {
			listView.headerListener.onRefresh();
		}

	}

}
