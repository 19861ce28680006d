package stubs.online;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The "cld" activities of the online service stand-in. A request is lines of tab-separated
 * key=value pairs (the first line the protocol basics, then the activity's parameters); the answer
 * is a header line (transactionStatus, activityStatus, queryStatusStr, extras) then one line per
 * record. Keys nested with '.' and lists with "name:i." as the app's ProtocolKeys reads them.
 * Transaction status 15 refuses the key, 10 a request missing what the activity needs, 20 an
 * unknown activity.
 */
final class CldService {

    private final GeoData data;
    private final GeoService geo;
    private final TravelService travel;

    CldService(GeoData data) {
        this.data = data;
        this.geo = new GeoService(data);
        this.travel = new TravelService(data);
    }

    /** Parses one request: later lines override earlier ones; "+key" values are joined by '|'. */
    static Map<String, String> parse(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : body.split("\n")) {
            for (String pair : line.split("\t")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String k = pair.substring(0, eq), v = pair.substring(eq + 1);
                if (k.startsWith("+")) {
                    k = k.substring(1);
                    v = out.containsKey(k) ? out.get(k) + "|" + v : v;
                }
                out.put(k, v);
            }
        }
        return out;
    }

    OnlineServer.Reply handle(String body, String key, String baseUrl) {
        if (data.keyRefused(key)) {
            return answer(status(15), new ArrayList<>());
        }
        Map<String, String> q = parse(body);
        String activity = q.get("activityType");
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> head = status(0);
        try {
            if (activity == null) {
                return answer(status(10), rows);
            }
            switch (activity) {
                case "getWeather": geo.weather(q, rows); break;
                case "poi": geo.poi(q, rows); break;
                case "poibytype": geo.poiByType(q, rows); break;
                case "localsearch": geo.localSearch(q, rows); break;
                case "traffic": geo.traffic(q, rows); break;
                case "trafficOnRoute": geo.trafficOnRoute(q, rows); break;
                case "gasPrices": geo.fuel(q, rows); break;
                case "cityCenter": geo.cities(q, rows); break;
                case "address": geo.address(q, rows); geo.askForCity(q, head, rows); break;
                case "intersection": geo.intersection(q, rows); geo.askForCity(q, head, rows); break;
                case "addrinterfromlonlat": geo.reverse(q, rows); break;
                case "unifiedQuery": geo.unified(q, rows); break;
                case "airportsByPosition": travel.airportsByPosition(q, rows); break;
                case "flightsByAirport":
                case "flightsByFlightNumber":
                case "flightsByRoute": travel.flights(activity, q, head, rows); break;
                case "flightById": travel.flightById(q, rows); break;
                case "garminGarageData": travel.garage(q, head, rows, baseUrl); break;
                case "routeCompare": travel.routeCompare(q, rows); break;
                case "trafficprobe": travel.trafficProbe(q, head); break;
                case "subInfo": subInfo(rows); break;
                case "purchaseOptions": purchaseOptions(rows); break;
                case "purchase": head.put("acctStatus", "unpaid"); break;
                default: return answer(status(20), rows);
            }
        } catch (MissingParameter e) {
            return answer(status(10), new ArrayList<>());
        }
        head.putIfAbsent("queryStatusStr", rows.isEmpty() ? "noResults" : "resultsFollow");
        return answer(head, rows);
    }

    private void subInfo(List<Map<String, String>> rows) {
        for (Map<String, String> p : data.table("providers")) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("serviceName", p.get("service"));
            String[] vendors = p.get("vendors").split(",");
            for (int i = 0; i < vendors.length; i++) {
                r.put("vendor:" + i + ".id", vendors[i]);
            }
            rows.add(r);
        }
    }

    private void purchaseOptions(List<Map<String, String>> rows) {
        for (Map<String, String> p : data.table("purchase_options")) {
            rows.add(new LinkedHashMap<>(p));
        }
    }

    private static Map<String, String> status(int transactionStatus) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("transactionStatus", String.valueOf(transactionStatus));
        if (transactionStatus == 0) {
            h.put("activityStatus", "0");
        }
        return h;
    }

    static OnlineServer.Reply answer(Map<String, String> head, List<Map<String, String>> rows) {
        StringBuilder b = new StringBuilder(line(head));
        for (Map<String, String> r : rows) {
            b.append('\n').append(line(r));
        }
        return new OnlineServer.Reply(200, b.toString().getBytes(StandardCharsets.UTF_8))
                .header("protocol", "cld");
    }

    private static String line(Map<String, String> m) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (b.length() > 0) {
                b.append('\t');
            }
            b.append(e.getKey()).append('=').append(e.getValue().replace('\t', ' ').replace('\n', ' '));
        }
        return b.toString();
    }

    /** A parameter the activity needs is missing or malformed. */
    static final class MissingParameter extends RuntimeException {
        MissingParameter(String name) {
            super(name);
        }
    }

    static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new MissingParameter(name);
        }
        return v;
    }

    static long needLong(Map<String, String> q, String name) {
        try {
            return Long.parseLong(need(q, name).trim());
        } catch (NumberFormatException e) {
            throw new MissingParameter(name);
        }
    }

    static int intOr(Map<String, String> q, String name, int dflt) {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }
}
