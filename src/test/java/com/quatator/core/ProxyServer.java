/*
 * A test HTTP proxy. It starts a JDK HttpServer on a free loopback port and points the JVM-wide
 * http.proxyHost and http.proxyPort properties at it, so plain-HTTP URL connections go through it.
 * Each request is logged, and every reply is 200 with the same fixed bytes. close() clears the
 * properties and stops the server, so the class belongs in try-with-resources. waitFor lets a test
 * pump the Robolectric main looper while a request from another thread arrives.
 */
package com.quatator.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Local server reached as the HTTP proxy: it records each absolute-URI request and answers one body. */
public final class ProxyServer implements AutoCloseable {
    /** "METHOD absolute-uri token=... body" of each request. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ProxyServer(byte[] answer) throws IOException {
        // Port 0 lets the system choose a free port, which is read back when the proxy properties
        // are set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context receives every path. For a request sent through a proxy, getRequestURI
        // holds the absolute URL.
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " token="
                    + ex.getRequestHeaders().getFirst("token") + " " + body);
            // With an empty answer, length 0 makes HttpServer use chunked encoding, and closing
            // the stream ends the empty body.
            ex.sendResponseHeaders(200, answer.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop idles the looper, tests the condition, then sleeps 10 ms, until 10 s have
        // passed. A condition that never holds returns false rather than throwing.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    @Override
    public void close() {
        // Clearing the properties sends later connections direct again instead of to a port that
        // is about to close.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
