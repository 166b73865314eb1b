/*
 * Holds the outcome of one request as either a result or a BaseError, and isSuccess checks only
 * that error is null. The nested listeners declare success, error and progress callbacks.
 */
package com.lp.net.base;

public class Response<T> {

    public final T result;

    public final BaseError error;

    public boolean isSuccess() {
        return error == null;
    }

    public Response(T t) {
        result = t;
        error = null;
    }

    public Response(BaseError error) {
        result = null;
        this.error = error;
    }

    public interface Listener<T> {
        abstract public void onErrorResponse(BaseError error);

        abstract public void onSuccessResponse(T result);
    }

    public interface FileDownloadListener<T> extends Listener<T> {
        abstract public void onProgress(int progress);
    }
}
