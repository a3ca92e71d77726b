/*
 * Tests HttpUtil and JsonParser against a small HTTP server that runs on a background thread for
 * each test. The server reads each request's head and, using Content-Length, its body, then
 * records the text in pedidos. It answers with the next response the test queued in respostas, or
 * with a 500 if none is queued. Each test first queues the responses it needs, then calls the
 * client. It checks the returned text and the recorded requests. pedidos and respostas are
 * concurrent collections because the server thread and the test thread both touch them.
 */
package br.com.alsavel.android.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.avc.vo.AvcVO;
import br.com.alsavel.android.commons.json.JsonParseException;
import br.com.alsavel.android.commons.json.JsonParser;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private static final String JSON = "application/json";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each recorded request is the head lines joined by '\n', followed directly by the body.
     */
    private final List<String> pedidos = new CopyOnWriteArrayList<>();
    /**
     * Responses are used in the order queued. When the queue is empty, poll gives null and the
     * server falls back to a 500.
     */
    private final Queue<byte[]> respostas = new ConcurrentLinkedQueue<>();
    private ServerSocket servidor;
    private String url;

    /** Plain HTTP server: records each request (head and body) and answers the queued responses, else 500. */
    @Before
    public void iniciar() throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
        // The real port is then read back for the URL.
        servidor = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The path and query are part of the URL, so they also shape the cache file name that the
        // first test rebuilds.
        url = "http://127.0.0.1:" + servidor.getLocalPort() + "/avc?v=1";
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = servidor.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                    StringBuilder pedido = new StringBuilder();
                    int tamanho = 0;
                    // readLine drops the CRLF, so the loop ends at the blank line that closes the
                    // head. Each header is stored with '\n' in its place.
                    for (String l; !(l = in.readLine()).isEmpty(); pedido.append(l).append('\n')) {
                        if (l.toLowerCase().startsWith("content-length:")) {
                            // Index 15 is the length of "content-length:", so the rest is the
                            // number. For example, "Content-Length: 9" gives 9.
                            tamanho = Integer.parseInt(l.substring(15).trim());
                        }
                    }
                    char[] corpo = new char[tamanho];
                    // The stream is read as ISO-8859-1, which maps each byte to one char, so the
                    // char count equals the declared byte count. The loop repeats until all of it
                    // is read.
                    for (int n = 0; n < tamanho; n += in.read(corpo, n, tamanho - n)) { }
                    // The body follows the head's last '\n' with nothing between them, so the form
                    // body "token=abc" makes the record end in "\ntoken=abc".
                    pedidos.add(pedido.append(corpo).toString());
                    byte[] r = respostas.poll();
                    s.getOutputStream().write(r != null ? r : resposta(500, JSON, "", false));
                } catch (Exception e) {
                    // Any exception ends the thread. This includes the one accept throws once
                    // parar closes the socket.
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests finish.
        t.setDaemon(true);
        t.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void parar() throws Exception {
        // Closing the socket unblocks accept with an exception, which stops this test's server
        // thread.
        servidor.close();
    }

    /**
     * Builds a raw HTTP/1.1 response whose Content-Length is the size of the body as sent. An
     * uncompressed "{}" gives 2, while a gzip body counts its compressed bytes. "Connection:
     * close" fits the one-request-per-connection server loop.
     */
    private static byte[] resposta(int status, String tipo, String corpo, boolean gzip) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (gzip) {
            // Closing the gzip stream writes its trailer, so b.size() and the copied bytes cover
            // the complete compressed data.
            try (GZIPOutputStream g = new GZIPOutputStream(b)) {
                g.write(corpo.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            b.write(corpo.getBytes(StandardCharsets.UTF_8));
        }
        String cabecalho = "HTTP/1.1 " + status + " X\r\nContent-Type: " + tipo + "\r\n" + (gzip ? "Content-Encoding: gzip\r\n" : "")
                + "Content-Length: " + b.size() + "\r\nConnection: close\r\n\r\n";
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(cabecalho.getBytes(StandardCharsets.ISO_8859_1));
        b.writeTo(r);
        return r.toByteArray();
    }

    @Test
    public void doGetTentaDeNovoEServeDoCacheAteExpirar() throws Exception {
        String cache = app.getCacheDir().getPath();
        respostas.add(resposta(500, JSON, "{}", false));
        respostas.add(resposta(200, "application/json; charset=utf-8", "{}", false));
        respostas.add(resposta(200, JSON, "{\"nome\":\n \"2.0\"}", false));
        // Three requests are expected: doGet asked again after the 500 and after the 200 carrying
        // "{}". The returned text lacks the newline and space of the served body.
        assertEquals("{\"nome\":\"2.0\"}", HttpUtil.doGet(null, app, url, cache, 60000, ConnectivityHelper.NO_CONNECTIVITY_ERROR_FEEDBACK));
        assertEquals(3, pedidos.size());

        // A second call within the 60000 ms age adds no request, so it was answered from the
        // cache.
        assertEquals("{\"nome\":\"2.0\"}", HttpUtil.doGet(null, app, url, cache, 60000, ConnectivityHelper.NO_CONNECTIVITY_ERROR_FEEDBACK));
        assertEquals(3, pedidos.size());

        File arquivo = new File(cache, url.replaceAll("[/:?&=]", "-"));
        // Back-dating the file by 61 s puts it past the 60000 ms limit, so the next call must
        // reach the server.
        assertTrue(arquivo.setLastModified(System.currentTimeMillis() - 61000));
        respostas.add(resposta(200, JSON, "{\"nome\":\"2.1\"}", false));
        AvcVO vo = (AvcVO) JsonParser.parseUrl(null, app, url, AvcVO.class, cache, 60000, ConnectivityHelper.NO_CONNECTIVITY_ERROR_FEEDBACK);
        assertEquals("2.1", vo.getNome());
        assertEquals(4, pedidos.size());

        respostas.add(resposta(200, JSON, "{\"nome\":\"2.2\"}", false));
        // With these arguments the call still reaches the server, which makes the fifth request.
        assertEquals("2.2", ((AvcVO) JsonParser.parseUrl(null, app, url, AvcVO.class, cache, Long.MIN_VALUE, -1)).getNome());
        assertEquals(5, pedidos.size());
        try {
            // Truncated JSON must raise JsonParseException rather than return a partial object.
            JsonParser.parseString("{\"nome\":", AvcVO.class);
            fail();
        } catch (JsonParseException esperado) {
        }
    }

    @Test
    public void doPostPedeGzipEMostraErroAposUltimaTentativa() throws Exception {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("token", "abc"));
        // The body is served gzip-compressed, and doPost is expected to return the decompressed
        // text.
        respostas.add(resposta(200, JSON, "{\"arn\":\"x\"}", true));
        assertEquals("{\"arn\":\"x\"}", HttpUtil.doPost(null, app, url, params, null, 0, ConnectivityHelper.NO_CONNECTIVITY_ERROR_FEEDBACK));
        assertTrue(pedidos.get(0), pedidos.get(0).startsWith("POST /avc?v=1 "));
        assertTrue(pedidos.get(0).contains("Accept-Encoding: gzip\n"));
        assertTrue(pedidos.get(0).endsWith("\ntoken=abc"));

        // Nothing is queued, so every attempt gets a 500 and doPost returns null.
        assertNull(HttpUtil.doPost(null, app, url, params, null, 0, ConnectivityHelper.SHOW_CONNECTIVITY_ERROR_SCREEN));
        // The request count is one from the first call plus one for each configured attempt of the
        // failing call.
        assertEquals(1 + app.getResources().getInteger(R.integer.max_tentativas), pedidos.size());
        // Showing the error screen starts SemConexaoActivity, with the generic error text as its
        // "mensagem" extra.
        Intent tela = shadowOf(app).getNextStartedActivity();
        assertEquals(SemConexaoActivity.class.getName(), tela.getComponent().getClassName());
        assertEquals(app.getString(R.string.commons_erro_generico), tela.getStringExtra("mensagem"));
    }
}
