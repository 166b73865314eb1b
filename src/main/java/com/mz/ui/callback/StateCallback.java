package com.mz.ui.callback;

/**
 * Callback for reporting a load's state and a click on a list item.
 */
public interface StateCallback {
    void updateState(boolean isLoading, boolean success);
    void onItemClick(int position);
}
