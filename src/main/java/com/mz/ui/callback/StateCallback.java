package com.mz.ui.callback;

/**
 * Callback for reporting a load's state and its progress.
 */
public interface StateCallback {
    void updateState(boolean isLoading, boolean success);
    void setProgress(int progress);
}
