// Stand-in for the Alipay pay dispatcher: a billing stand-in whose every pay ends unpaid (1) unless a test said otherwise.
package com.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.payment.helper.ResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ActionDispatcher {
    public static final int PAID = 0;
    public static final int UNPAID = 1;

    /** One pay() call, as the app passed it. */
    public static final class Order {
        public final String tradeNo, name, body, fee, notifyUrl;

        Order(String tradeNo, String name, String body, String fee, String notifyUrl) {
            this.tradeNo = tradeNo;
            this.name = name;
            this.body = body;
            this.fee = fee;
            this.notifyUrl = notifyUrl;
        }
    }

    /** Every pay() call, oldest first. */
    public static final List<Order> ORDERS = new CopyOnWriteArrayList<>();

    private static final AtomicInteger NEXT_RESULT = new AtomicInteger(UNPAID);

    /** Test-only: result for the next pay only (0 paid, 1 failed). Each pay takes it and puts back 1. */
    public static void setNextPayResult(int result) {
        NEXT_RESULT.set(result);
    }

    private final ResultCallback callback;

    public ActionDispatcher(ResultCallback callback) {
        this.callback = callback;
    }

    /** Answers callback.onResult on the main Looper. */
    public void pay(String tradeNo, String name, String body, String fee, String notifyUrl) {
        ORDERS.add(new Order(tradeNo, name, body, fee, notifyUrl));
        int result = NEXT_RESULT.getAndSet(UNPAID);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
