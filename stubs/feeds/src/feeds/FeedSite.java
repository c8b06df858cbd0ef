/*
 * Stand-in for the feed site http://feeds.example, which can't be reached here: it serves the files in
 * stubs/feeds/site by the request's path and counts every request; updateviews.php?id=N answers with the
 * number of taps reported for that id. Starting it points the JVM's HTTP proxy at it, so the app's own
 * URLs reach it unchanged.
 */
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedSite {
    private static final File ROOT = new File("stubs/feeds/site");
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    private FeedSite() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static FeedSite start() throws IOException {
        return new FeedSite();
    }

    /** How often a path (with its query, if any) was asked for. */
    public int requests(String pathAndQuery) {
        return requests.getOrDefault(pathAndQuery, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int count = requests.merge(query == null ? path : path + "?" + query, 1, Integer::sum);
        File file = new File(ROOT, path);
        byte[] body;
        if (path.equals("/updateviews.php")) {
            body = String.valueOf(count).getBytes(StandardCharsets.UTF_8);
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
