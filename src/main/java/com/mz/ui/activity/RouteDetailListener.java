/*
 * Handles the route detail response: both outcomes clear the activity's isLoading flag and hide
 * loading; then success hands the response to the activity, and failure reports the error.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetRouteDetailResp;
import com.mz.lib.net.ErrorHandler;

class RouteDetailListener implements Response.Listener {
  RouteDetailListener(RouteDetailActivity activity_) {
    activity = activity_;
  }

  public void onSuccessResponse(Object response) {
    onDetailLoaded((GetRouteDetailResp) response);
  }

  public void onErrorResponse(BaseError error) {
    // Cleared on both paths, so the flag never stays set after a response.
    activity.isLoading = false;
    activity.hideLoading();
    ErrorHandler.handleError(activity.getApplicationContext(), error, true);
  }

  public void onDetailLoaded(GetRouteDetailResp routeDetailResp) {
    activity.isLoading = false;
    activity.hideLoading();
    activity.onDetailLoaded(routeDetailResp);
  }

  final RouteDetailActivity activity;
}
