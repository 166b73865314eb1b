/*
 * Receives the reply to the push-ID upload; a success result is cast to BaseResponse2, so any
 * other type throws ClassCastException, then passed to handleUserData.
 */
package com.mz.push;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.lib.bean.BaseResponse2;

final class UpdateBdUserListener implements Response.Listener {
    @Override
    public void onSuccessResponse(Object object) {
        handleUserData((BaseResponse2) object);
    }

    @Override
    public void onErrorResponse(BaseError error) {
    }

    public void handleUserData(BaseResponse2 resp) {
    }
}
