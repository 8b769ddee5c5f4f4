/*
 * Sends single requests through GalvaNexRequest to an HttpServer on loopback and checks both ends.
 * Before each test the server starts on a free port, and the galvanex.api system property points
 * at it; after each test both are undone. The handler stores every request body and answers with
 * the text in reply, using status 500 while status500 is set. One test checks that a login reply
 * is read from its "d" wrapper and that the session token is kept. The other checks that a 500
 * reaches ErrorHandler, which shows the serverError dialog.
 */
package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.company.galvanex.AppTestSupport.idleMainUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.api.request.LoginRequest;
import app.api.response.RegisterResponse;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ErrorHandler;
import app.network.request.GalvaNexRequest;

/** One request through GalvaNexRequest to a loopback server: the reply, and a server error. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private HttpServer server;
    /**
     * Read and written on the server's handler thread as well as the test thread, hence the atomic
     * and volatile fields.
     */
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    private volatile boolean status500;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so runs do not clash over a fixed one.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requestBody.set(read(exchange.getRequestBody()));
            // Read on every request, so each test sets reply before it sends anything.
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The declared length is the UTF-8 byte count, not the string's char count.
            exchange.sendResponseHeaders(status500 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("galvanex.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property keeps later tests from inheriting the address of a stopped server.
        System.clearProperty("galvanex.api");
    }

    @Test
    public void replyIsUnwrappedFromDAndKeepsTheSessionToken() throws Exception {
        reply.set("{\"d\": {\"success\": true, \"sessionId\": \"token-1\", \"userId\": \"7\", \"username\": \"ann\"}}");
        RegisterResponse first = send(new LoginRequest("ann", "secret"));
        assertTrue(requestBody.get().contains("\"username\":\"ann\""));
        assertTrue(first.getSuccess());
        assertEquals("ann", first.getUserName());
        // The token comes from the reply's sessionId and is stored on GalvaNexApplication.session.
        assertEquals("token-1", GalvaNexApplication.session.sessionToken);

        // A reply with an empty session id leaves the stored token alone.
        reply.set("{\"d\": {\"success\": true, \"sessionId\": \"\"}}");
        send(new LoginRequest("ann", "secret"));
        // The second reply has success true but an empty sessionId.
        assertEquals("token-1", GalvaNexApplication.session.sessionToken);
    }

    @Test
    public void serverErrorReachesErrorHandlerWhichShowsItsDialog() throws Exception {
        status500 = true;
        reply.set("{\"Message\": \"failure\"}");
        // The activity is only constructed, not taken through its lifecycle; it serves as the
        // context ErrorHandler needs.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).get();
        GalvaNexApplication app = (GalvaNexApplication) RuntimeEnvironment.getApplication();
        // The success listener fails the test if it runs, so only the error path can pass.
        app.getApiClient().getRequestQueue().add(new GalvaNexRequest<>(ApiEndpoint.DOLOGIN, new LoginRequest("ann", "x"),
                RegisterResponse.class, response -> { throw new AssertionError("no reply expected"); }, new ErrorHandler(activity)));
        assertTrue("no dialog in time", idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000));
        assertEquals(activity.getString(R.string.serverError),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Queues a DOLOGIN request with any body and lets the main looper idle for up to 10 000 ms
     * until the reply is stored; any error fails the test.
     */
    private RegisterResponse send(Object body) throws InterruptedException {
        AtomicReference<RegisterResponse> result = new AtomicReference<>();
        GalvaNexApplication app = (GalvaNexApplication) RuntimeEnvironment.getApplication();
        app.getApiClient().getRequestQueue().add(new GalvaNexRequest<>(ApiEndpoint.DOLOGIN, body,
                RegisterResponse.class, result::set, error -> { throw new AssertionError(error); }));
        assertTrue("no reply in time", idleMainUntil(() -> result.get() != null, 10_000));
        return result.get();
    }

    /**
     * Drains the whole request body and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
