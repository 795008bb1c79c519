/*
 * Stand-in for the tracking collector server (https://collect.tracking.example/info), which can't be
 * had here. It is reached as an HTTPS proxy: each CONNECT is tunnelled to its own HTTPS server, which
 * uses the key that the javax.net.ssl.keyStore setting names (the build writes target/collector.p12).
 * It takes each POST to /info, keeps and prints the form fields and answers 200 "ok".
 * Run it with: java -Djavax.net.ssl.keyStore=target/collector.p12 -Djavax.net.ssl.keyStorePassword=collector
 * -cp target/classes collector.Collector [port], then point the app at it with
 * -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>, trusting the same file as javax.net.ssl.trustStore.
 */
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * Two sockets work together: the proxy socket on the given port feeds acceptTunnels, and a pair of
 * daemon threads pipes each tunnel into the HTTPS server on a free loopback port, whose handler
 * appends to posts. stop closes the proxy first, so the blocked accept throws, the exception is
 * caught and the isClosed check ends the loop; then it stops the server.
 */
public class Collector {
    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
    private final HttpsServer server;
    private final ServerSocket proxy;

    public Collector(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext("/info", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::acceptTunnels);
    }

    public int getPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
    }

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                for (int c; head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1; ) {
                    head.append((char) c);
                }
                if (!head.toString().startsWith("CONNECT ")) {
                    client.getOutputStream().write("HTTP/1.1 405 CONNECT only\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    client.close();
                    continue;
                }
                // The host named in the CONNECT line is never read: every tunnel reaches this
                // local server, whatever host the client asked for.
                Socket tls = new Socket("127.0.0.1", server.getAddress().getPort());
                InputStream fromTls = tls.getInputStream();
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                daemon(() -> pipe(in, tls));
                daemon(() -> pipe(fromTls, client));
            } catch (IOException e) {
                // closed by stop(), or a client that went away
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try (Socket closing = to) {
            from.transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "collector");
        thread.setDaemon(true);
        thread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "POST only");
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        posts.add(fields);
        System.out.println("collector got " + exchange.getRequestURI() + " " + fields);
        reply(exchange, 200, "ok");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Collector collector = new Collector(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("collector listening on 127.0.0.1:" + collector.getPort() + " /info");
    }
}
