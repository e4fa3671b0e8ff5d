package com.baidu.travel.walkthrough;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts stubs/server/StubServer.java once per test JVM on a free loopback port and points the
 * JVM's http proxy at it, as a run of the app does.
 */
public final class TestServer {

    private static Process process;

    public static synchronized void start() throws Exception {
        // process stays set after the first call, so later calls in the same JVM reuse the one
        // server.
        if (process == null) {
            int port;
            // Port 0 picks a free port. The socket is closed before the server binds it, so
            // another process could take the port in between.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // This runs the single-file source with the launcher of the running JVM. inheritIO
            // puts the server's output in the test log.
            process = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(port))
                    .inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Waits up to 200 × 100 ms (20 s) for the server to accept connections. If it never
            // does, the proxy is set anyway.
            for (int i = 0; i < 200 && !listening(port); i++) {
                Thread.sleep(100);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
