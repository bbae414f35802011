/*
 * Runs HttpFetcher against a JDK HttpServer bound to loopback. One test serves a fixed body and
 * expects the exact bytes back. The other aims at a port that nobody listens on and expects null
 * rather than an exception. Each test builds its own fetcher, and tearDown stops that fetcher's
 * idle-monitor thread and connection manager before it stops the server.
 */
package com.solviren.android.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The map tile fetcher on Apache HttpClient (served, ahead of android-all's clashing copies),
 * against a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpFetcherTest {
    private HttpServer server;
    private HttpFetcher fetcher;

    @After
    public void tearDown() {
        // The fetcher or the server is still null when a test failed before creating it.
        if (fetcher != null) {
            // Interrupting the monitor thread keeps it from outliving the test in the shared JVM.
            fetcher.idleMonitor.interrupt();
            fetcher.connectionManager.shutdown();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void fetchesTheWholeBody() throws Exception {
        final byte[] tile = "tile-bytes-0123456789".getBytes(StandardCharsets.US_ASCII);
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tile", exchange -> {
            // The exact content length lets the client read the body to its end and no further.
            exchange.sendResponseHeaders(200, tile.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(tile);
            }
        });
        server.start();
        fetcher = new HttpFetcher(4, 2);

        byte[] body = fetcher.fetchBytes("http://127.0.0.1:" + server.getAddress().getPort() + "/tile");

        assertArrayEquals(tile, body);
    }

    @Test
    public void failedConnectionGivesNull() throws Exception {
        int port;
        // Binding and then closing the socket gives a loopback port that was just free. With
        // nothing listening there, the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        fetcher = new HttpFetcher(4, 2);

        assertNull(fetcher.fetchBytes("http://127.0.0.1:" + port + "/tile"));
    }
}
