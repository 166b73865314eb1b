/*
 * Runs Request objects on AsyncTasks and reports each outcome back through the request's deliver
 * methods. One instance, made by init and cleared by destroy, owns a BasicNetwork built from the
 * context and a map of in-flight tasks keyed by URL. Each task performs the request and parses any
 * entity into a Response in the background. It then delivers success or error on the main thread
 * and removes its URL.
 */
package com.lp.net.base;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpEntity;

import java.util.HashMap;

public class RequestExecutor {

    private static RequestExecutor s_instance;

    HashMap<String, AsyncTask> runningRequest = new HashMap<String, AsyncTask>();

    Network mNetwork;

    private RequestExecutor(Context ctx) {
        mNetwork = new BasicNetwork(ctx);
    }

    /**
     * Only the first call builds the instance; later calls are ignored until destroy clears it.
     */
    public static void init(Context ctx) {
        if (null == s_instance) {
            s_instance = new RequestExecutor(ctx);
        }
    }

    public Network getNetwork() {
        return mNetwork;
    }

    public static RequestExecutor getInstance() {
        return s_instance;
    }

    public <T> void executeRequst(final Request<T> request) {
        // A second request for a URL already in flight is dropped with no callback.
        if (runningRequest.containsKey(request.url)) {
            return;
        }

        AsyncTask<Void, Integer, Response<T>> task = new AsyncTask<Void, Integer, Response<T>>() {

            protected Response<T> doInBackground(Void... args) {
                try {
                    HttpEntity responsHttpEntity = mNetwork
                            .performRequest(request);
                    if (null != responsHttpEntity) {
                        T result = request
                                .parseNetworkResponse(responsHttpEntity);
                        return new Response<T>(result);
                    }
                } catch (BaseError error) {
                    return new Response<T>(error);
                }
                // A null entity with no exception still ends as an error Response holding a plain
                // BaseError.
                return new Response<T>(new BaseError());
            }

            protected void onPostExecute(Response<T> result) {
                if (result.isSuccess()) {
                    request.deliverSuccessResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
                runningRequest.remove(request.url);
                super.onPostExecute(result);
            }

            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        task.execute();
        // The put comes after execute, but onPostExecute runs on the main thread, so when this is
        // called from that thread the put always happens before the removal.
        runningRequest.put(request.url, task);
    }

    public <T> void cancel(Request<T> request) {
        AsyncTask task = runningRequest.get(request.url);
        if (null != task) {
            // A cancelled AsyncTask skips onPostExecute, so neither deliver method is called.
            task.cancel(true);
            runningRequest.remove(request.url);
        }
    }

    public static void destroy() {
        s_instance = null;
    }

    public static boolean isInited() {
        return s_instance != null;
    }
}
