package stubs.sharing;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the location-sharing service (the server behind com.briroto.android), on a
 * loopback port. It serves the REST paths the SDK's requests build: account create/login (an
 * oauth token), users/self (+ update, echo, register_device, avatar), tickets (create, update,
 * location posts, visibility, diagnostics), invites and their views, groups with their events and
 * invite codes, batch, and the message of the day. Users, tickets, invites and groups live in
 * memory; every answer is computed from them, in the envelope the client parses:
 * {"result":"ok"|"error", "error", "error_detail", "time"}.
 * <p>
 * The SDK puts "api." (and "motd.api." for the message of the day) in front of the server name: any
 * Host header is accepted here, so the test's own setting points the client's server at
 * 127.0.0.1:port (a host that resolves to loopback). Only the API keys given to the constructor
 * are accepted.
 * <p>
 * {@link #startHttps} serves the same answers over https as well (the engine switches to https once
 * it holds a group): a self-signed certificate for the given host and its subdomains, made by
 * keytool into a temporary keystore and trusted by this JVM while the stand-in runs, and a small
 * forwarder that answers the https proxy's CONNECT by piping the bytes to the https port (the
 * JDK's HttpServer has no CONNECT).
 * <p>
 * Start on its own: {@code java -cp <test classes> stubs.sharing.SharingServer KEY [port]}.
 */
public final class SharingServer
{
    public static final long TOKEN_LIFETIME = 3600000L;
    public static final long MAX_TICKET_DURATION = 14400000L;

    final List<String> apiKeys = new ArrayList<String>();
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> tokens = new LinkedHashMap<String, User>();
    final Map<String, Ticket> tickets = new LinkedHashMap<String, Ticket>();
    final Map<String, Invite> invites = new LinkedHashMap<String, Invite>();
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /** Message of the day, null for none; set by the test or the start. */
    public volatile String motdTitle;
    public volatile String motdBody;
    private HttpServer server;
    private HttpsServer httpsServer;
    private ServerSocket forwarder;
    private SSLContext trustBefore;
    private SSLSocketFactory factoryBefore;
    private int next = 1;

    static final class User
    {
        String id, password, name, device, avatarUrl;
        byte[] avatar;
        long created;
        final List<String> devices = new ArrayList<String>();
        final List<String> diagnostics = new ArrayList<String>();
    }

    static final class Ticket
    {
        String id, ownerId, message, destName;
        double destLat, destLng;
        boolean hasDest, visible = true;
        long start, end;
        final List<double[]> points = new ArrayList<double[]>();
        final List<String> inviteCodes = new ArrayList<String>();
        final List<String> diagnostics = new ArrayList<String>();
    }

    static final class Invite
    {
        String code, ticketId, groupId, type, address, status = "sent";
        int viewers;
        long lastView;
    }

    static final class Group
    {
        String id, name, ownerId;
        final List<String> members = new ArrayList<String>();
        final List<String> events = new ArrayList<String>();
    }

    public SharingServer(String... keys)
    {
        for (String key : keys)
        {
            apiKeys.add(key);
        }
    }

