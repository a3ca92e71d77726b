/*
 * Runs NetworkHelper's asynchronous GET and POST against a local com.sun HttpServer. It checks the
 * headers sent, the gzip response decoded, and how fetchToken persists the token and clears
 * cookies. The server's handler appends each request's headers and body to sent and bodies in
 * arrival order. The cookie store checked is the JVM-wide default CookieHandler, which the test
 * expects NetworkHelper.init to set to a CookieManager.
 */
package com.selvoro.video.player.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selvoro.sportv.sportvgols.TestBackend;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import io.clappr.player.base.BaseObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    private HttpServer server;
    private final List<Headers> sent = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    /**
     * Keeps whichever callback fires; get() and the POST check poll these fields until one is set.
     */
    static class Result extends NetworkHelper.RequestCallback {
        String body;
        Exception error;

        @Override public void onSuccess(String response) {
            body = response;
        }

        @Override public void onError(Exception e) {
            error = e;
        }
    }

    /**
     * The default CookieHandler is JVM-wide, so it is reset to keep this test's cookies out of
     * later tests.
     */
    @After
    public void stop() {
        server.stop(0);
        CookieHandler.setDefault(null);
    }

    /**
     * Port 0 lets the OS pick a free port. POST requests get a 500 with no body. Any other request
     * gets a gzip body with a session cookie, where a length of 0 means chunked encoding.
     */
    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.add(exchange.getRequestHeaders());
            // The \A delimiter makes next() return the whole stream; an empty body has no token,
            // hence the hasNext check.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            bodies.add(body.hasNext() ? body.next() : "");
            if (exchange.getRequestMethod().equals("POST")) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            exchange.getResponseHeaders().add("Set-Cookie", "sessao=abc; Path=/");
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    /**
     * Sends a GET with "conta=1" as the cookie string and blocks until the callback has set a body
     * or an error.
     */
    private Result get(String url) throws Exception {
        Result result = new Result();
        NetworkHelper.asyncGet(url, "conta=1", result);
        TestBackend.await(() -> result.body != null || result.error != null);
        return result;
    }

    private int cookies() {
        return ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().size();
    }

    @Test
    public void tokenCookiesAndRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseObject.setContext(app);
        // Cleared before init, so the handler that cookies() casts is the one init installed.
        CookieHandler.setDefault(null);
        NetworkHelper.init(app);
        String url = serve();

        Result ok = get(url);
        assertEquals("{\"ok\":true}", ok.body);
        assertEquals(200, ok.getResponseCode());
        // In the first request, the given cookie string is sent as the Cookie header, alongside
        // gzip acceptance and the app's user agent.
        Headers headers = sent.get(0);
        assertEquals("conta=1", headers.getFirst("Cookie"));
        assertEquals("gzip", headers.getFirst("Accept-encoding"));
        assertEquals("Gols/1.0", headers.getFirst("User-agent"));
        // The response's Set-Cookie was stored, so the store holds one cookie.
        assertEquals(1, cookies());

        // First token: nothing persisted yet, so it is new: cookies go, the token is kept.
        NetworkHelper.fetchToken("t1");
        assertEquals(0, cookies());
        String prefs = "com.selvoro.video.player.persistence";
        assertEquals("t1", app.getSharedPreferences(prefs, 0).getString("token", null));
        get(url);
        // The same token again is not new, so the cookie stored by the GET just before survives. A
        // different token clears the store and replaces the saved token.
        NetworkHelper.fetchToken("t1");
        assertEquals(1, cookies());
        NetworkHelper.fetchToken("t2");
        assertEquals(0, cookies());
        assertEquals("t2", app.getSharedPreferences(prefs, 0).getString("token", null));

        Result failed = new Result();
        // The cookie string is null here. The server answers every POST with 500, so onError fires
        // with the code still recorded.
        NetworkHelper.asyncPost(url, null, failed, "{\"a\":1}", "application/json");
        TestBackend.await(() -> failed.error != null);
        assertNull(failed.body);
        assertEquals(500, failed.getResponseCode());
        // This is the third request, after the two GETs.
        Headers post = sent.get(2);
        // The store was emptied by t2, so no Cookie header can come from either the cookie string
        // or the store.
        assertNull(post.getFirst("Cookie"));
        assertEquals("application/json", post.getFirst("Content-Type"));
        assertEquals("{\"a\":1}", bodies.get(2));
        assertNotNull(post.getFirst("User-agent"));
    }
}
