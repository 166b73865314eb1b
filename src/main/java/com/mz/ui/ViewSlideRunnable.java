/*
 * Animates a view sideways by stepping a Scroller on the view's message queue. startSlide starts a
 * 200 ms eased scroll whose y axis carries the requested offset and posts this runnable; each run
 * adds the change in y since the last step to the view's RelativeLayout leftMargin and reposts
 * until the scroller finishes. stopSlide force-finishes the scroller, so the next run ends the
 * loop.
 */
package com.mz.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ViewSlideRunnable implements Runnable {

    private final View view;
    private final Context context;
    private Scroller scroller;
    private int scrollOffset;

    public ViewSlideRunnable(Context context, View view) {
        this.context = context;
        this.view = view;
        this.scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
    }

    private Context getContext() {
        return context;
    }

    private void resetScroll() {
    }

    public void startSlide(int totalHorizontalOffset) {
        resetScroll();
        this.scrollOffset = 0;
        int dx = 0;
        int dy = totalHorizontalOffset;
        int duration = 200;
        scroller.startScroll(0, 0, dx, dy, duration);
        this.view.post(this);
    }

    public void stopSlide() {
        abortScroll();
    }

    private void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {
        final Scroller scroller = this.scroller;
        boolean more = scroller.computeScrollOffset();

        int y = scroller.getCurrY();
        // Only the difference is applied because margins accumulate: with positions 0, 30, 100 the
        // steps add 30 and then 70, ending 100 pixels from the start.
        int dy = y - scrollOffset;

        if (more) {
            if (moveView(dy)) {
                scrollOffset = y;
                this.view.post(this);
            } else {
                abortScroll();
                onSlideFinished();
            }
        } else {
            abortScroll();
            onSlideFinished();
        }
    }

    private void onSlideFinished() {
    }

    private boolean moveView(int dy) {
        // The view's parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) this.view.getLayoutParams();
        p.leftMargin = p.leftMargin + dy;
        this.view.setLayoutParams(p);
        return true;
    }
}
