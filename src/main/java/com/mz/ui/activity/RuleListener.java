/*
 * Handles the rule description response: both outcomes clear isLoading and hide loading; success
 * passes only ruleDesc to the activity, and failure reports the error.
 */
package com.mz.ui.activity;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetRuleDescResp;
import com.mz.lib.net.ErrorHandler;

class RuleListener implements Response.Listener {
  RuleListener(RuleActivity activity_) {
    activity = activity_;
  }

  public void onSuccessResponse(Object response) {
    onRuleLoaded((GetRuleDescResp) response);
  }

  public void onErrorResponse(BaseError error) {
    // Cleared first on both paths, so the flag never stays set after a response.
    activity.isLoading = false;
    activity.hideLoading();
    ErrorHandler.handleError(activity.getApplicationContext(), error, true);
  }

  public void onRuleLoaded(GetRuleDescResp ruleDescResp) {
    activity.isLoading = false;
    activity.hideLoading();
    activity.onRuleLoaded(ruleDescResp.ruleDesc);
  }

  final RuleActivity activity;
}
