/*
 * Performs HTTP GET and POST requests off the main thread with AsyncTask, and keeps a process-wide
 * cookie manager whose store is tied to a persisted token. init must run before fetchToken,
 * because it creates the token store and cookie manager that fetchToken and updateToken use. Each
 * request opens an HttpURLConnection, sets cookie, gzip, content-type and user-agent headers,
 * optionally writes a body, and reads the whole response. The result is then reported on the main
 * thread to a RequestCallback, or to a shared do-nothing callback when none is given.
 */
package com.selvoro.video.player.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import io.clappr.player.base.BaseObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.jetbrains.annotations.NotNull;

import com.selvoro.video.player.util.log.Logger;
import com.selvoro.video.player.persistence.PersistenceStore;
import com.selvoro.video.player.persistence.TokenStore;

public class NetworkHelper {

    /**
     * Null until init runs; updateToken dereferences it, so a fetchToken call before init throws.
     */
    private static CookieManager cookieManager;
    private static TokenStore tokenStore;

    /**
     * Shared by every call that passes a null callback; readResponse writes the status into it, so
     * such concurrent calls overwrite each other's response code.
     */
    private static RequestCallback defaultCallback = new RequestCallback();
    /**
     * Cached after the first successful build; it stays null and is rebuilt on the next call if
     * building failed.
     */
    private static String userAgent;

