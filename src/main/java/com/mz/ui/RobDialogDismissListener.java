/*
 * Runs when the rob-info dialog reports completion. It triggers the controller's post-enroll flow,
 * then drops the dialog.
 */
package com.mz.ui;

import com.mz.ui.activity.RefreshCallback;

class RobDialogDismissListener implements RefreshCallback
{
	final TravelDetailController controller;

	RobDialogDismissListener(TravelDetailController controller)
	{
		this.controller = controller;
	}

	@Override
	public void refresh()
	{
		controller.afterEnroll();
		
		// Clearing the field makes the next showRobDialog build a fresh dialog rather than reuse
		// this one.
		controller.robDialog = null;
	}
}
