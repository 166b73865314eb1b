/*
 * Turns a vertical drag on the intro into a notification to the content layout's listener. It does
 * this by keeping the touch-down Y in the layout's tag and comparing each move against
 * coverPadding.
 */
package com.mz.ui;

import android.view.MotionEvent;
import android.view.View;

class IntroTouchListener implements View.OnTouchListener
{
	final RobIntroContentLayout layout;

	IntroTouchListener(RobIntroContentLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			layout.setTag(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a touch-down at 100 and a move to 160.7 (truncated to 160) with
			// coverPadding 50 gives 60 > 50, so the listener is notified. Every later move beyond
			// the threshold notifies it again.
			if (Math.abs((Float) layout.getTag() - (int) event.getY()) > layout.coverPadding)
			{
				layout.notifyListener();
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the views underneath still scroll and
		// click normally.
		return false;
	}
}
