// Stand-in for the WeChat app behind IWXAPI: a billing stand-in whose every pay ends unpaid (-2) unless a test said otherwise.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * sendReq(PayReq) starts <package>.wxapi.WXPayEntryActivity by explicit intent with the result in
 * the EXTRA_* extras; handleIntent reads them back into a PayResp and calls onResp.
 */
public class WXApiImpl implements IWXAPI {
    public static final String EXTRA_TYPE = "wxapi.standin.type";
    public static final String EXTRA_ERR_CODE = "wxapi.standin.errCode";
    public static final String EXTRA_TRANSACTION = "wxapi.standin.transaction";
    public static final String EXTRA_PREPAY_ID = "wxapi.standin.prepayId";

    /** Result of an unpaid order: user cancel. */
    public static final int UNPAID = -2;

    private static final AtomicInteger NEXT_PAY_RESULT = new AtomicInteger(UNPAID);

    /** Every PayReq sent, oldest first. */
    public static final List<PayReq> SENT = new CopyOnWriteArrayList<>();

    /**
     * Test-only: errCode for the next pay only (0 paid, -1 error, -2 cancel). Each pay takes it and
     * puts it back to -2 (unpaid).
     */
    public static void setNextPayResult(int errCode) {
        NEXT_PAY_RESULT.set(errCode);
    }

    private final Context context;

    WXApiImpl(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        PayReq pay = (PayReq) req;
        SENT.add(pay);
        int errCode = NEXT_PAY_RESULT.getAndSet(UNPAID);
        String pkg = context.getPackageName();
        Intent i = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                .putExtra(EXTRA_TYPE, pay.getType())
                .putExtra(EXTRA_ERR_CODE, errCode)
                .putExtra(EXTRA_TRANSACTION, pay.transaction)
                .putExtra(EXTRA_PREPAY_ID, pay.prepayId);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, UNPAID);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
