/*
 * Sends BeanRequests to the backend set up by TestUtil.backend and checks the collect-line flow
 * and the request signing. call blocks until the listener stores a bean or an error. params builds
 * a query string through RequestParams, which also adds requestTime, requestNonce and requestSign.
 */
package com.mz.lib.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lp.net.base.BaseError;
import com.lp.net.base.Response;
import com.mz.bussiness.net.GetMyCollectLineListResp;
import com.mz.config.UserSession;
import com.mz.lib.bean.BaseResponse2;
import com.mz.lib.util.CodecUtils;
import com.mz.tour.TestUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackendRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private <T extends BaseResponse2> Object call(String url, String body, int method, Class<T> type)
            throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        new BeanRequest<T>(url, body, method, type, new Response.Listener<T>() {
            public void onErrorResponse(BaseError error) {
                answer.set(error);
            }

            public void onSuccessResponse(T result) {
                answer.set(result);
            }
        }).execute(context);
        TestUtil.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Arguments come in name, value order, e.g. ("custId", "10001") adds one pair.
     */
    private String params(String... pairs) {
        RequestParams params = new RequestParams(context);
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(pairs[i], pairs[i + 1]);
        }
        return params.toString();
    }

    @Test
    public void aCollectShowsInTheCollectListAndACancelTakesItOut() throws Exception {
        TestUtil.backend();
        String list = Urls.LINE_COLLECT_LIST + params("custId", "10001", "pageIndex", "1", "pageSize", "20");
        // The list is counted first, so the test works with whatever rows the backend already
        // holds.
        int before = ((GetMyCollectLineListResp) call(list, "", 0, GetMyCollectLineListResp.class)).listData.size();

        call(Urls.LINE_COLLECT, params("custId", "10001", "lineId", "7"), 1, BaseResponse2.class);
        GetMyCollectLineListResp after = (GetMyCollectLineListResp) call(list, "", 0, GetMyCollectLineListResp.class);
        assertEquals(before + 1, after.listData.size());
        // The newly collected line comes first in the list.
        assertEquals(7, after.listData.get(0).id);

        call(Urls.CANCEL_LINE_COLLECT, params("custId", "10001", "lineId", "7"), 1, BaseResponse2.class);
        assertEquals(before, ((GetMyCollectLineListResp) call(list, "", 0, GetMyCollectLineListResp.class)).listData.size());
    }

    @Test
    public void theSignIsSentWithTheTimeAndNonceItCovers() {
        Map<String, String> sent = new HashMap<>();
        // Splits the query into a map, taking values exactly as they were sent.
        for (String pair : params("custId", "10001").split("&")) {
            sent.put(pair.split("=")[0], pair.split("=")[1]);
        }
        String token = UserSession.getInstance(context).getCustomToken();
        // The sign is the digest of requestTime, the session's custom token and requestNonce,
        // joined in that order.
        assertEquals(CodecUtils.digest(sent.get("requestTime") + token + sent.get("requestNonce")),
                sent.get("requestSign"));
    }
}
