// Stand-in for the Alipay helper's ResultCallback: onResult(0) paid, onResult(1) failed.
package com.payment.helper;

import android.app.Activity;

public interface ResultCallback {
    void onResult(int result);

    Activity getActivity();
}
