/*
 * Opens MyIncomeActivity when the user taps the view-balance button of the not-enough-money dialog
 * shown by TravelDetailController.enroll.
 */
package com.mz.ui;

import android.content.Intent;
import android.view.View;

import com.mz.ui.activity.MyIncomeActivity;

//查看我的收益
class MyIncomeClickListener implements View.OnClickListener
{
	final TravelDetailController controller;
	
	MyIncomeClickListener(TravelDetailController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v)
	{
		// 打开我的收益界面
		controller.getActivity().startActivity(new Intent(controller.getActivity(), MyIncomeActivity.class));
	}
}
