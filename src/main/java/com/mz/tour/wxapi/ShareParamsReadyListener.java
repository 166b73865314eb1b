/*
 * Single-method callback handed a ShareParams object through onReady.
 */
package com.mz.tour.wxapi;

public interface ShareParamsReadyListener {
	public void onReady(ShareParams params);
}
