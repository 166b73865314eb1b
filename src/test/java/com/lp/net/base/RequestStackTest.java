/*
 * Exercises the request layer against a local HttpServer whose one handler chooses the response
 * body from the query string. Most tests start a request with execute, wait until a listener
 * stores a result or an error in an AtomicReference, then check it: bean parsing, server error
 * codes, UTF-8 decoding with no declared charset, and a file download with progress. One test
 * drives a single HttpClientStack from two threads at once.
 */
package com.lp.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.mz.bussiness.net.GetMyInviteCodeResp;
import com.mz.lib.net.BeanRequest;
import com.mz.lib.net.MyNetError;
import com.mz.tour.TestUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestStackTest {
    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the real port after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // custId=7 and custId=9 get status 1000 with an invite code, and custId=8 gets 1001
            // with a message. A who= query is echoed back as the body, and anything else gets
            // "0123456789" repeated 500 times, which is 5000 bytes.
            byte[] body = query.contains("custId=7")
                    ? "{\"statusCode\":1000,\"inviteCode\":\"AB12\"}".getBytes(StandardCharsets.UTF_8)
                    : query.contains("custId=8")
                            ? "{\"statusCode\":1001,\"message\":\"no such customer\"}".getBytes(StandardCharsets.UTF_8)
                            : query.contains("custId=9")
                            ? "{\"statusCode\":1000,\"inviteCode\":\"\u4e3d\u6c5f\"}".getBytes(StandardCharsets.UTF_8)
                            : query.startsWith("who=") ? query.getBytes(StandardCharsets.UTF_8)
                            : "0123456789".repeat(500).getBytes(StandardCharsets.UTF_8);
            // Passing the exact length makes the server send a fixed Content-Length rather than a
            // chunked body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL already ends in ?, so each test appends only its query.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/lyapp/x.do?";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Starts the request, then blocks until the listener has stored something; answer is returned
     * so the caller can cast what arrived.
     */
    private <T> AtomicReference<Object> run(Request<T> request, AtomicReference<Object> answer)
            throws Exception {
        request.execute(context);
        TestUtil.waitFor(() -> answer.get() != null);
        return answer;
    }

    /**
     * Stores whichever arrives, the parsed result or the error, so a wrong outcome shows up as a
     * failing cast or assertion.
     */
    private static <T> Response.Listener<T> into(AtomicReference<Object> answer) {
        return new Response.Listener<T>() {
            public void onErrorResponse(BaseError error) {
                answer.set(error);
            }

            public void onSuccessResponse(T result) {
                answer.set(result);
            }
        };
    }

    @Test
    public void beanRequestParsesTheAnswerIntoItsBean() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        run(new BeanRequest<GetMyInviteCodeResp>(base + "custId=7", null, Request.Method.GET,
                GetMyInviteCodeResp.class, into(answer)), answer);
        assertEquals("AB12", ((GetMyInviteCodeResp) answer.get()).inviteCode);
    }

    @Test
    public void aStatusOtherThanSuccessArrivesAsMyNetErrorWithTheServersMessage() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        run(new BeanRequest<GetMyInviteCodeResp>(base + "custId=8", null, Request.Method.GET,
                GetMyInviteCodeResp.class, into(answer)), answer);
        MyNetError error = (MyNetError) answer.get();
        // BeanRequest turns a status other than 1000 into a MyNetError that carries the server's
        // statusCode and message.
        assertEquals(1001, error.code);
        assertEquals("no such customer", error.message);
    }

    @Test
    public void textInAnAnswerWithoutACharsetIsReadAsUtf8() throws Exception {
        AtomicReference<Object> json = new AtomicReference<>();
        // The server sends the UTF-8 bytes of a non-ASCII code with no Content-Type header, and
        // both JsonRequest and BeanRequest must decode it as UTF-8.
        run(new JsonRequest<GetMyInviteCodeResp>(base + "custId=9", null, Request.Method.GET,
                GetMyInviteCodeResp.class, into(json)), json);
        assertEquals("\u4e3d\u6c5f", ((GetMyInviteCodeResp) json.get()).inviteCode);
        AtomicReference<Object> bean = new AtomicReference<>();
        run(new BeanRequest<GetMyInviteCodeResp>(base + "custId=9", null, Request.Method.GET,
                GetMyInviteCodeResp.class, into(bean)), bean);
        assertEquals("\u4e3d\u6c5f", ((GetMyInviteCodeResp) bean.get()).inviteCode);
    }

    /**
     * getHeaders runs onHeaders while the stack builds the request, which gives the test a hook to
     * pause or signal. Parsing is not used, because the test reads the raw HttpResponse.
     */
    private Request<String> echo(String who, Runnable onHeaders) {
        return new Request<String>(base + "who=" + who, null, Request.Method.GET, null) {
            public Map<String, String> getHeaders() {
                onHeaders.run();
                return super.getHeaders();
            }

            public String parseNetworkResponse(HttpEntity entity) {
                return null;
            }
        };
    }

    /**
     * The ten-second limit makes a deadlock fail the test instead of hanging it.
     */
    private static void await(CountDownLatch latch) {
        try {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoThreadsOnOneHttpClientStackEachSendTheirOwnRequest() throws Exception {
        HttpClientStack stack = new HttpClientStack();
        CountDownLatch firstBuilt = new CountDownLatch(1);
        CountDownLatch secondBuilt = new CountDownLatch(1);
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // The first request stops inside getHeaders until the second has been built on this
            // thread, so both are in flight on one stack at once. Each must still get back its own
            // echoed query.
            Future<HttpResponse> first = thread.submit(() -> stack.performRequest(echo("first", () -> {
                firstBuilt.countDown();
                await(secondBuilt);
            }), false));
            await(firstBuilt);
            HttpResponse second = stack.performRequest(echo("second", secondBuilt::countDown), false);
            assertEquals("who=second", EntityUtils.toString(second.getEntity()));
            assertEquals("who=first", EntityUtils.toString(first.get(10, TimeUnit.SECONDS).getEntity()));
        } finally {
            thread.shutdownNow();
        }
    }

    @Test
    public void fileRequestSavesTheBodyAndReportsProgress() throws Exception {
        File target = new File(context.getCacheDir(), "download.bin");
        AtomicReference<Object> answer = new AtomicReference<>();
        // A one-element array lets the anonymous listener record the last progress value.
        int[] lastProgress = {0};
        run(new FileRequest(base + "file=1", target.getPath(), Request.Method.GET,
                new Response.FileDownloadListener<String>() {
                    public void onProgress(int progress) {
                        lastProgress[0] = progress;
                    }

                    public void onErrorResponse(BaseError error) {
                        answer.set(error);
                    }

                    public void onSuccessResponse(String path) {
                        answer.set(path);
                    }
                }), answer);
        assertEquals(target.getPath(), answer.get());
        // The file must hold the handler's full 5000-byte fallback body, and progress must end at
        // 100.
        assertEquals(5000, Files.size(target.toPath()));
        assertEquals(100, lastProgress[0]);
        assertTrue(new String(Files.readAllBytes(target.toPath())).startsWith("0123456789"));
    }
}
