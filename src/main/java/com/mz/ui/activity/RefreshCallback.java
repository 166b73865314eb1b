/*
 * Single-method callback that a caller implements to be asked to refresh.
 */
package com.mz.ui.activity;

public interface RefreshCallback {
	public void refresh();
}
