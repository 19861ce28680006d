package stubs.online;

import static stubs.online.GeoData.toDeg;
import static stubs.online.GeoData.toSemi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's router (proto service 76/11). The streets of streets.tsv are a graph: their ends,
 * their crossings and the route points' nearest spots on them are nodes; each route point is also
 * joined off-road to those spots and to the next route point. Between each pair of consecutive
 * points (origin, waypoints, destination) the cheapest path is searched (Dijkstra on time when the
 * request asks for the fastest route, on length otherwise, a car's metre off the streets counting
 * more than one on them); the path is cut into sections where
 * the road or the heading changes, each section a maneuver (turn sign from the bearings, spoken
 * text, road name, announce/pass distances) with one leg (coordinates, steps, length, time), a via maneuver at
 * each waypoint (sign 8: the app then drops the waypoint reached) and an arrival at the destination
 * (sign 9). Sounds are the maneuvers' texts spoken by
 * RawService.speak. A request with a label (the app's "Camera alerts") gets the safety cameras of
 * cameras.tsv lying within 30 m of the path as proximity points. A transit request (travel mode 2)
 * rides a line of transit_stops.tsv when stops near both ends share one (see transit).
 */
final class RouteService {

    /** Metres per second on a street and off the streets, by car and on foot. */
    private static final double CAR_STREET = 50 / 3.6, CAR_OFFROAD = 20 / 3.6, WALK = 5 / 3.6;

    /** The shortest route by car counts a metre off the streets as this many. */
    private static final double OFFROAD_LENGTH = 1.5;

    /** A safety camera of cameras.tsv this close to the path is one of the route's proximity points. */
    private static final double CAMERA_METRES = 30;

    /** Metres per second on a transit line. */
    private static final double RIDE = 30 / 3.6;

    private final GeoData data;

    RouteService(GeoData data) {
        this.data = data;
    }

    /** One edge of a found path: its end node, street index (-1 off-road), name and edge id. */
    private static final class Hop {
        final int node, street, link;
        final String name;

        Hop(int node, int street, String name, int link) {
            this.node = node;
            this.street = street;
            this.name = name;
            this.link = link;
        }
    }

    /** The graph built for one request's points. */
    private final class Graph {
        final List<double[]> nodes = new ArrayList<>();
        final List<List<int[]>> edges = new ArrayList<>(); // {to, street, link}
        final List<Map<String, String>> streets = data.table("streets");
        int links, pointBase;

        int node(double lat, double lon) {
            nodes.add(new double[] {lat, lon});
            edges.add(new ArrayList<>());
            return nodes.size() - 1;
        }

        void link(int a, int b, int street) {
            if (a != b) {
                edges.get(a).add(new int[] {b, street, links});
                edges.get(b).add(new int[] {a, street, links++});
            }
        }

        double[] end(Map<String, String> s, int i) {
            return new double[] {Double.parseDouble(s.get("lat" + i)), Double.parseDouble(s.get("lon" + i))};
        }

        Graph(double[][] points) {
            List<List<double[]>> along = new ArrayList<>(); // per street: {t, node}
            for (Map<String, String> s : streets) {
                double[] a = end(s, 1), b = end(s, 2);
                along.add(new ArrayList<>(Arrays.asList(new double[] {0, node(a[0], a[1])},
                        new double[] {1, node(b[0], b[1])})));
            }
            for (int i = 0; i < streets.size(); i++) {
                for (int j = i + 1; j < streets.size(); j++) {
                    double[] p = end(streets.get(i), 1), r = sub(end(streets.get(i), 2), p);
                    double[] q = end(streets.get(j), 1), s = sub(end(streets.get(j), 2), q);
                    double den = r[0] * s[1] - r[1] * s[0];
                    if (den == 0) {
                        continue;
                    }
                    double[] qp = sub(q, p);
                    double t = (qp[0] * s[1] - qp[1] * s[0]) / den, u = (qp[0] * r[1] - qp[1] * r[0]) / den;
                    if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
                        int n = node(p[0] + t * r[0], p[1] + t * r[1]);
                        along.get(i).add(new double[] {t, n});
                        along.get(j).add(new double[] {u, n});
                    }
                }
            }
            pointBase = nodes.size();
            for (int k = 0; k < points.length; k++) {
                node(points[k][0], points[k][1]);
            }
            for (int k = 0; k < points.length; k++) {
                int pn = pointBase + k;
                for (int i = 0; i < streets.size(); i++) {
                    double[] a = end(streets.get(i), 1), r = sub(end(streets.get(i), 2), a);
                    double[] ap = sub(points[k], a);
                    double t = Math.max(0, Math.min(1, (ap[0] * r[0] + ap[1] * r[1]) / (r[0] * r[0] + r[1] * r[1])));
                    int n = node(a[0] + t * r[0], a[1] + t * r[1]);
                    along.get(i).add(new double[] {t, n});
                    link(pn, n, -1);
                }
                if (k > 0) {
                    link(pn - 1, pn, -1);
                }
            }
            for (int i = 0; i < along.size(); i++) {
                List<double[]> l = along.get(i);
                l.sort((x, y) -> Double.compare(x[0], y[0]));
                for (int k = 1; k < l.size(); k++) {
                    link((int) l.get(k - 1)[1], (int) l.get(k)[1], i);
                }
            }
        }

        double metres(int a, int b) {
            return GeoData.distance(nodes.get(a)[0], nodes.get(a)[1], nodes.get(b)[0], nodes.get(b)[1]);
        }

        /** The cheapest path from a to b as hops (the first hop is a itself). */
        List<Hop> path(int a, int b, boolean walking, boolean fastest) {
            double[] cost = new double[nodes.size()];
            int[][] prev = new int[nodes.size()][];
            boolean[] done = new boolean[nodes.size()];
            Arrays.fill(cost, Double.MAX_VALUE);
            cost[a] = 0;
            while (true) {
                int u = -1;
                for (int i = 0; i < cost.length; i++) {
                    if (!done[i] && cost[i] < Double.MAX_VALUE && (u < 0 || cost[i] < cost[u])) {
                        u = i;
                    }
                }
                if (u < 0 || u == b) {
                    break;
                }
                done[u] = true;
                for (int[] e : edges.get(u)) {
                    double c = cost[u] + metres(u, e[0]) / (fastest ? speed(e[1], walking) : e[1] < 0 && !walking ? 1 / OFFROAD_LENGTH : 1);
                    if (c < cost[e[0]]) {
                        cost[e[0]] = c;
                        prev[e[0]] = new int[] {u, e[1], e[2]};
                    }
                }
            }
            List<Hop> hops = new ArrayList<>();
            for (int n = b; n != a; n = prev[n][0]) {
                int s = prev[n][1];
                hops.add(new Hop(n, s, s < 0 ? "" : streets.get(s).get("street"), prev[n][2]));
            }
            hops.add(new Hop(a, -1, "", -1));
            Collections.reverse(hops);
            return hops;
        }
    }

    private static double[] sub(double[] a, double[] b) {
        return new double[] {a[0] - b[0], a[1] - b[1]};
    }

    static double speed(int street, boolean walking) {
        return walking ? WALK : street < 0 ? CAR_OFFROAD : CAR_STREET;
    }

    /** Initial bearing from a to b in degrees, clockwise from north. */
    static double bearing(double[] a, double[] b) {
        double p1 = Math.toRadians(a[0]), p2 = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Metres from p to the segment a-b (flat around a). */
    static double offPath(double[] p, double[] a, double[] b) {
        double k = Math.cos(Math.toRadians(a[0]));
        double[] r = {b[0] - a[0], (b[1] - a[1]) * k}, q = {p[0] - a[0], (p[1] - a[1]) * k};
        double len = r[0] * r[0] + r[1] * r[1];
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, (q[0] * r[0] + q[1] * r[1]) / len));
        return GeoData.distance(p[0], p[1], a[0] + t * r[0], a[1] + t * r[1] / k);
    }

    /**
     * The maneuver sign (low five bits of the flags) for a change of heading: 0 straight, 1 slight,
     * 2 turn, 3 sharp, 5 U-turn; 0x20 marks a left turn.
     */
    static int turnSign(double delta) {
        double d = Math.abs(delta);
        int sign = d < 20 ? 0 : d < 60 ? 1 : d < 135 ? 2 : d < 170 ? 3 : 5;
        return sign == 0 || sign == 5 || delta > 0 ? sign : sign | 0x20;
    }

    private static final String[] TURNS = {"Continue", "Bear right", "Turn right", "Turn sharp right", "", "Make a U-turn"};
    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};

    /** A run of hops between two maneuvers. */
    private static final class Section {
        int sign;
        String text, name, info;
        final List<double[]> points = new ArrayList<>();
        final List<int[]> steps = new ArrayList<>(); // {street, link, offset}
        double metres, seconds;
        /** A transit stop's line (routes column: mode, number, name, headsign, colour), else null. */
        String[] line;
        String stop;
        int phase;
        long at;
    }

    /** The points of a VehicleInfo route request: origin, waypoints, destination (degrees). */
    static double[][] points(Map<Integer, List<Object>> display) throws IOException {
        List<double[]> pts = new ArrayList<>();
        pts.add(latLon(ProtoService.msg(display, 2)));
        List<Object> waypoints = display.get(28);
        for (int i = 0; waypoints != null && i < waypoints.size(); i++) {
            pts.add(latLon(ProtoService.msg(ProtoService.read((com.google.protobuf.ByteString) waypoints.get(i)), 3)));
        }
        pts.add(latLon(ProtoService.msg(display, 3)));
        return pts.toArray(new double[0][]);
    }

    private static double[] latLon(Map<Integer, List<Object>> point) {
        if (point == null) {
            throw new IllegalArgumentException("route point missing");
        }
        return new double[] {toDeg(ProtoService.num(point, 1, 0)), toDeg(ProtoService.num(point, 2, 0))};
    }

    /** {metres, seconds} of the cheapest route through the points. */
    double[] measure(double[][] points, boolean walking, boolean fastest) {
        double[] total = new double[2];
        for (Section s : plan(points, walking, fastest, "")) {
            total[0] += s.metres;
            total[1] += s.seconds;
        }
        return total;
    }

    private List<Section> plan(double[][] points, boolean walking, boolean fastest, String destination) {
        Graph g = new Graph(points);
        int base = g.pointBase;
        List<Section> sections = new ArrayList<>();
        Section cur = null;
        double[] heading = null;
        for (int k = 0; k + 1 < points.length; k++) {
            List<Hop> hops = g.path(base + k, base + k + 1, walking, fastest);
            for (int h = 1; h < hops.size(); h++) {
                double[] a = g.nodes.get(hops.get(h - 1).node), b = g.nodes.get(hops.get(h).node);
                double m = GeoData.distance(a[0], a[1], b[0], b[1]);
                if (m < 0.5) {
                    continue;
                }
                Hop hop = hops.get(h);
                double bear = bearing(a, b);
                double delta = heading == null ? 0 : ((bear - heading[0] + 540) % 360) - 180;
                if (cur == null || !cur.name.equals(hop.name) || Math.abs(delta) >= 20) {
                    cur = new Section();
                    cur.name = hop.name;
                    cur.points.add(a);
                    String onto = hop.name.isEmpty() ? "" : " onto " + hop.name;
                    if (sections.isEmpty() || (sections.get(sections.size() - 1).sign & 0x1f) == 8) {
                        cur.sign = 0;
                        cur.text = "Head " + COMPASS[(int) Math.round(bear / 45) % 8] + (hop.name.isEmpty() ? "" : " on " + hop.name);
                    } else {
                        cur.sign = turnSign(delta);
                        cur.text = TURNS[cur.sign & 0x1f].replace("right", (cur.sign & 0x20) != 0 ? "left" : "right") + onto;
                    }
                    sections.add(cur);
                }
                cur.steps.add(new int[] {hop.street + 1, hop.link, (int) Math.round(cur.metres)});
                cur.points.add(b);
                cur.metres += m;
                cur.seconds += m / speed(hop.street, walking);
                heading = new double[] {bear};
            }
            Section stop = new Section();
            stop.name = "";
            stop.points.add(points[k + 1]);
            if (k + 2 < points.length) {
                stop.sign = 8;
                stop.info = String.valueOf(k + 1);
                stop.text = "Arrive at waypoint " + (k + 1);
            } else {
                stop.sign = 9;
                stop.info = String.valueOf(k + 1);
                stop.text = destination.isEmpty() ? "Arrive at your destination" : "Arrive at " + destination;
            }
            sections.add(stop);
            cur = null;
        }
        return sections;
    }

    /**
     * A transit trip (travel mode 2, no waypoints): a walk to a stop within the walking limit of the
     * origin, a ride on a line of its routes (same mode and number) that stops within the limit of
     * the destination, a walk on; null when no two such stops. The walk ends approaching the stop
     * (stop phase 2), the ride is a boarding stop (phase 4, its leg the ride) and a leaving one (5).
     */
    private List<Section> transit(double[] from, double[] to, int limit, String destination) {
        List<Map<String, String>> stops = data.table("transit_stops");
        for (Map<String, String> a : GeoData.nearest(stops, from[0], from[1], limit)) {
            for (Map<String, String> b : GeoData.nearest(stops, to[0], to[1], limit)) {
                for (String r : a.get("routes").split(";")) {
                    String[] line = r.split(":");
                    if (a == b || !(";" + b.get("routes")).contains(";" + line[0] + ":" + line[1] + ":")) {
                        continue;
                    }
                    List<Section> trip = plan(new double[][] {from, stop(a)}, true, false, "");
                    trip.remove(trip.size() - 1);
                    long at = System.currentTimeMillis();
                    for (Section s : trip) {
                        at += Math.round(s.seconds * 1000);
                    }
                    trip.add(ride(a, line, 2, at, "Walk to " + a.get("name")));
                    Section on = ride(a, line, 4, at, "Board " + line[1] + " at " + a.get("name"));
                    on.points.add(stop(b));
                    on.metres = GeoData.distance(b, GeoData.lat(a), GeoData.lon(a));
                    on.seconds = on.metres / RIDE;
                    trip.add(on);
                    trip.add(ride(b, line, 5, at + Math.round(on.seconds * 1000), "Walk from " + b.get("name")));
                    trip.addAll(plan(new double[][] {stop(b), to}, true, false, destination));
                    return trip;
                }
            }
        }
        return null;
    }

    private static double[] stop(Map<String, String> row) {
        return new double[] {GeoData.lat(row), GeoData.lon(row)};
    }

    private static Section ride(Map<String, String> stop, String[] line, int phase, long at, String text) {
        Section s = new Section();
        s.name = "";
        s.points.add(stop(stop));
        s.stop = stop.get("name");
        s.line = line;
        s.phase = phase;
        s.at = at;
        s.text = text;
        return s;
    }

    private static ProtoService.Out coord(double[] p) {
        return new ProtoService.Out().varint(1, toSemi(p[0])).varint(2, toSemi(p[1]));
    }

    /** The Geometry answering a VehicleInfo route request. */
    ProtoService.Out route(Map<Integer, List<Object>> display) throws IOException {
        double[][] points = points(display);
        int travel = ProtoService.num(display, 1, 0);
        boolean walking = travel != 0;
        boolean fastest = ProtoService.num(display, 6, 0) != 0;
        String name = ProtoService.text(display, 13);
        List<Section> sections = travel == 2 && points.length == 2
                ? transit(points[0], points[1], ProtoService.num(display, 5, 900), name) : null;
        if (sections == null) {
            sections = plan(points, walking, fastest, name);
        }
        double metres = 0, seconds = 0;
        for (Section s : sections) {
            metres += s.metres;
            seconds += s.seconds;
        }
        ProtoService.Out geometry = new ProtoService.Out().varint(1, 1).varint(2, 0)
                .varint(3, Math.round(metres)).varint(4, Math.round(seconds)).varint(5, travel);
        List<byte[]> sounds = new ArrayList<>();
        double remaining = metres;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            // Field 10: the metres from the maneuver before (the app's turn list and route tracker read it so).
            double before = i == 0 ? 0 : sections.get(i - 1).metres;
            // The prompts' keys are their texts: the app's speech engine speaks the key itself.
            String soon = "In " + (walking ? 50 : 300) + " meters, " + s.text.substring(0, 1).toLowerCase() + s.text.substring(1);
            ProtoService.Out maneuver = new ProtoService.Out().string(1, s.text).string(2, soon)
                    .string(4, s.name).string(6, s.name)
                    // The texts a downloaded voice says (nav.VCT's phrase keys, the distance's key): RawService.phrase.
                    .message(7, new ProtoService.Out().string(1, RawService.phrase(data, s.sign, false)))
                    .message(8, new ProtoService.Out().string(1, RawService.phrase(data, s.sign, true))
                            .string(2, "VPM_VCT_" + (walking ? 50 : 300) + "_METERS"))
                    .varint(10, Math.round(before))
                    .varint(11, walking ? 10 : 30).varint(12, walking ? 50 : 300)
                    .varint(13, s.sign).varint(14, 0)
                    .message(15, coord(s.points.get(0)))
                    .varint(17, Math.round(s.seconds)).varint(18, Math.round(s.metres)).varint(19, Math.round(remaining))
                    .varint(20, walking ? 1 : 0).varint(21, 0).varint(22, 0)
                    .varint(23, Math.round(s.metres)).varint(24, Math.round(s.seconds))
                    .string(25, s.text).string(26, s.text).string(27, s.text + (s.name.isEmpty() ? "" : ", " + s.name))
                    .string(31, s.text);
            if (s.line != null) {
                // A transit stop, as the itinerary and transit map read it (these replace the values above): the
                // line's mode when boarding (else on foot), a transit stop, its stop phase, the time the ride leaves
                // or arrives (epoch ms), the ride's seconds when leaving, the stop's name, the line's number,
                // headsign, name and colour, and a label (the ride's, else the text).
                int rgb = Integer.parseInt(s.line[4], 16);
                maneuver.varint(20, s.phase == 4 ? ProtoService.mode(s.line[0]) : 1).varint(21, 1).varint(22, s.phase)
                        .varint(23, s.at).varint(14, s.phase == 5 ? Math.round(sections.get(i - 1).seconds) : 0)
                        .string(25, s.stop).string(26, s.line[1]).string(27, s.line[3]).string(28, s.line[2])
                        .message(29, new ProtoService.Out().uint32(1, rgb >> 16).uint32(2, (rgb >> 8) & 0xFF).uint32(3, rgb & 0xFF))
                        .string(30, s.phase == 4 ? s.line[1] + " " + s.line[2] + " to " + s.line[3] : s.text);
            }
            if (s.info != null) {
                maneuver.string(16, s.info);
            }
            // The leg's "length" is read by the app's route tracker as its road class (which of the
            // off-route tolerances applies: a street 1, off the streets 3); "maxSpeed" is the speed
            // limit in mph (none off the streets), and so is "duration" (the map screen's name for
            // it); "endTime" the seconds to drive it.
            ProtoService.Out leg = new ProtoService.Out().varint(1, 0).varint(2, Math.round(s.seconds))
                    .varint(3, s.name.isEmpty() ? 3 : 1).varint(4, s.name.isEmpty() || walking ? 0 : 30).varint(5, 0).varint(6, 0)
                    .varint(7, s.name.isEmpty() || walking ? 0 : 30).varint(8, Math.round(s.seconds)).varint(9, 0)
                    .string(10, s.name);
            for (double[] p : s.points) {
                leg.message(11, coord(p));
            }
            for (int[] st : s.steps) {
                leg.message(12, new ProtoService.Out().varint(1, st[0]).varint(2, st[1]).varint(3, st[2]));
            }
            geometry.message(6, new ProtoService.Out().varint(1, 1).message(2, maneuver).message(3, leg));
            sounds.add(RawService.speak(s.text));
            remaining -= s.metres;
        }
        // Field 7: with camera alerts on, the request's label (field 19) is the app's "Camera alerts";
        // the cameras near the path then go out in route order, {1 index in cameras.tsv, 2 position}.
        if (!ProtoService.text(display, 19).isEmpty()) {
            List<Map<String, String>> cameras = data.table("cameras");
            boolean[] sent = new boolean[cameras.size()];
            for (Section s : sections) {
                for (int p = 1; p < s.points.size(); p++) {
                    for (int c = 0; c < cameras.size(); c++) {
                        double[] at = {GeoData.lat(cameras.get(c)), GeoData.lon(cameras.get(c))};
                        if (!sent[c] && offPath(at, s.points.get(p - 1), s.points.get(p)) <= CAMERA_METRES) {
                            sent[c] = true;
                            geometry.message(7, new ProtoService.Out().varint(1, c).message(2, coord(at)));
                        }
                    }
                }
            }
        }
        for (byte[] sound : sounds) {
            geometry.bytes(8, com.google.protobuf.ByteString.copyFrom(sound));
        }
        return geometry;
    }
}
