package com.mz.tour;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubServer;

import com.kingter.common.utils.AppManager;
import com.lp.net.base.RequestExecutor;
import com.mz.beans.CustomerInfo;
import com.mz.config.UserSession;
import com.mz.lib.app.PopupHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds; starts the stand-in backend the app is pointed at. */
public class TestUtil {
    private static StubServer backend;

    /** The stand-in backend, started once; lyapp.host points the app's Urls at it. */
    public static synchronized StubServer backend() {
        if (backend == null) {
            backend = StubServer.start(0);
            System.setProperty("lyapp.host", backend.baseUrl());
        }
        return backend;
    }

    /**
     * The app as it starts fresh against the stand-in backend: no open screens or stale
     * singletons, logged in as the seeded customer 10001 or logged out, the first-run guide seen.
     */
    public static UserSession freshApp(boolean loggedIn) {
        backend();
        AppManager.getAppManager().finishAllActivity();
        RequestExecutor.destroy();
        UserSession.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        CustomerInfo customer = null;
        if (loggedIn) {
            customer = new CustomerInfo();
            customer.custId = 10001;
            customer.custMobile = "13800000001";
            customer.nickName = "Lily";
            customer.customToken = "seedtoken10001";
        }
        session.setCustomerInfo(customer);
        session.addGuideFlags(2); // the main screen's first-run guide was seen
        session.commitEdits();
        PopupHelper.getInstance().resetInstance();
        return session;
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
