package stubs.online;

import static stubs.online.CldService.intOr;
import static stubs.online.CldService.need;
import static stubs.online.CldService.needLong;
import static stubs.online.GeoData.distance;
import static stubs.online.GeoData.lat;
import static stubs.online.GeoData.lon;
import static stubs.online.GeoData.toDeg;
import static stubs.online.GeoData.toSemi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The stand-in's flight, airport, garage, route-compare and traffic-probe activities. Flights
 * follow the daily timetable in flights.tsv: each one is placed on the days inside the request's
 * time window, and its status follows the clock (scheduled, in the air, landed) unless the table
 * cancels it.
 */
final class TravelService {

    private final GeoData data;
    private final List<String> probes = new ArrayList<>();

    private final RouteService routes;

    TravelService(GeoData data) {
        this.data = data;
        this.routes = new RouteService(data);
    }

    private Map<String, String> airport(String code) {
        for (Map<String, String> a : data.table("airports")) {
            if (a.get("code").equalsIgnoreCase(code)) {
                return a;
            }
        }
        return null;
    }

    private static void putAirport(Map<String, String> r, String prefix, Map<String, String> a) {
        r.put(prefix + "code", a.get("code"));
        r.put(prefix + "name", a.get("name"));
        r.put(prefix + "address", a.get("address"));
        r.put(prefix + "city", a.get("city"));
        r.put(prefix + "state", a.get("state"));
        r.put(prefix + "zip", a.get("zip"));
        r.put(prefix + "country", a.get("country"));
        r.put(prefix + "lat", String.valueOf(toSemi(lat(a))));
        r.put(prefix + "lon", String.valueOf(toSemi(lon(a))));
    }

    void airportsByPosition(Map<String, String> q, List<Map<String, String>> rows) {
        double la = toDeg(needLong(q, "lat")), lo = toDeg(needLong(q, "lon"));
        double radius = intOr(q, "searchRadius", 120) * ("true".equals(q.get("useMetric")) ? 1000.0 : 1609.344);
        for (Map<String, String> a : GeoData.nearest(data.table("airports"), la, lo, radius)) {
            Map<String, String> r = new LinkedHashMap<>();
            putAirport(r, "airport.", a);
            double d = distance(a, la, lo);
            r.put("distance", "true".equals(q.get("useMetric"))
                    ? String.format(Locale.US, "%.1f km", d / 1000) : String.format(Locale.US, "%.1f mi", d / 1609.344));
            rows.add(r);
        }
    }

    /** Departure times (ms) of a flight inside [start, start + window). */
    private static List<Long> departures(Map<String, String> f, long start, long window) {
        List<Long> out = new ArrayList<>();
        String[] hm = f.get("departureUtc").split(":");
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(start);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 3 + window / 86400000L; i++) {
            long t = c.getTimeInMillis();
            if (t >= start && t < start + window) {
                out.add(t);
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(ms);
    }

    /** One flight occurrence; origin/destination airport records added as the query needs. */
    private Map<String, String> flight(Map<String, String> f, long dep, boolean withOrigin, boolean withDest) {
        Map<String, String> r = new LinkedHashMap<>();
        long delay = Long.parseLong(f.get("delay")) * 60000L;
        long arr = dep + Long.parseLong(f.get("minutes")) * 60000L;
        long now = System.currentTimeMillis();
        int status = Integer.parseInt(f.get("status"));
        if (status == 1 && now >= dep + delay) {
            status = now >= arr + delay ? 3 : 2;
        }
        r.put("flightId", f.get("flightId") + "-" + (dep / 86400000L));
        r.put("flightStatus", String.valueOf(status));
        r.put("schDepartureTime", time(dep));
        r.put("estDepartureTime", time(dep + delay));
        if (status == 2 || status == 3) {
            r.put("actDepartureTime", time(dep + delay));
        }
        r.put("schArrivalTime", time(arr));
        r.put("estArrivalTime", time(arr + delay));
        if (status == 3) {
            r.put("actArrivalTime", time(arr + delay));
        }
        r.put("departureTerm", f.get("departureTerm"));
        r.put("departureGate", f.get("departureGate"));
        r.put("arrivalTerm", f.get("arrivalTerm"));
        r.put("arrivalGate", f.get("arrivalGate"));
        r.put("delay", f.get("delay"));
        r.put("flightCodes:0.airlineCode", f.get("airlineCode"));
        r.put("flightCodes:0.airlineName", f.get("airlineName"));
        r.put("flightCodes:0.flightNumber", f.get("flightNumber"));
        if (withOrigin) {
            putAirport(r, "originAirport.", airport(f.get("origin")));
        }
        if (withDest) {
            putAirport(r, "destinationAirport.", airport(f.get("destination")));
        }
        return r;
    }

    void flights(String activity, Map<String, String> q, Map<String, String> head, List<Map<String, String>> rows) {
        long start = needLong(q, "startDateMs");
        long window = Math.max(3600000L, intOr(q, "timeWindowMs", 86400000));
        String airline = q.get("airlineCode");
        if ("flightsByRoute".equals(activity)) {
            Map<String, String> dest = airport(need(q, "destAirportCode"));
            if (dest == null) {
                return;
            }
            Map<String, String> r = new LinkedHashMap<>();
            putAirport(r, "", dest);
            int i = 0;
            for (Map<String, String> f : data.table("flights")) {
                if (f.get("origin").equals(need(q, "origAirportCode")) && f.get("destination").equals(dest.get("code"))
                        && GeoData.eqIgnoreCase(airline, f.get("airlineCode"))) {
                    for (long dep : departures(f, start, window)) {
                        for (Map.Entry<String, String> e : flight(f, dep, false, false).entrySet()) {
                            r.put("flights:" + i + "." + e.getKey(), e.getValue());
                        }
                        i++;
                    }
                }
            }
            if (i > 0) {
                rows.add(r);
            }
            return;
        }
        String code = need(q, "airportCode");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> f : data.table("flights")) {
            if (!GeoData.eqIgnoreCase(airline, f.get("airlineCode"))) {
                continue;
            }
            boolean from = f.get("origin").equals(code), to = f.get("destination").equals(code);
            boolean take;
            if ("flightsByFlightNumber".equals(activity)) {
                take = (from || to) && f.get("flightNumber").equals(need(q, "flightNumber"));
            } else {
                take = "DEST".equals(q.get("airportType")) ? to : from;
            }
            if (take) {
                for (long dep : departures(f, start, window)) {
                    found.add(flight(f, dep, to, from));
                }
            }
        }
        if (found.size() <= 10 || airline != null || !"flightsByAirport".equals(activity)) {
            rows.addAll(found);
            return;
        }
        // Many flights at the airport: the airlines and how many flights each has, as the service answers.
        Map<String, Map<String, String>> airlines = new LinkedHashMap<>();
        for (Map<String, String> f : found) {
            Map<String, String> a = airlines.computeIfAbsent(f.get("flightCodes:0.airlineCode"), k -> new LinkedHashMap<>());
            a.put("airlineCode", f.get("flightCodes:0.airlineCode"));
            a.put("airlineName", f.get("flightCodes:0.airlineName"));
            a.merge("numFlights", "1", (n, one) -> String.valueOf(Integer.parseInt(n) + 1));
        }
        rows.addAll(airlines.values());
        head.put("queryStatusStr", "airlinesFollow");
    }

