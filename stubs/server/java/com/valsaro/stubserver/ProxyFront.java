package com.valsaro.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The stand-in server's front door as the app's proxy: plain requests are relayed to the HTTP
 * server; CONNECT tunnels (the app's https URLs) are answered with TLS under a certificate made on
 * this machine for the hosts the code names, then relayed the same way. The certificate's trust
 * store is handed to this JVM by StubServer.useAsProxy.
 */
final class ProxyFront {

    private static final String PASSWORD = "stubserver";
    private static File keyStore;
    private static File trustStore;
    private static SSLContext tls;

    private final ServerSocket socket;
    private final int backendPort;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-proxy");
        t.setDaemon(true);
        return t;
    });

    ProxyFront(int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    try {
                        pool.execute(() -> handle(client));
                    } catch (RejectedExecutionException e) {
                        client.close(); // the server stopped as this connection came in
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    private void handle(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String first = readLine(in);
            // Every request goes to the backend port whatever host it names, including the host of
            // a CONNECT line, where a standard HTTP proxy would connect to that host.
            Socket backend = new Socket("127.0.0.1", backendPort);
            if (first.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // the tunnel request's headers
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // Unlike a standard CONNECT tunnel, which passes the client's encrypted bytes
                // through unread, TLS ends here under the certificate from trustStore, so the
                // backend receives plain HTTP.
                SSLSocket secure = (SSLSocket) tls().getSocketFactory().createSocket(client, null, client.getPort(), true);
                secure.setUseClientMode(false);
                pipe(secure.getInputStream(), secure.getOutputStream(), backend, head(readLine(secure.getInputStream())));
            } else {
                pipe(in, client.getOutputStream(), backend, head(first));
            }
        } catch (IOException | RejectedExecutionException e) {
            // the client went away, or the server stopped while it was still connected
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private void pipe(InputStream clientIn, OutputStream clientOut, Socket backend, byte[] head) throws IOException {
        OutputStream backendOut = backend.getOutputStream();
        if (head != null) backendOut.write(head);
        pool.execute(() -> {
            try {
                copy(clientIn, backendOut);
            } catch (IOException ignored) {
                // one side closed
            } finally {
                try {
                    backend.shutdownOutput();
                } catch (IOException ignored) {
                    // closed
                }
            }
        });
        try {
            copy(backend.getInputStream(), clientOut);
        } finally {
            backend.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    /**
     * The request line as the JDK server accepts it: the app sends raw JSON in queries
     * (client_info={"..."}), which the JDK server refuses with 400, so braces and bars are
     * escaped. The connection then closes after one answer, so every request line passes here.
     */
    private static byte[] head(String line) {
        line = line.replace("{", "%7B").replace("}", "%7D").replace("|", "%7C");
        return (line + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One line of the request head, read byte by byte so nothing after it is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return line.toString("ISO-8859-1");
    }

    /** The trust store that holds the certificate of the tunnels (made on first use). */
    static synchronized File trustStore() throws IOException {
        if (trustStore == null) {
            File dir = Files.createTempDirectory("stubserver-tls").toFile();
            keyStore = new File(dir, "server.p12");
            trustStore = new File(dir, "trust.p12");
            File cert = new File(dir, "server.cer");
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub server", "-ext",
                    "SAN=dns:*.example,dns:*.shop.example,dns:*.app.example,dns:*.api.upyun.com,dns:*.oss-cn-hangzhou.aliyuncs.com,dns:localhost",
                    "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
            run(keytool, "-exportcert", "-alias", "stub", "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                    "-file", cert.getPath());
            run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(),
                    "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        }
        return trustStore;
    }

    static String password() {
        return PASSWORD;
    }

    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            trustStore();
            try (InputStream in = new FileInputStream(keyStore)) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(in, PASSWORD.toCharArray());
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, PASSWORD.toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(keys.getKeyManagers(), null, null);
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    private static void run(String... command) throws IOException {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
