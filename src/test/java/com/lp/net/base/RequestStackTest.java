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
import java.util.concurrent.atomic.AtomicReference;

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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = query.contains("custId=7")
                    ? "{\"statusCode\":1000,\"inviteCode\":\"AB12\"}".getBytes(StandardCharsets.UTF_8)
                    : query.contains("custId=8")
                            ? "{\"statusCode\":1001,\"message\":\"no such customer\"}".getBytes(StandardCharsets.UTF_8)
                            : "0123456789".repeat(500).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/lyapp/x.do?";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private <T> AtomicReference<Object> run(Request<T> request, AtomicReference<Object> answer)
            throws Exception {
        request.execute(context);
        TestUtil.waitFor(() -> answer.get() != null);
        return answer;
    }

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
        assertEquals(1001, error.code);
        assertEquals("no such customer", error.message);
    }

    @Test
    public void fileRequestSavesTheBodyAndReportsProgress() throws Exception {
        File target = new File(context.getCacheDir(), "download.bin");
        AtomicReference<Object> answer = new AtomicReference<>();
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
        assertEquals(5000, Files.size(target.toPath()));
        assertEquals(100, lastProgress[0]);
        assertTrue(new String(Files.readAllBytes(target.toPath())).startsWith("0123456789"));
    }
}
