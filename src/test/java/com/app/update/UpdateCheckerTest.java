/*
 * Tests the background update check against a local HTTP server that records each request's query
 * string and answers with an encoded JSON reply. Each test starts the checker on its own thread
 * and waits for it. It then inspects which queries reached the server and what ended up in the
 * shared preferences. Network state is faked through the connectivity manager's shadow, and the
 * stored last-check time decides whether a check is due. One test swaps the server for a bare
 * socket to watch the client close its connection after reading.
 */
package com.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.app.crypto.CaesarCipher;
import com.app.prefs.PrefsHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000; the long literal keeps products
     * with day counts in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HttpServer server;
    /**
     * Query string of each request the handler served, in arrival order; an empty list means the
     * checker never contacted the server.
     */
    private final List<String> queries = new ArrayList<String>();
    /**
     * JSON the handler encodes and sends; a test may replace it before calling check.
     */
    private String reply;
    private Context context;
    /**
     * Set by the checker thread's uncaught-exception handler; stays null when run returns
     * normally.
     */
    private Throwable uncaught;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // getQuery gives the part after '?', so a request to /update?pkg=x records
                // "pkg=x".
                queries.add(exchange.getRequestURI().getQuery());
                // encoded the way Updater decodes it: Base64, then the letter shift undone by -38
                byte[] body = CaesarCipher.shift(Base64.encodeToString(reply.getBytes("UTF-8"), Base64.NO_WRAP), 38)
                        .getBytes("UTF-8");
                // Declaring the exact body length sends the reply with a Content-Length header
                // rather than chunked.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Updater.updateUrl is static, so each setUp points it at this test's server port.
        Updater.updateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update";
        // The default reply carries the three ad settings the first test expects stored.
        reply = "{\"adType\":\"admob-app\",\"adURL\":\"http://ads.example/a\",\"adPubId\":\"pub-123\"}";
        // Checks only go out while online, so each test starts connected.
        network(true);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once and frees its port.
        server.stop(0);
    }

    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the checker is made to see no connection.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private void check() throws Exception {
        Thread t = new Thread(new UpdateChecker(context, "com.example.pkg"));
        // Captures any exception escaping run so a test can assert on it.
        t.setUncaughtExceptionHandler((thread, e) -> uncaught = e);
        t.start();
        // Waits at most 20 s; a hung checker then fails the assertions instead of blocking the
        // test forever.
        t.join(20000);
    }

    private SharedPreferences prefs() {
        return PrefsHelper.getPrefs(context);
    }

    @Test
    public void dueCheckFetchesDecodesAndStoresTheAdSettings() throws Exception {
        // Taken before the check so the stored lastCheckDate can be bounded from below.
        long before = System.currentTimeMillis();
        check();

        // Exactly one request, whose query carries the package name given to the constructor.
        assertEquals("[pkg=com.example.pkg]", queries.toString());
        assertEquals("admob-app", prefs().getString("adType", null));
        assertEquals("http://ads.example/a", prefs().getString("adURL", null));
        assertEquals("pub-123", prefs().getString("adPubId", null));
        assertTrue(prefs().getLong("lastCheckDate", -1) >= before);
    }

    @Test
    public void checksOnlyWhenDueAndOnline() throws Exception {
        // One day short of the interval, so the check is not yet due and no request goes out; with
        // an interval of 7 the last check sits 6 days back.
        long recent = System.currentTimeMillis() - (UpdateChecker.intervalDays - 1) * DAY;
        PrefsHelper.putLong(context, "lastCheckDate", recent);
        check();
        assertTrue(queries.isEmpty());

        // Exactly intervalDays ago counts as due, yet with the network down the checker still
        // sends nothing.
        long due = System.currentTimeMillis() - UpdateChecker.intervalDays * DAY;
        PrefsHelper.putLong(context, "lastCheckDate", due);
        network(false);
        check();
        assertTrue(queries.isEmpty());

        // Due and online: one request, and the stored date moves past the old one.
        network(true);
        check();
        assertEquals(1, queries.size());
        assertTrue(prefs().getLong("lastCheckDate", -1) > due);
    }

    @Test
    public void errorReplyStoresNothing() throws Exception {
        // An error reply with no ad fields still costs a request, but neither the settings nor the
        // check date are saved.
        reply = "{\"errorCode\":3}";
        check();
        assertEquals(1, queries.size());
        assertFalse(prefs().contains("adType"));
        assertFalse(prefs().contains("lastCheckDate"));
    }

    @Test
    public void checkHangsUpOnceTheReplyIsRead() throws Exception {
        // A bare socket listener on loopback, backlog 1, replaces the HTTP server so the test can
        // see the connection itself.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Updater.updateUrl = "http://127.0.0.1:" + listener.getLocalPort() + "/update";
            // Not joined: the checker blocks on its reply until this thread writes one.
            new Thread(new UpdateChecker(context, "com.example.pkg")).start();
            try (Socket socket = listener.accept()) {
                socket.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                // Reads the request headers up to the blank line that ends them.
                while (!in.readLine().isEmpty()) {
                }
                // A two-byte body that is not a valid encoded reply; what matters is that the
                // client reads it and then closes.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nno".getBytes("UTF-8"));
                // read returns -1 only once the checker has closed its side; otherwise the 10 s
                // timeout throws.
                assertEquals(-1, in.read());
            }
        }
    }

    @Test
    public void unreachableServerThrowsNothingAndStoresNothing() throws Exception {
        // With the server stopped, the connection is refused.
        server.stop(0);
        check();
        // The failure must be handled inside run: nothing escapes the thread.
        assertNull(uncaught);
        // None of the four keys a successful check writes may exist.
        for (String key : new String[] {"adType", "adURL", "adPubId", "lastCheckDate"}) {
            assertFalse(key, prefs().contains(key));
        }
    }
}
