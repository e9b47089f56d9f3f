// Stands in for the analytics collector (the service is not run here): a loopback HTTP server
// that keeps and prints every POST body. Run: java -cp target/classes standin.Collector 8090
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds to the loopback address and starts serving as soon as it is constructed, so start returns
 * a running server; every request, POST or not, gets status 200 with body "ok", and bodies returns
 * a copy taken under the list's lock.
 */
public class Collector {
    private final HttpServer server;
    private final List<String> bodies = new ArrayList<String>();

    private Collector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Collector start(int port) throws IOException {
        return new Collector(port);
    }

    private void handle(HttpExchange ex) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (bodies) {
                bodies.add(body);
            }
            System.out.println("POST " + ex.getRequestURI() + ": " + body);
        }
        byte[] out = "ok".getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public List<String> bodies() {
        synchronized (bodies) {
            return new ArrayList<String>(bodies);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Collector c = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Collector: keeping POST bodies on http://127.0.0.1:" + c.port() + "/");
    }
}