    public synchronized int start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange));
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * Starts the https listener with a new self-signed certificate for {@code host} and
     * {@code *.host}, makes this JVM trust it, and returns the port of the CONNECT forwarder (the
     * value for https.proxyPort).
     */
    public synchronized int startHttps(String host) throws Exception
    {
        File dir = Files.createTempDirectory("sharing-tls").toFile();
        File store = new File(dir, "server.p12");
        char[] pass = "changeit".toCharArray();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + host, "-ext", "SAN=dns:" + host + ",dns:*." + host + ",dns:*.api." + host, "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        byte[] log = readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0)
        {
            throw new IOException("keytool: " + new String(log, StandardCharsets.UTF_8));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store))
        {
            keys.load(in, pass);
        }
        store.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext serverSide = SSLContext.getInstance("TLS");
        serverSide.init(kmf.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("sharing", keys.getCertificate("server"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clientSide = SSLContext.getInstance("TLS");
        clientSide.init(null, tmf.getTrustManagers(), null);
        trustBefore = SSLContext.getDefault();
        factoryBefore = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext.setDefault(clientSide);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientSide.getSocketFactory());

        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(serverSide));
        httpsServer.createContext("/", exchange -> handle(exchange));
        httpsServer.start();
        int target = httpsServer.getAddress().getPort();
        forwarder = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        ServerSocket listener = forwarder;
        Thread accept = new Thread(() -> {
            try
            {
                while (true)
                {
                    Socket client = listener.accept();
                    new Thread(() -> tunnel(client, target)).start();
                }
            }
            catch (IOException closed)
            {
            }
        }, "sharing-connect");
        accept.setDaemon(true);
        accept.start();
        return forwarder.getLocalPort();
    }

    /** Reads the proxy request's head (CONNECT host:port), answers 200 and pipes both ways. */
    private static void tunnel(Socket client, int target)
    {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), target))
        {
            InputStream in = c.getInputStream();
            for (int b, ends = 0; ends < 4 && (b = in.read()) >= 0; )
            {
                ends = (b == '\r' || b == '\n') ? ends + 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> {
                try
                {
                    s.getInputStream().transferTo(c.getOutputStream());
                    c.shutdownOutput();
                }
                catch (IOException e)
                {
                }
            });
            back.setDaemon(true);
            back.start();
            in.transferTo(s.getOutputStream());
            s.shutdownOutput();
            back.join();
        }
        catch (IOException | InterruptedException e)
        {
        }
    }

    public void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
        if (httpsServer != null)
        {
            httpsServer.stop(0);
            httpsServer = null;
            try
            {
                forwarder.close();
            }
            catch (IOException e)
            {
            }
            SSLContext.setDefault(trustBefore);
            HttpsURLConnection.setDefaultSSLSocketFactory(factoryBefore);
        }
    }

    public static void main(String[] args) throws IOException
    {
        SharingServer s = new SharingServer(args.length > 0 ? args[0] : "key");
        int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("sharing server on 127.0.0.1:" + port);
    }

    /** Live tickets of a user (for tests and the start's printout). */
    public synchronized int activeTicketCount(String userId)
    {
        int n = 0;
        for (Ticket t : tickets.values())
        {
            if (t.ownerId.equals(userId) && now() < t.end)
            {
                n++;
            }
        }
        return n;
    }

    /** Number of location points a ticket holds. */
    public synchronized int pointCount(String ticketId)
    {
        Ticket t = tickets.get(ticketId);
        return t == null ? -1 : t.points.size();
    }

    private User newUser(String name)
    {
        User u = new User();
        u.id = "u" + (next++);
        u.password = UUID.randomUUID().toString();
        u.name = name;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    /** A group another user made and a code that invites to it, as a share link would carry it. */
    public synchronized String groupInvite(String groupName, String ownerName)
    {
        User owner = newUser(ownerName);
        Group g = new Group();
        g.id = "g" + (next++);
        g.name = groupName;
        g.ownerId = owner.id;
        g.members.add(owner.id);
        groups.put(g.id, g);
        Invite i = newInvite(new LinkedHashMap<String, String>());
        i.groupId = g.id;
        g.events.add("invite:" + i.code);
        return i.code;
    }

    /** A ticket another user shares and the code of its invite, as a share link would carry it. */
    public synchronized String ticketInvite(String ownerName, String message, long duration)
    {
        User owner = newUser(ownerName);
        Ticket t = new Ticket();
        t.id = "t" + (next++);
        t.ownerId = owner.id;
        t.message = message;
        t.start = now();
        t.end = t.start + duration;
        tickets.put(t.id, t);
        Invite i = newInvite(new LinkedHashMap<String, String>());
        i.ticketId = t.id;
        t.inviteCodes.add(i.code);
        return i.code;
    }

    /** Ids of the members of the group an invite code is for. */
    public synchronized List<String> groupMembers(String code)
    {
        return new ArrayList<String>(groups.get(invites.get(code).groupId).members);
    }

    /** The avatar a user uploaded, null for none. */
    public synchronized byte[] avatarOf(String userId)
    {
        return avatar(userId);
    }

    static long now()
    {
        return System.currentTimeMillis();
    }

    private void handle(HttpExchange ex) throws IOException
    {
        String answer;
        int status = 200;
        String type = "application/json";
        byte[] raw = null;
        try
        {
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            if (path.startsWith("/avatars/"))
            {
                raw = avatar(path.substring(9));
                if (raw == null)
                {
                    status = 404;
                    raw = new byte[0];
                }
                type = "image/png";
                answer = null;
            }
            else if ("briroto.me".equals(host))
            {
                // An invite's link opened in a browser.
                answer = webView(path.substring(1));
                type = "text/html";
            }
            else if (host != null && host.startsWith("motd."))
            {
                answer = motd(query(query));
            }
            else
            {
                answer = dispatch(ex.getRequestMethod(), path.substring(1), query, body, null);
            }
        }
        catch (RuntimeException e)
        {
            status = 500;
            answer = error("server_error", String.valueOf(e));
        }
        byte[] out = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** Answers one request; batch items come back through here with the batch's user. */
    synchronized String dispatch(String method, String path, String rawQuery, byte[] body, User batchUser)
    {
        Map<String, String> q = query(rawQuery);
        String[] p = path.split("/");
        if (path.equals("account/create") || path.equals("account/login"))
        {
            if (!apiKeys.contains(q.get("api_key")))
            {
                return error("access_denied", "unknown api_key");
            }
            return path.equals("account/create") ? create(q) : login(q);
        }
        User user = batchUser != null ? batchUser : tokens.get(q.get("oauth_token"));
        if (batchUser == null && (user == null || expired(q.get("oauth_token"))))
        {
            return error("oauth_token", "missing or expired token");
        }
        if (path.equals("batch") && batchUser == null)
        {
            return batch(user, body);
        }
        if (p[0].equals("users"))
        {
            return users(user, p, q, method, body);
        }
        if (p[0].equals("tickets"))
        {
            return tickets(user, p, q, body);
        }
        if (p[0].equals("invites") && p.length >= 2)
        {
            return invites(user, p, q);
        }
        if (p[0].equals("groups") && p.length >= 2)
        {
            return groups(user, p, q);
        }
        return error("not_found", path);
    }

    private final Map<String, Long> tokenExpiry = new LinkedHashMap<String, Long>();

    private boolean expired(String token)
    {
        Long end = tokenExpiry.get(token);
        return end == null || now() >= end;
    }

    private String create(Map<String, String> q)
    {
        User u = newUser(null);
        return ok().put("id", u.id).put("password", u.password).put("account_created", u.created).json();
    }

    private String login(Map<String, String> q)
    {
        User u = users.get(q.get("id"));
        if (u == null)
        {
            return error("id", "no such account");
        }
        if (!u.password.equals(q.get("password")))
        {
            return error("invalid_credentials", "wrong password");
        }
        u.device = q.get("device");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        tokenExpiry.put(token, now() + TOKEN_LIFETIME);
        return ok().put("access_token", token).put("expires_in", TOKEN_LIFETIME)
                .put("max_ticket_duration", MAX_TICKET_DURATION).put("post_rate_period", 5000L)
                .put("max_name_length", 32L).put("account_created", u.created).json();
    }

    private String users(User user, String[] p, Map<String, String> q, String method, byte[] body)
    {
        User who = p.length < 2 || p[1].equals("self") ? user : users.get(p[1]);
        if (who == null)
        {
            return error("not_found", "user");
        }
        String op = p.length > 2 ? p[2] : "";
        switch (op)
        {
            case "":
                return ok().put("user", userJson(who)).json();
            case "echo":
                return ok().put("data", q.get("data")).json();
            case "update":
                if (q.containsKey("name"))
                {
                    who.name = q.get("name");
                }
                return ok().put("user", userJson(who)).json();
            case "register_device":
                who.devices.add(q.get("provider") + ":" + q.get("auth_id"));
                return ok().json();
            case "unregister_device":
                who.devices.remove(q.get("provider") + ":" + q.get("auth_id"));
                return ok().json();
            case "avatar":
                if (body.length == 0)
                {
                    return error("invalid_argument", "empty image");
                }
                who.avatar = body;
                who.avatarUrl = "/avatars/" + who.id;
                return ok().put("avatar", who.avatarUrl).json();
            case "tickets":
                if ("POST".equals(method) && body.length > 0)
                {
                    return newTicket(who, Json.parse(new String(body, StandardCharsets.UTF_8)));
                }
                return ticketList(who, q);
            case "invites":
                return viewList(who, q);
            case "groups":
            {
                List<Object> list = new ArrayList<Object>();
                for (Group g : groups.values())
                {
                    if (g.members.contains(who.id))
                    {
                        list.add(groupJson(g));
                    }
                }
                return ok().put("groups", list).json();
            }
            default:
                return error("not_found", op);
        }
    }

    private String newTicket(User owner, Properties in)
    {
        if (in == null)
        {
            return error("serialization_error", "ticket body");
        }
        long duration = in.getLong("duration");
        if (duration <= 0 || duration > MAX_TICKET_DURATION)
        {
            return error("invalid_argument", "duration");
        }
        Ticket t = new Ticket();
        t.id = "t" + (next++);
        t.ownerId = owner.id;
        t.message = in.getString("message");
        t.start = now();
        t.end = t.start + duration;
        Properties dest = in.getValue("destination");
        if (dest != null)
        {
            t.hasDest = true;
            t.destLat = dest.getDouble("lat");
            t.destLng = dest.getDouble("lng");
            t.destName = dest.getString("name");
        }
        tickets.put(t.id, t);
        return ok().put("ticket", ticketJson(t)).json();
    }

    private String ticketList(User who, Map<String, String> q)
    {
        boolean activeOnly = "active".equals(q.get("state"));
        long minEnd = q.containsKey("min_end_time") ? Long.parseLong(q.get("min_end_time")) : 0;
        List<Object> list = new ArrayList<Object>();
        for (Ticket t : tickets.values())
        {
            if (!t.ownerId.equals(who.id) || t.end < minEnd || (activeOnly && now() >= t.end))
            {
                continue;
            }
            Obj j = ticketJson(t);
            if ("true".equals(q.get("invites")))
            {
                List<Object> inv = new ArrayList<Object>();
                for (String code : t.inviteCodes)
                {
                    inv.add(inviteJson(invites.get(code)));
                }
                j.put("invites", inv);
            }
            list.add(j);
        }
        // The client's list parser reads the tickets one object down (array at depth 3), beside the time.
        return ok().put("tickets", new Obj().put("time", now()).put("tickets", list)).json();
    }

    private String viewList(User who, Map<String, String> q)
    {
        long since = q.containsKey("since") ? Long.parseLong(q.get("since")) : 0;
        List<Object> list = new ArrayList<Object>();
        for (Invite i : invites.values())
        {
            Ticket t = i.ticketId == null ? null : tickets.get(i.ticketId);
            if (t != null && t.ownerId.equals(who.id) && (i.lastView > since || since == 0)
                    && (!"true".equals(q.get("only_views")) || i.viewers > 0))
            {
                list.add(inviteJson(i));
            }
        }
        // The client reads the list one object down, beside the refresh time.
        return ok().put("views", new Obj().put("time", now()).put("last_refresh", now()).put("invites", list)).json();
    }

    /** The page behind an invite's link: each opening counts as a view of the ticket. */
    private synchronized String webView(String code)
    {
        Invite i = invites.get(code);
        Ticket t = i == null || i.ticketId == null ? null : tickets.get(i.ticketId);
        if (t == null)
        {
            return "<html><body>No such share</body></html>";
        }
        i.viewers++;
        i.lastView = now();
        return "<html><body>" + (now() < t.end ? t.message : "Ended") + "</body></html>";
    }

    private String tickets(User user, String[] p, Map<String, String> q, byte[] body)
    {
        if (p.length == 2 && p[1].equals("append_diagnostics"))
        {
            // Records for one of the user's tickets (?ids=<ticket id>) are kept on it, others on the user.
            Ticket named = tickets.get(q.get("ids"));
            List<String> to = named != null && named.ownerId.equals(user.id) ? named.diagnostics : user.diagnostics;
            to.add(new String(body, StandardCharsets.UTF_8));
            return ok().put("count", (long) to.size()).json();
        }
        if (p.length == 3 && p[1].equals("self") && p[2].equals("locations"))
        {
            // A trail posted with no ticket named goes to each of the user's live tickets.
            String answer = error("not_found", "no active ticket");
            for (Ticket own : new ArrayList<Ticket>(tickets.values()))
            {
                if (own.ownerId.equals(user.id) && now() < own.end)
                {
                    answer = tickets(user, new String[] { "tickets", own.id, "locations" }, q, body);
                }
            }
            return answer;
        }
        Ticket t = p.length > 1 ? tickets.get(p[1]) : null;
        if (t == null)
        {
            return error("not_found", "ticket");
        }
        String op = p.length > 2 ? p[2] : "";
        if (op.isEmpty())
        {
            return ok().put("ticket", ticketJson(t)).json();
        }
        if (!t.ownerId.equals(user.id))
        {
            return error("access_denied", "not the owner");
        }
        switch (op)
        {
            case "update":
            {
                // duration is the new time left from now; 0 keeps the end, a negative one ends it.
                // The client's property update sends them as items {"name","value"} in the body.
                Properties items = body.length > 0 ? Json.parse(new String(body, StandardCharsets.UTF_8)) : null;
                for (int i = 0; items != null && i < items.size(); i++)
                {
                    Properties v = items.getItem(i).getValue("value");
                    String name = items.getItem(i).getString("name");
                    if ("duration".equals(name) || "message".equals(name))
                    {
                        q.put(name, "duration".equals(name) ? Long.toString(v.getLong()) : v.getString());
                    }
                }
                if (q.containsKey("duration"))
                {
                    long d = Long.parseLong(q.get("duration"));
                    if (d > MAX_TICKET_DURATION)
                    {
                        return error("invalid_argument", "duration");
                    }
                    if (d != 0)
                    {
                        t.end = d < 0 ? now() : now() + d;
                    }
                }
                if (q.containsKey("message"))
                {
                    t.message = q.get("message");
                }
                return ok().put("ticket", ticketJson(t)).json();
            }
            case "locations":
            {
                if (now() >= t.end)
                {
                    return error("expired", "ticket ended");
                }
                Properties pts = Json.parse(new String(body, StandardCharsets.UTF_8));
                int n = pts == null ? 0 : pts.size();
                for (int i = 0; i < n; i++)
                {
                    Properties pt = pts.getItem(i);
                    t.points.add(new double[] { pt.getDouble("lat"), pt.getDouble("lng"), pt.getLong("t") });
                }
                return ok().put("count", (long) t.points.size()).json();
            }
            case "set_visibility":
                t.visible = !"false".equals(q.get("location"));
                return ok().json();
            case "create_invite":
            {
                if (now() >= t.end)
                {
                    return error("expired", "ticket ended");
                }
                Invite i = newInvite(q);
                i.ticketId = t.id;
                t.inviteCodes.add(i.code);
                if ("client".equals(q.get("send")))
                {
                    // the app delivers it itself: the text it gave, else the ticket's message, with the link
                    String text = (q.containsKey("text") ? q.get("text") : t.message) + " " + link(i.code);
                    return ok().put("invite", inviteJson(i).put("text", text)).json();
                }
                return ok().put("invite", inviteJson(i)).json();
            }
            default:
                return error("not_found", op);
        }
    }

    private Invite newInvite(Map<String, String> q)
    {
        Invite i = new Invite();
        i.code = Long.toString(0x100000L + (next++) * 7919L, 36);
        i.type = q.get("type");
        // email/SMS invites name their address; social ones carry the network's tokens in data
        i.address = q.containsKey("address") ? q.get("address") : q.get("data");
        invites.put(i.code, i);
        return i;
    }

    private String invites(User user, String[] p, Map<String, String> q)
    {
        Invite i = invites.get(p[1]);
        if (i == null)
        {
            return error("invalid_code", p[1]);
        }
        if (p.length > 2 && p[2].equals("update"))
        {
            i.status = q.get("status");
            return ok().put("invite", inviteJson(i)).json();
        }
        // Opening an invite code: a group code joins the group, a ticket code is a view.
        if (i.groupId != null)
        {
            Group g = groups.get(i.groupId);
            if (!g.members.contains(user.id))
            {
                g.members.add(user.id);
                g.events.add("join:" + user.id);
            }
            // The client reads "type" one object down, then the group's id and the inviting member.
            return ok().put("invite", new Obj().put("type", "group_invite").put("group", g.id)
                    .put("member", userJson(users.get(g.ownerId)))).json();
        }
        Ticket t = tickets.get(i.ticketId);
        if (!user.id.equals(t.ownerId))
        {
            i.viewers++;
            i.lastView = now();
        }
        // The client's invite parser reads "type" first, then the ticket as entries under "properties".
        Obj j = ok().put("invite", inviteJson(i).put("type", "ticket_invite").put("properties", entries(t)));
        if (now() < t.end && t.visible)
        {
            j.put("ticket", ticketJson(t));
        }
        else
        {
            j.put("ticket", new Obj().put("id", t.id).put("completed", true));
        }
        return j.json();
    }

    private String groups(User user, String[] p, Map<String, String> q)
    {
        if (p[1].equals("create"))
        {
            Group g = new Group();
            g.id = "g" + (next++);
            g.name = q.get("name");
            g.ownerId = user.id;
            g.members.add(user.id);
            groups.put(g.id, g);
            return ok().put("group", groupJson(g)).json();
        }
        Group g = groups.get(p[1]);
        if (g == null || !g.members.contains(user.id))
        {
            return error("not_found", "group");
        }
        String op = p.length > 2 ? p[2] : "";
        if (op.equals("events"))
        {
            int from = q.containsKey("next") ? Integer.parseInt(q.get("next")) : 0;
            List<Object> list = new ArrayList<Object>();
            for (int k = Math.max(0, from); k < g.events.size(); k++)
            {
                String[] e = g.events.get(k).split(":", 2);
                list.add(new Obj().put("type", e[0]).put("member", e[1]));
            }
            return ok().put("events", list).put("next", (long) g.events.size()).json();
        }
        if (op.equals("create_invite"))
        {
            Invite i = newInvite(q);
            i.groupId = g.id;
            g.events.add("invite:" + i.code);
            return ok().put("invite", inviteJson(i)).json();
        }
        return ok().put("group", groupJson(g)).json();
    }

    /** Batch: [{"method","url","body"}] answered as {"result","batch":{"time","responses":[{"body"}]}}. */
    private String batch(User user, byte[] body)
    {
        Properties items = Json.parse(new String(body, StandardCharsets.UTF_8));
        if (items == null || items.getType() != 1)
        {
            return error("serialization_error", "batch body");
        }
        List<Object> out = new ArrayList<Object>();
        for (int k = 0; k < items.size(); k++)
        {
            Properties item = items.getItem(k);
            String url = item.getString("url");
            // Items carry a full URL or a path; only path and query count here.
            int scheme = url.indexOf("://");
            if (scheme >= 0)
            {
                int slash = url.indexOf('/', scheme + 3);
                url = slash < 0 ? "" : url.substring(slash + 1);
            }
            int mark = url.indexOf('?');
            String path = mark < 0 ? url : url.substring(0, mark);
            String query = mark < 0 ? null : url.substring(mark + 1);
            Properties b = item.getValue("body");
            byte[] itemBody = b == null ? new byte[0] : Json.stringify(b).getBytes(StandardCharsets.UTF_8);
            out.add(new Obj().put("body", new Raw(dispatch(item.getString("method"), path, query, itemBody, user))));
        }
        return ok().put("batch", new Obj().put("time", now()).put("responses", out)).json();
    }

    /** {"result","motd":{"time","context","dialog":{"title","body"}}}: the levels the client's MOTD parser reads. */
    private String motd(Map<String, String> q)
    {
        Obj o = new Obj().put("time", now()).put("context", q.containsKey("context") ? q.get("context") : q.get("username"));
        if (motdTitle != null)
        {
            o.put("dialog", new Obj().put("title", motdTitle).put("body", motdBody));
        }
        return new Obj().put("result", "ok").put("motd", o).json();
    }

    private synchronized byte[] avatar(String id)
    {
        User u = users.get(id);
        return u == null ? null : u.avatar;
    }

    private Obj userJson(User u)
    {
        return new Obj().put("id", u.id).put("name", u.name).put("avatar", u.avatarUrl);
    }

    private Obj ticketJson(Ticket t)
    {
        User owner = users.get(t.ownerId);
        Obj o = new Obj().put("id", t.id).put("message", t.message).put("start_time", t.start)
                .put("end_time", t.end)
                .put("owner", new Obj().put("id", owner.id).put("name", owner.name).put("icon", owner.avatarUrl));
        if (now() >= t.end)
        {
            // the client's parser ends a ticket on the key itself, so only an ended ticket carries it
            o.put("completed", true);
        }
        if (t.hasDest)
        {
            o.put("destination", new Obj().put("lat", t.destLat).put("lng", t.destLng).put("name", t.destName));
        }
        if (t.visible && !t.points.isEmpty())
        {
            List<Object> pts = new ArrayList<Object>();
            for (double[] pt : t.points)
            {
                pts.add(new Obj().put("lat", pt[0]).put("lng", pt[1]).put("t", (long) pt[2]));
            }
            o.put("points", pts);
        }
        return o;
    }

    /** A ticket as the entries {"t","n","v"} of a ticket invite: owner, message, times, destination. */
    private List<Object> entries(Ticket t)
    {
        Map<String, Object> v = new LinkedHashMap<String, Object>();
        v.put("owner", t.ownerId);
        v.put("name", users.get(t.ownerId).name);
        v.put("message", t.message);
        v.put("start_time", t.start);
        v.put("end_time", t.end);
        if (t.hasDest)
        {
            v.put("destination", new Obj().put("lat", t.destLat).put("lng", t.destLng).put("name", t.destName));
        }
        if (now() >= t.end)
        {
            v.put("completed", true);
        }
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, Object> e : v.entrySet())
        {
            list.add(new Obj().put("t", now()).put("n", e.getKey()).put("v", e.getValue()));
        }
        return list;
    }

    /** An invite's link: the client follows a code only when "screen" is its own API key. */
    public String link(String code)
    {
        return "http://briroto.me/" + code + "?screen=" + apiKeys.get(0);
    }

    private Obj inviteJson(Invite i)
    {
        return new Obj().put("id", i.code).put("ticket_id", i.ticketId).put("type", i.type)
                .put("url", link(i.code)).put("sent", !"failed".equals(i.status))
                .put("viewers", (long) i.viewers).put("viewing", (long) (i.lastView > now() - 60000 ? 1 : 0))
                .put("last_view", i.lastView);
    }

    private Obj groupJson(Group g)
    {
        List<Object> members = new ArrayList<Object>();
        for (String m : g.members)
        {
            members.add(userJson(users.get(m)));
        }
        return new Obj().put("id", g.id).put("name", g.name).put("owner", g.ownerId).put("members", members);
    }

    private static Obj ok()
    {
        return new Obj().put("result", "ok").put("time", now());
    }

    private static String error(String code, String detail)
    {
        return new Obj().put("result", "error").put("error", code).put("error_detail", detail)
                .put("time", now()).json();
    }

    static Map<String, String> query(String raw)
    {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null)
        {
            return q;
        }
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; )
        {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Already-written JSON placed as is. */
    static final class Raw
    {
        final String text;

        Raw(String text)
        {
            this.text = text;
        }
    }

    /** A JSON object kept in insertion order. */
    static final class Obj
    {
        private final Map<String, Object> map = new LinkedHashMap<String, Object>();

        Obj put(String key, Object value)
        {
            map.put(key, value);
            return this;
        }

        String json()
        {
            StringBuilder sb = new StringBuilder();
            write(sb, this);
            return sb.toString();
        }

        static void write(StringBuilder sb, Object v)
        {
            if (v == null)
            {
                sb.append("null");
            }
            else if (v instanceof Raw)
            {
                sb.append(((Raw) v).text);
            }
            else if (v instanceof Obj)
            {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Obj) v).map.entrySet())
                {
                    if (!first)
                    {
                        sb.append(',');
                    }
                    first = false;
                    string(sb, e.getKey());
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            }
            else if (v instanceof List)
            {
                sb.append('[');
                List<?> list = (List<?>) v;
                for (int i = 0; i < list.size(); i++)
                {
                    if (i > 0)
                    {
                        sb.append(',');
                    }
                    write(sb, list.get(i));
                }
                sb.append(']');
            }
            else if (v instanceof String)
            {
                string(sb, (String) v);
            }
            else
            {
                sb.append(v);
            }
        }

        static void string(StringBuilder sb, String s)
        {
            sb.append('"');
            for (int i = 0; i < s.length(); i++)
            {
                char c = s.charAt(i);
                if (c == '"' || c == '\\')
                {
                    sb.append('\\').append(c);
                }
                else if (c < 0x20)
                {
                    sb.append(String.format("\\u%04x", (int) c));
                }
                else
                {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