    /**
     * Builds "label/versionName"; for example, an app labelled Player with version 2.1 gives
     * Player/2.1. Any exception while reading package data is logged and null is returned.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            try {
                Context context = BaseObject.getContext();

                final PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                String name = packageManager.getApplicationLabel(applicationInfo).toString();

                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                String version = packageInfo.versionName;

                if (name != null) {
                    userAgent = name + "/" + version;
                }
                Logger.debug(NetworkHelper.class.getName(), "User-agent: " + userAgent);
            } catch (Exception ex) {
                Logger.error(NetworkHelper.class.getName(), "Error retrieving package data", ex);
            }
        }
        return userAgent;
    }

    /**
     * Wraps a fresh in-memory CookieStore with the token store through CookieStoreAdapter, and
     * accepts cookies only from the server that set them.
     */
    public static void init(final Context context) {
        tokenStore = new PersistenceStore(context);
        CookieStore cookieStore = new CookieManager().getCookieStore();
        CookieStoreAdapter adapter = CookieStoreAdapter.Companion.create(cookieStore, tokenStore);

        cookieManager = new CookieManager(adapter, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        // An existing default handler is left in place, so the connections that use the default
        // handler keep using it rather than this manager.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * The persisted token arrives through the listener; a missing token or one that differs clears
     * all cookies and persists the new token, while an equal token keeps the current cookies.
     */
    public static void fetchToken(@NotNull final String token) {
        tokenStore.load(new TokenStore.LoadListener() {
            @Override public void onLoaded(String persistedValue) {
                Logger.info(NetworkHelper.class.getName(), "Token loaded from persistence");
                // new Token! Remove all cookies and update on persistence.
                if (persistedValue == null || !persistedValue.equals(token)) {
                    updateToken(token);
                }
            }
        });
    }

    /**
     * The cookie value is masked in the log. The task keeps any exception in its own field so
     * onPostExecute, on the main thread, can route it to onError.
     */
    public static void asyncGet(final String url, final String cookie, RequestCallback callback) {
        Logger.debug(NetworkHelper.class.getName(), "asyncGet: " + url + " - " + (cookie != null ? "***" : null));
        final RequestCallback requestCallback = callback != null ? callback : defaultCallback;
        new AsyncTask<Void, Void, String>() {
            private Exception error;

            @Override protected String doInBackground(Void... params) {
                String response = null;
                try {
                    HttpURLConnection connection = openConnection(url);
                    setRequestHeaders(connection, cookie, null);
                    response = readResponse(connection, requestCallback, url, cookie);
                } catch (Exception e) {
                    error = e;
                }
                return response;
            }

            @Override protected void onPostExecute(String response) {
                super.onPostExecute(response);
                notifyResult(error, requestCallback, response);
            }
        }.execute();
    }

    /**
     * The body is sent as its toString encoded in UTF-8, and a null contentType leaves
     * Content-Type unset.
     */
    public static void asyncPost(final String url, final String cookie, RequestCallback callback,
                                 final Object body, final String contentType) {
        Logger.debug(NetworkHelper.class.getName(),
                "asyncPost: " + url + " - " + (cookie != null ? "***" : null) + " - " + body);
        final RequestCallback requestCallback = callback != null ? callback : defaultCallback;
        new AsyncTask<Void, Void, String>() {
            private Exception error;

            @Override protected String doInBackground(Void... params) {
                String response = null;
                try {
                    HttpURLConnection connection = openConnection(url);
                    setRequestHeaders(connection, cookie, contentType);
                    writeBody(connection, body);
                    response = readResponse(connection, requestCallback, url, cookie);
                } catch (Exception ex) {
                    error = ex;
                }
                return response;
            }

            @Override protected void onPostExecute(String response) {
                super.onPostExecute(response);
                notifyResult(error, requestCallback, response);
            }
        }.execute();
    }

    private static String readResponse(HttpURLConnection connection, RequestCallback callback, String url, String cookie)
            throws IOException {
        // Read before getInputStream, which throws for error statuses, so the callback keeps the
        // code even when onError fires.
        // The connection is released whether the response is read or an error status throws.
        try {
            callback.responseCode = connection.getResponseCode();
            callback.responseMessage = connection.getResponseMessage();
            // Retrieving response.
            InputStream stream = connection.getInputStream();
            String response = null;
            if (stream != null) {
                // The request asks for gzip itself, so a body that reports exactly "gzip" encoding
                // is unwrapped here before reading.
                if ("gzip".equals(connection.getContentEncoding())) {
                    stream = new GZIPInputStream(stream);
                }
                // The \A delimiter matches only the start of input, so next() returns the whole
                // stream as one token; an empty body makes hasNext false and the response null.
                Scanner s = new Scanner(stream).useDelimiter("\\A");
                response = s.hasNext() ? s.next() : null;
                s.close();
                Logger.debug(NetworkHelper.class.getName(),
                        "asyncGet: " + url + " - " + (cookie != null ? "***" : null) + " , response: " + response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The error takes precedence; a null response with no error calls neither method, so an empty
     * body ends silently.
     */
    private static void notifyResult(Exception error, RequestCallback callback, String response) {
        if (error != null) {
            callback.onError(error);
        } else if (response != null) {
            callback.onSuccess(response);
        }
    }

    /**
     * setDoOutput(true) runs even when the body is null, which makes HttpURLConnection send POST.
     * A chunk length of 0 selects the default chunk size, so the body length need not be known in
     * advance.
     */
    private static void writeBody(HttpURLConnection connection, Object json) throws IOException {
        connection.setDoOutput(true);
        if (json != null) {
            connection.setChunkedStreamingMode(0);
            OutputStream out = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(json.toString());
            writer.flush();
            writer.close();
            out.close();
        }
    }

    private static void setRequestHeaders(HttpURLConnection connection, String cookie, String contentType) {
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        connection.setRequestProperty("Accept-encoding", "gzip");
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        String ua = NetworkHelper.getUserAgent();
        if (ua != null) {
            connection.setRequestProperty("User-agent", ua);
        }
    }

    /**
     * An unparsable address throws MalformedURLException, and a non-HTTP scheme fails the cast;
     * doInBackground catches both and reports them through onError.
     */
    private static HttpURLConnection openConnection(String url) throws MalformedURLException, IOException {
        URL serverAddress = new URL(url);
        return (HttpURLConnection) serverAddress.openConnection();
    }

    /**
     * Cookies are cleared before the new token is persisted, so requests stop sending cookies tied
     * to the old token.
     */
    private static void updateToken(@NotNull String token) {
        cookieManager.getCookieStore().removeAll();
        Logger.info(NetworkHelper.class.getName(), "All cookies was removed");
        tokenStore.update(token, new TokenStore.UpdateListener() {
            @Override public void onUpdated() {
                Logger.info(NetworkHelper.class.getName(), "Token updated on persistence");
            }
        });
    }

    /**
     * Subclass it and override onSuccess or onError; both run on the main thread from
     * onPostExecute. responseCode is set before the body is read, so it holds error statuses too.
     * If the connection fails before a status arrives, it keeps its previous value, which is 0 for
     * a new callback.
     */
    public static class RequestCallback {
        private int responseCode;
        private String responseMessage;

        public int getResponseCode() {
            return responseCode;
        }

        public void onSuccess(String response) {
        }

        public void onError(Exception e) {
        }
    }

}