    void flightById(Map<String, String> q, List<Map<String, String>> rows) {
        String[] id = need(q, "flightId").split("-");
        for (Map<String, String> f : data.table("flights")) {
            if (f.get("flightId").equals(id[0]) && GeoData.eqIgnoreCase(q.get("airlineCode"), f.get("airlineCode"))) {
                String[] hm = f.get("departureUtc").split(":");
                long day = id.length > 1 ? Long.parseLong(id[1]) : System.currentTimeMillis() / 86400000L;
                long dep = day * 86400000L + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L;
                rows.add(flight(f, dep, true, true));
            }
        }
    }

    /** Garage catalogue of one content type; file URLs point back at this server. */
    void garage(Map<String, String> q, Map<String, String> head, List<Map<String, String>> rows, String baseUrl) {
        String type = need(q, "vContentType");
        head.put("vPreviewBaseURL", baseUrl + "garage/preview/");
        head.put("vPreviewFormat", ".png");
        head.put("vContentBaseURL", baseUrl + "garage/content/");
        head.put("vContentFormat", "voice".equals(type) ? ".vpm" : ".srf");
        for (Map<String, String> g : data.table("garage")) {
            if (g.get("vContentType").equals(type)) {
                Map<String, String> r = new LinkedHashMap<>(g);
                r.remove("vContentType");
                rows.add(r);
            }
        }
    }

    /**
     * Two routes between olat/olon and dlat/dlon: the shorter one along the straight line through
     * the streets (a grid detour of 1.25), the faster one over highways (1.4 times the distance at
     * 95 km/h against 45 km/h). Metres and seconds.
     */
    /** Both routes computed by the router: shortest (by length) and fastest (by time), by car. */
    void routeCompare(Map<String, String> q, List<Map<String, String>> rows) {
        double[][] points = {{toDeg(needLong(q, "olat")), toDeg(needLong(q, "olon"))},
            {toDeg(needLong(q, "dlat")), toDeg(needLong(q, "dlon"))}};
        double[] shorter = routes.measure(points, false, false), faster = routes.measure(points, false, true);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("shorterRouteDist", String.valueOf(Math.round(shorter[0])));
        r.put("shorterRouteTime", String.valueOf(Math.round(shorter[1])));
        r.put("fasterRouteDist", String.valueOf(Math.round(faster[0])));
        r.put("fasterRouteTime", String.valueOf(Math.round(faster[1])));
        rows.add(r);
    }

    /** Keeps the reported samples ("lat,lon,time,speed,bearing|..."); answers how many it took. */
    void trafficProbe(Map<String, String> q, Map<String, String> head) {
        int n = 0;
        for (String s : need(q, "sampleList").split("\\|")) {
            if (s.split(",").length == 5) {
                synchronized (probes) {
                    probes.add(s);
                }
                n++;
            }
        }
        head.put("recordNum", String.valueOf(n));
        head.put("activityStatusStr", "accepted");
    }
}
