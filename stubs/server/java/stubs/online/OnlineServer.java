package stubs.online;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's online service, on a loopback port. It speaks the framing the app's
 * garminonline query classes write: header "protocol: cld" (tab-separated key=value lines),
 * "protocol: proto" (com.garmin.mapdata Request/ResponseReader), "protocol: raw" (authentication,
 * junction views, diagnostics) and block downloads (voice). Answers are computed from the data
 * files in stubs/server/data/online (or the directory in system property online.data).
 * <p>
 * Licence check: authentication always refuses (HTTP 403, authstatus "Refused", no key) and
 * purchases answer unpaid. Queries carrying a key listed in revoked_keys.txt, or no key, get
 * transaction status 15 (key refused).
 * <p>
 * Start on its own: {@code java -cp <test classes> stubs.online.OnlineServer [port]}; it prints
 * the URL to put in the app's preference obn_server.
 */
public final class OnlineServer implements HttpHandler {

    private final HttpServer server;
    final GeoData data;
    private final CldService cld;
    private final RawService raw;
    private final ProtoService proto;

    public OnlineServer(int port) throws IOException {
        data = new GeoData(dataDir());
        cld = new CldService(data);
        raw = new RawService(data);
        proto = new ProtoService(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    static File dataDir() {
        String dir = System.getProperty("online.data");
        if (dir == null) {
            File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
            dir = new File(base, "stubs/server/data/online").getPath();
        }
        return new File(dir);
    }

    /** Starts a server on a free loopback port. */
    public static OnlineServer start() throws IOException {
        OnlineServer s = new OnlineServer(0);
        s.server.start();
        return s;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Publishes a HUD firmware release for a part number (e.g. "006-B1628-00"): devices reporting an
     * older "major.minor" are told to download it from url and check it against md5.
     */
    public void publishFirmware(String part, String version, String url, String md5) {
        proto.publishFirmware(part, version, url, md5);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OnlineServer s = new OnlineServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.server.start();
        System.out.println("online service stand-in: " + s.getUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            String path = ex.getRequestURI().getPath();
            String protocol = ex.getRequestHeaders().getFirst("protocol");
            String key = ex.getRequestHeaders().getFirst("txnKey");
            if (path.startsWith("/garage/")) {
                reply = raw.garageFile(path.substring("/garage/".length()));
            } else if ("cld".equals(protocol)) {
                reply = cld.handle(new String(body, StandardCharsets.UTF_8), key, getUrl());
            } else if ("proto".equals(protocol)) {
                reply = proto.handle(body, key);
            } else if ("raw".equals(protocol)) {
                reply = raw.handleRaw(ex.getRequestHeaders(), body, key);
            } else {
                reply = raw.handleBlocks(new String(body, StandardCharsets.UTF_8), key);
            }
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One HTTP answer: status, headers, body. */
    static final class Reply {
        final int code;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Reply(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
