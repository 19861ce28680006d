package stubs.social;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, on a loopback port, for the social networks' HTTP APIs the check-in screens call
 * (sign-in services that can't be reached here). Foursquare v2: venues/search (near ll, or the
 * map layer's browse box sw/ne), explore, trending,
 * venues/{id}, checkins/add (needs an oauth_token; answers the check-in with its venue's counts and the
 * message and mayorship notifications worked out from the check-ins kept). Facebook Graph: search?type=place, {place id}, me/feed
 * (POST, needs an access_token), me/friends, oauth/access_token (hands the same token back).
 * Twitter: the OAuth request_token / access_token steps twitter4j takes.
 * Venues are the places of stubs/server/data/online/pois.tsv, nearest first within the asked
 * radius (default 1000 m); check-ins are kept in memory for the test to read. Foursquare and
 * Facebook tokens are not issued here: a test puts its own in the app's prefs. {@link #redirect}
 * points the API hosts the app names (https) at this server for the test's JVM.
 */
public final class SocialServer {
    /** One received check-in: network ("foursquare"/"facebook"), venue id, message, token. */
    public static final class Checkin {
        public final String network, venueId, message, token;

        Checkin(String network, String venueId, String message, String token) {
            this.network = network;
            this.venueId = venueId;
            this.message = message;
            this.token = token;
        }
    }

    private static volatile SocialServer current;
    private final HttpServer server;
    private final List<Map<String, String>> venues = new ArrayList<>();
    public final List<Checkin> checkins = Collections.synchronizedList(new ArrayList<Checkin>());

    public SocialServer() throws IOException {
        File base = new File(System.getProperty("basedir", System.getProperty("user.dir")));
        List<String> lines = Files.readAllLines(new File(base, "stubs/server/data/online/pois.tsv").toPath(),
                StandardCharsets.UTF_8);
        String[] head = lines.get(0).split("\t");
        for (int i = 1; i < lines.size(); i++) {
            String[] cells = lines.get(i).split("\t", -1);
            Map<String, String> row = new HashMap<>();
            for (int c = 0; c < head.length && c < cells.length; c++) {
                row.put(head[c], cells[c]);
            }
            row.put("id", "v" + i);
            venues.add(row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public int start() {
        server.start();
        current = this;
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (current == this) {
            current = null;
        }
    }

    /**
     * Sends https requests for the Foursquare API and the Graph API of this JVM to the running
     * stand-in (set once; other hosts go their usual way).
     */
    public static synchronized void redirect() {
        if (redirected) {
            return;
        }
        redirected = true;
        // made before the factory: URLs read against it keep the JVM's own https handler
        URL usual;
        try {
            usual = new URL("https://localhost/");
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                SocialServer s = current;
                String host = u.getHost();
                String prefix = "graph.facebook.com".equals(host) ? "/graph"
                        : "api.twitter.com".equals(host) ? "/twitter" : "api.foursquare.com".equals(host) ? "" : null;
                if (prefix == null) {
                    return new URL(usual, u.toExternalForm()).openConnection();
                }
                if (s == null) {
                    // Tests reach no outside host.
                    throw new IOException("no route to " + host + " in tests");
                }
                return new URL("http", "127.0.0.1", s.server.getAddress().getPort(), prefix + u.getFile())
                        .openConnection();
            }
        });
    }

    private static boolean redirected;

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        read(q, ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                body.write(buf, 0, n);
            }
            read(q, body.toString("UTF-8"));
        }
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String reply;
        try {
            if (path.startsWith("/twitter/oauth/")) {
                reply = twitter(path.substring("/twitter/oauth/".length()), ex.getRequestHeaders().getFirst("Authorization"));
            } else if (path.startsWith("/graph/")) {
                reply = graph(path.substring("/graph/".length()), q);
            } else if (path.startsWith("/v2/")) {
                reply = foursquare(path.substring("/v2/".length()), q);
            } else {
                status = 404;
                reply = "{}";
            }
        } catch (SecurityException denied) {
            status = 401;
            reply = "{\"meta\":{\"code\":401},\"error\":{\"type\":\"OAuthException\",\"message\":\"no token\"}}";
        } catch (JSONException | RuntimeException bad) {
            status = 400;
            reply = "{\"meta\":{\"code\":400}}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String foursquare(String path, Map<String, String> q) throws JSONException {
        JSONObject response = new JSONObject();
        if (path.equals("checkins/add")) {
            String token = q.get("oauth_token");
            if (token == null || token.isEmpty()) {
                throw new SecurityException();
            }
            Map<String, String> venue = byId(q.get("venueId"));
            checkins.add(new Checkin("foursquare", q.get("venueId"), q.get("shout"), token));
            // the venue's check-ins by user: this user's count, its stats, and the mayor (most check-ins)
            Map<String, Integer> users = new HashMap<>();
            synchronized (checkins) {
                for (Checkin c : checkins) {
                    if (c.network.equals("foursquare") && c.venueId.equals(q.get("venueId"))) {
                        users.merge(c.token, 1, Integer::sum);
                    }
                }
            }
            int mine = users.get(token), total = 0;
            for (int n : users.values()) {
                total += n;
            }
            String name = venue == null ? q.get("venueId") : venue.get("name");
            JSONObject mayorship = new JSONObject().put("checkins", mine).put("message", "You're the mayor of " + name + "!");
            if (mine < Collections.max(users.values())) {
                mayorship.put("user", new JSONObject().put("id", "u" + users.size())).put("message", "Someone else is the mayor of " + name + ".");
            }
            JSONObject checkin = new JSONObject().put("id", "c" + checkins.size()).put("shout", q.get("shout"))
                    .put("venue", venue == null ? null : venue(venue).put("stats",
                            new JSONObject().put("checkinsCount", total).put("usersCount", users.size())));
            response.put("checkin", checkin);
            return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("notifications", new JSONArray()
                    .put(new JSONObject().put("type", "message").put("item", new JSONObject().put("message",
                            "OK! We've got you @ " + name + ". You've been here " + mine + (mine == 1 ? " time." : " times."))))
                    .put(new JSONObject().put("type", "mayorship").put("item", mayorship))).put("response", response).toString();
        } else if (path.startsWith("venues/") && byId(path.substring("venues/".length())) != null) {
            response.put("venue", venue(byId(path.substring("venues/".length()))));
        } else {
            List<Map<String, String>> near = q.containsKey("ne") ? inBox(q.get("sw"), q.get("ne"))
                    : near(q.get("ll"), q.get("radius"), q.get("query"));
            JSONArray list = new JSONArray();
            for (Map<String, String> v : near) {
                list.put(path.equals("venues/explore") ? new JSONObject().put("venue", venue(v)) : venue(v));
            }
            if (path.equals("venues/explore")) {
                response.put("groups", new JSONArray().put(new JSONObject().put("items", list)));
            } else {
                response.put("venues", list);
            }
        }
        return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("response", response).toString();
    }

    /**
     * Twitter's OAuth 1.0a steps: request_token answers a request token for the callback;
     * access_token trades it (with the verifier) for an access token of the same user.
     */
    private String twitter(String step, String authorization) {
        if (authorization == null || !authorization.startsWith("OAuth ")) {
            throw new SecurityException();
        }
        if (step.equals("request_token")) {
            String token = "rt" + (++twitterTokens);
            return "oauth_token=" + token + "&oauth_token_secret=" + token + "s&oauth_callback_confirmed=true";
        }
        if (step.equals("access_token")) {
            String token = "at" + (++twitterTokens);
            return "oauth_token=" + token + "&oauth_token_secret=" + token + "s&user_id=1&screen_name=tester";
        }
        throw new IllegalArgumentException(step);
    }

    private int twitterTokens;

    private String graph(String path, Map<String, String> q) throws JSONException {
        String token = q.get("access_token");
        if (path.equals("oauth/access_token")) {
            return "access_token=" + q.get("fb_exchange_token");
        }
        if (token == null || token.isEmpty()) {
            throw new SecurityException();
        }
        if (path.equals("me/feed")) {
            checkins.add(new Checkin("facebook", q.get("place"), q.get("message"), token));
            return new JSONObject().put("id", "p" + checkins.size()).toString();
        }
        if (byId(path) != null) {
            return place(byId(path)).toString();
        }
        JSONArray data = new JSONArray();
        if (path.equals("search")) {
            for (Map<String, String> v : near(q.get("center"), q.get("distance"), q.get("q"))) {
                data.put(place(v));
            }
        }
        return new JSONObject().put("data", data).toString();
    }

    /** A venue as a Graph place. */
    private static JSONObject place(Map<String, String> v) throws JSONException {
        return new JSONObject().put("id", v.get("id")).put("name", v.get("name"))
                .put("category", v.get("category")).put("phone", v.get("phone"))
                .put("location", new JSONObject().put("street", v.get("address")).put("city", v.get("city"))
                        .put("state", v.get("state")).put("zip", v.get("zip")).put("country", v.get("country"))
                        .put("latitude", v.get("lat")).put("longitude", v.get("lon")));
    }

    private Map<String, String> byId(String id) {
        for (Map<String, String> v : venues) {
            if (v.get("id").equals(id)) {
                return v;
            }
        }
        return null;
    }

    private List<Map<String, String>> near(String ll, String radius, String query) {
        String[] at = ll.split(",");
        final double lat = Double.parseDouble(at[0]);
        final double lon = Double.parseDouble(at[1]);
        double limit = radius == null ? 1000 : Double.parseDouble(radius);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> v : venues) {
            boolean named = query == null || (v.get("name") + " " + v.get("category")).toLowerCase()
                    .contains(query.toLowerCase());
            if (named && meters(lat, lon, v) <= limit) {
                found.add(v);
            }
        }
        found.sort((a, b) -> Double.compare(meters(lat, lon, a), meters(lat, lon, b)));
        return found;
    }

    /** Foursquare's browse search: the venues inside the box of its sw and ne corners ("lat,lng"). */
    private List<Map<String, String>> inBox(String sw, String ne) {
        String[] a = sw.split(","), b = ne.split(",");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> v : venues) {
            double lat = Double.parseDouble(v.get("lat")), lon = Double.parseDouble(v.get("lon"));
            if (lat >= Double.parseDouble(a[0]) && lat <= Double.parseDouble(b[0])
                    && lon >= Double.parseDouble(a[1]) && lon <= Double.parseDouble(b[1])) {
                found.add(v);
            }
        }
        return found;
    }

    private static double meters(double lat, double lon, Map<String, String> v) {
        double dLat = Math.toRadians(Double.parseDouble(v.get("lat")) - lat);
        double dLon = Math.toRadians(Double.parseDouble(v.get("lon")) - lon) * Math.cos(Math.toRadians(lat));
        return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
    }

    private static JSONObject venue(Map<String, String> v) throws JSONException {
        return new JSONObject().put("id", v.get("id")).put("name", v.get("name"))
                .put("location", new JSONObject().put("lat", v.get("lat")).put("lng", v.get("lon"))
                        .put("address", v.get("address")).put("city", v.get("city")).put("state", v.get("state"))
                        .put("country", v.get("country")).put("postalCode", v.get("zip")))
                .put("contact", new JSONObject().put("phone", v.get("phone")).put("formattedPhone", v.get("phone")))
                .put("categories", new JSONArray().put(new JSONObject().put("primary", true).put("name", v.get("category"))))
                .put("stats", new JSONObject().put("checkinsCount", 0).put("usersCount", 0));
    }

    private static void read(Map<String, String> into, String query) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
