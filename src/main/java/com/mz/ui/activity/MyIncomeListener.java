/*
 * Applies the income summary reply to MyIncomeActivity and to the user session. Both outcomes
 * first dismiss the shared waiting popup. Errors are then left to ErrorHandler with its flag true,
 * and no text is handed back to the activity.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.beans.MyIncomeListInfo;
import com.mz.bussiness.net.GetMyIncomeResp;
import com.mz.config.UserSession;
import com.mz.lib.app.PopupHelper;
import com.mz.lib.net.ErrorHandler;

class MyIncomeListener implements Response.Listener {

	final MyIncomeActivity activity;

	MyIncomeListener(MyIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessResponse(Object response) {
		showIncome((GetMyIncomeResp) response);
	}

	@Override
	public void onErrorResponse(BaseError error) {
		PopupHelper.getInstance().dismissWaiting();
		ErrorHandler.handleError(activity.getApplicationContext(), error, true);

	}

	public void showIncome(GetMyIncomeResp resp) {
		PopupHelper.getInstance().dismissWaiting();
		// incomeInfo is stored before anything else; refreshIncomeText runs next, and the init
		// call below is passed this same field.
		activity.incomeInfo = resp.incomeData;
		activity.refreshIncomeText();
		MyIncomeListInfo info = UserSession.getInstance(
				activity.getApplicationContext()).incomeList;
		// The session may hold no income list; then only the activity's text is refreshed and the
		// session is left as it is.
		if (info != null) {
			info.init(activity.incomeInfo);
		}
	}
}
