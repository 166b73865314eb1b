/*
 * Turns an HTTP response body into a typed response bean and turns server-side failures into
 * exceptions. parseNetworkResponse hands the body to parseBean. parseBean reads the body as UTF-8,
 * maps it onto responseType with JsonUtils, and returns it only when its status code equals
 * ResultCode.SUCCESS. A read or mapping failure becomes a plain ServerError, while a non-success
 * status becomes a MyNetError that ErrorHandler can turn into a message.
 */
package com.mz.lib.net;

import com.kingter.common.utils.JsonUtils;
import com.lp.net.base.BaseError;
import com.lp.net.base.JsonRequest;
import com.lp.net.base.Response;
import com.lp.net.base.ServerError;
import com.mz.lib.bean.BaseResponse;
import com.mz.lib.bean.BaseResponse2;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class BeanRequest<T extends BaseResponse> extends JsonRequest {

    public BeanRequest(String url, String requestBody, int method, Class responseType,
            Response.Listener listener) {
        super(url, requestBody, method, responseType, listener);
    }

    @Override
    public Object parseNetworkResponse(HttpEntity entity) throws BaseError {
        return parseBean(entity);
    }

    @SuppressWarnings("unchecked")
    public T parseBean(HttpEntity entity) throws BaseError {
        String str = null;
        try {
            str = EntityUtils.toString(entity, "UTF-8");
        } catch (ParseException e) {
            throw new ServerError();
        } catch (IOException e) {
            throw new ServerError();
        }

        BaseResponse resp;
        try {
            resp = (BaseResponse) JsonUtils.json2bean(str, responseType);
        } catch (Exception e) {
            throw new ServerError();
        }

        // A parsed body with any status other than 1000 is rejected. The error carries the code,
        // the server message when the bean is a BaseResponse2, and the whole bean for callers that
        // need its other fields.
        if (resp.getStatusCode() != ResultCode.SUCCESS) {
            MyNetError error = new MyNetError();
            error.code = resp.getStatusCode();
            if (resp instanceof BaseResponse2)
                error.message = ((BaseResponse2) resp).getMessage();
            error.response = resp;
            throw error;
        }

        // The cast is unchecked because of erasure, so a responseType that does not match T only
        // fails where the caller uses the result.
        return (T) resp;
    }
}
