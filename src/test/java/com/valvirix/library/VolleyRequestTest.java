/*
 * Runs the library's Volley request builders under Robolectric against a BackendServer that is
 * started on each test and stopped after it. Each test builds a request and sends its success and
 * error callbacks into AtomicReferences through into and errorsInto. It then blocks in
 * awaitDelivery, which keeps draining the main looper, because Volley posts its callbacks there
 * and a Robolectric test only runs them when the looper is idled. The assertions then check which
 * of the two references was filled and what it holds.
 */
package com.valvirix.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valvirix.library.http.unsused.BaseResponseInfo;
import com.valvirix.library.http.unsused.listener.CustomVolleyError;
import com.valvirix.library.http.unsused.listener.ResponseListener;
import com.valvirix.library.http.unsused.request.MultipartRequest;
import com.valvirix.library.http.unsused.request.ResponseRequest;
import com.valvirix.library.http.unsused.request.UrlencodedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.BackendServer;

/** Requests of the library's Volley layer, sent to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {

    private BackendServer server;
    private Context context;

    @Before
    public void startServer() {
        // start is given port 0 and every URL below is built from baseUrl(), so no test depends on
        // a fixed port.
        server = BackendServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until Volley has delivered something. */
    private static void awaitDelivery(AtomicReference<?>... results) throws InterruptedException {
        // Gives up quietly after 15 seconds; the assertions that follow then fail on a null reply
        // or error instead of the test hanging.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs everything queued on the main looper, which is where Volley posts its listener
            // calls from its network threads.
            shadowOf(Looper.getMainLooper()).idle();
            // Returns as soon as any one reference is set, so callers pass both the reply and the
            // error reference and then assert which of them arrived.
            for (AtomicReference<?> r : results) {
                if (r.get() != null) {
                    return;
                }
            }
            // Polls every 20 ms so the network threads can make progress between passes over the
            // looper.
            Thread.sleep(20);
        }
    }

    private static <T> ResponseListener<T> into(final AtomicReference<BaseResponseInfo<T>> result) {
        return new ResponseListener<T>() {
            @Override
            public void onResponse(BaseResponseInfo<T> response) {
                result.set(response);
            }
        };
    }

    private static Response.ErrorListener errorsInto(final AtomicReference<VolleyError> error) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                error.set(e);
            }
        };
    }

    @Test
    public void getDeliversTheParsedReply() throws Exception {
        AtomicReference<BaseResponseInfo<JSONObject>> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // The anonymous TypeReference subclass keeps the full generic type at runtime, so fastjson
        // can parse the data field as a JSONObject.
        new ResponseRequest.Builder<JSONObject>(context, new TypeReference<BaseResponseInfo<JSONObject>>() {
        }, server.baseUrl() + "sax-service/version/2", Request.Method.GET)
                .setListener(into(reply)).setErrorListener(errorsInto(error)).execute();
        awaitDelivery(reply, error);

        assertEquals(null, error.get());
        assertEquals(0, reply.get().getCode());
        assertEquals("1.0.26", reply.get().getData().getString("name"));
    }

    @Test
    public void urlencodedPostDeliversRepliesAndServerErrors() throws Exception {
        HashMap<String, Object> complaint = new HashMap<>();
        complaint.put("cateringCoId", 1001);
        complaint.put("title", "饭菜变质");
        complaint.put("content", "午饭有异味");
        AtomicReference<BaseResponseInfo<Object>> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        new UrlencodedRequest.Builder<Object>(context, new TypeReference<BaseResponseInfo<Object>>() {
        }, server.baseUrl() + "sax-service/msg/complain").setRequestInfo(complaint)
                .setListener(into(reply)).setErrorListener(errorsInto(error)).execute();
        awaitDelivery(reply, error);
        assertEquals(null, error.get());
        assertEquals(0, reply.get().getCode());

        // An empty title is expected to make the server answer with an error code and a message
        // instead of code 0.
        complaint.put("title", "");
        // Without this reset, awaitDelivery would return at once on the first reply; error needs
        // no reset because it is still null.
        reply.set(null);
        new UrlencodedRequest.Builder<Object>(context, new TypeReference<BaseResponseInfo<Object>>() {
        }, server.baseUrl() + "sax-service/msg/complain").setRequestInfo(complaint)
                .setListener(into(reply)).setErrorListener(errorsInto(error)).execute();
        awaitDelivery(reply, error);
        assertEquals(null, reply.get());
        // A reply with a non-zero code reaches the error listener as a CustomVolleyError whose
        // message is the server's text, and the success listener is not called.
        assertTrue(error.get() instanceof CustomVolleyError);
        assertEquals("请填写投诉标题和内容", error.get().getMessage());
    }

    @Test
    public void urlencodedBuilderWithATagSendsItsHeaders() throws Exception {
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "tok-gov01");
        AtomicReference<BaseResponseInfo<JSONObject>> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        new UrlencodedRequest.Builder<JSONObject>(context, new TypeReference<BaseResponseInfo<JSONObject>>() {
        }, server.baseUrl() + "sax-service/govUser/authority?cosId=1001&sfdaUserId=1", Request.Method.GET)
                .setHeader(header).setListener(into(reply)).setErrorListener(errorsInto(error)).execute("authority");
        awaitDelivery(reply, error);

        assertEquals(null, error.get());
        assertEquals(1, reply.get().getData().getIntValue("authority"));
    }

    @Test
    public void errorCodeWithoutAMessageIsAnError() throws Exception {
        // the reply is a file the server keeps: an auth code and no message
        AtomicReference<BaseResponseInfo<String>> stored = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // The first request uploads a JSON body with code 10001 and no message; the path returned
        // in its data is then fetched, so the second reply carries exactly that body.
        new MultipartRequest.Builder<String>(context, new TypeReference<BaseResponseInfo<String>>() {
        }, server.baseUrl() + "upload").setRequestInfo("{\"code\":10001}".getBytes("UTF-8")).setFiledName("file")
                .setFileName("reply.json").setFileContentType("application/json").setListener(into(stored))
                .setErrorListener(errorsInto(error)).execute();
        awaitDelivery(stored, error);
        assertEquals(null, error.get());

        AtomicReference<BaseResponseInfo<Object>> reply = new AtomicReference<>();
        AtomicBoolean authError = new AtomicBoolean();
        new ResponseRequest.Builder<Object>(context, new TypeReference<BaseResponseInfo<Object>>() {
        }, server.baseUrl() + stored.get().getData(), Request.Method.GET).setAuthErrorListener(() -> authError.set(true))
                .setListener(into(reply)).setErrorListener(errorsInto(error)).execute();
        awaitDelivery(reply, error);

        assertEquals(null, reply.get());
        assertTrue(error.get() instanceof CustomVolleyError);
        // The parsed reply rides on the error as its data, so the code is still readable from the
        // error listener.
        assertEquals(10001, ((BaseResponseInfo<?>) ((CustomVolleyError) error.get()).getData()).getCode());
        // Code 10001 is expected to fire the auth error listener as well as the error listener.
        assertTrue(authError.get());
    }

    @Test
    public void multipartRequestUploadsTheFile() throws Exception {
        // The first four bytes of a PNG signature followed by four more bytes, so a stored copy
        // can be compared byte for byte.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        AtomicReference<BaseResponseInfo<String>> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        new MultipartRequest.Builder<String>(context, new TypeReference<BaseResponseInfo<String>>() {
        }, server.baseUrl() + "upload").setRequestInfo(photo).setFiledName("file").setFileName("dish.png")
                .setFileContentType("image/png").setListener(into(reply)).setErrorListener(errorsInto(error))
                .execute();
        awaitDelivery(reply, error);

        assertEquals(null, error.get());
        String path = reply.get().getData();
        // The path is passed as the assertion message, so a failure shows which name the server
        // gave.
        assertTrue(path, path.endsWith(".png"));
        // The stored file is read back through the server at the returned path and compared with
        // the bytes that were sent.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            byte[] stored = new byte[photo.length];
            assertEquals(photo.length, in.read(stored));
            assertArrayEquals(photo, stored);
        }
    }
}
