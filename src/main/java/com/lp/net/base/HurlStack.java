package com.lp.net.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * An HttpURLConnection-based stack with the same contract as HttpClientStack: the request's
 * headers and body are sent, the timeouts follow the network type, and the answer comes back as an
 * org.apache.http response whose entity streams the body.
 */
public class HurlStack implements HttpStack {
	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	@Override
	public HttpResponse performRequest(Request<?> request, boolean isWifi) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		connection.setConnectTimeout(isWifi ? CONNECTION_TIMEOUT_WIFI : CONNECTION_TIMEOUT_3g);
		connection.setReadTimeout(isWifi ? WAIT_TIMEOUT_WIFI : WAIT_TIMEOUT_3g);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		Map<String, String> headers = request.getHeaders();
		if (headers != null) {
			for (String key : headers.keySet()) {
				connection.setRequestProperty(key, headers.get(key));
			}
		}
		switch (request.getMethod()) {
		case Request.Method.GET:
			connection.setRequestMethod("GET");
			break;
		case Request.Method.DELETE:
			connection.setRequestMethod("DELETE");
			break;
		case Request.Method.POST:
			connection.setRequestMethod("POST");
			addBodyIfExists(connection, request);
			break;
		case Request.Method.PUT:
			connection.setRequestMethod("PUT");
			addBodyIfExists(connection, request);
			break;
		default:
			throw new IllegalStateException("Unknown request method.");
		}
		int code = connection.getResponseCode();
		if (code == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(
				new BasicStatusLine(HttpVersion.HTTP_1_1, code, connection.getResponseMessage()));
		InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in != null) {
			InputStreamEntity entity = new InputStreamEntity(in, connection.getContentLength());
			entity.setContentType(connection.getContentType());
			response.setEntity(entity);
		}
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null) {
				response.addHeader(header.getKey(), header.getValue().get(0));
			}
		}
		return response;
	}

	private static void addBodyIfExists(HttpURLConnection connection, Request<?> request)
			throws IOException {
		// Like HttpClientStack, the content type is sent even when there is no body.
		connection.setRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
		byte[] body = request.getBody();
		if (body != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
	}

	@Override
	public void reset() {
		// Each request opens its own connection, so there is no client to replace.
	}
}
