package stubs.online;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the Wikipedia page host, on a loopback port: GET /wiki/Title_With_Underscores
 * answers a plain HTML page for each article of wiki.tsv (the titles the Wikipedia place search
 * hands out), 404 for any other path. A test points the article URL's host at getUrl().
 */
public final class WikiPages {

    private final HttpServer server;
    private final GeoData data = new GeoData(OnlineServer.dataDir());

    private WikiPages() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static WikiPages start() throws IOException {
        WikiPages pages = new WikiPages();
        pages.server.start();
        return pages;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        if (path.startsWith("/wiki/")) {
            String title = path.substring("/wiki/".length()).replace('_', ' ');
            for (Map<String, String> row : data.table("wiki")) {
                if (row.get("title").equals(title)) {
                    body = ("<html><head><title>" + title + "</title></head><body><h1>" + title
                            + "</h1><p>" + row.get("lat") + ", " + row.get("lon") + "</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }
}
