package stubs.online;

import static stubs.online.CldService.intOr;
import static stubs.online.CldService.need;
import static stubs.online.CldService.needLong;
import static stubs.online.GeoData.distance;
import static stubs.online.GeoData.lat;
import static stubs.online.GeoData.lon;
import static stubs.online.GeoData.matches;
import static stubs.online.GeoData.toDeg;
import static stubs.online.GeoData.toSemi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The searches behind the stand-in's cld activities, worked out from the data tables: places
 * from streets.tsv (house numbers interpolated along street segments, intersections where two
 * segments cross), cities.tsv, pois.tsv, weather.tsv, fuel.tsv and traffic.tsv.
 */
final class GeoService {

    private final GeoData data;

    GeoService(GeoData data) {
        this.data = data;
    }

    private static double oLat(Map<String, String> q, String key) {
        return toDeg(needLong(q, key));
    }

    /** Keeps records [startRecordNum - 1, + maxRecordNum) of the list. */
    private static <T> List<T> page(Map<String, String> q, List<T> all, int max) {
        int from = Math.max(0, intOr(q, "startRecordNum", 1) - 1);
        int count = intOr(q, "maxRecordNum", max);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + count)));
    }

    private static Map<String, String> place(Map<String, String> row, String latKey, String lonKey) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put(latKey, String.valueOf(toSemi(lat(row))));
        r.put(lonKey, String.valueOf(toSemi(lon(row))));
        for (String k : new String[] {"name", "address", "city", "state", "zip", "country", "phone"}) {
            if (row.containsKey(k)) {
                r.put(k, row.get(k));
            }
        }
        return r;
    }

    // ---- weather

    void weather(Map<String, String> q, List<Map<String, String>> rows) {
        double la = oLat(q, "olat"), lo = oLat(q, "olon");
        List<Map<String, String>> near = GeoData.nearest(data.table("weather"), la, lo, 250000);
        if (near.isEmpty()) {
            return;
        }
        Map<String, String> w = near.get(0);
        Map<String, String> r = new LinkedHashMap<>();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        r.put("current.location", w.get("location"));
        r.put("current.currTemp", w.get("currTemp"));
        r.put("current.description", w.get("description"));
        r.put("current.iconIndex", w.get("iconIndex"));
        r.put("current.relHum", w.get("relHum"));
        r.put("current.windSpeed", w.get("windSpeed"));
        r.put("current.windDir", w.get("windDir"));
        r.put("current.dayOfWeek", String.valueOf(today));
        String[] days = w.get("forecast").split(";");
        int n = Math.min(days.length, intOr(q, "numDays", days.length));
        for (int i = 0; i < n; i++) {
            String[] d = days[i].split("/");
            String p = "forecast:" + i + ".";
            r.put(p + "location", w.get("location"));
            r.put(p + "dayOfWeek", String.valueOf((today + i - 1) % 7 + 1));
            r.put(p + "lowTemp", d[0]);
            r.put(p + "highTemp", d[1]);
            r.put(p + "iconIndex", d[2]);
            r.put(p + "summary", d[3]);
            r.put(p + "precipProb", d[4]);
        }
        r.put("lastSaveTime.time_saved", String.valueOf(System.currentTimeMillis()));
        rows.add(r);
    }

    // ---- points of interest

    private static Map<String, String> poiRow(Map<String, String> p) {
        Map<String, String> r = place(p, "dlat", "dlon");
        r.put("type", p.get("type"));
        r.put("subtype", p.get("subtype"));
        return r;
    }

    /** A row's type by its number or a name poi_types.tsv gives that number. */
    private boolean isType(String t, Map<String, String> p) {
        for (Map<String, String> n : data.table("poi_types")) {
            if (n.get("type").equals(p.get("type")) && Arrays.asList(n.get("names").split(",")).contains(t)) {
                return true;
            }
        }
        return t.equals(p.get("type"));
    }

    /** "type[,subtype]|..." entries; a row matches one entry (subtype -1 = any). Empty list matches all. */
    private boolean inCategories(String list, Map<String, String> p) {
        if (list == null || list.trim().isEmpty()) {
            return true;
        }
        for (String e : list.split("\\|")) {
            String[] ts = e.trim().split(",");
            if (ts[0].isEmpty()) {
                continue;
            }
            if (isType(ts[0], p) && (ts.length < 2 || ts[1].isEmpty() || ts[1].equals("-1") || ts[1].equals(p.get("subtype")))) {
                return true;
            }
        }
        return false;
    }

    void poi(Map<String, String> q, List<Map<String, String>> rows) {
        List<long[]> boxes = new ArrayList<>();
        String bbox = q.get("bboxList");
        if (bbox != null) {
            for (String b : bbox.split("\\|")) {
                String[] v = b.split(",");
                if (v.length == 4) {
                    boxes.add(new long[] {Long.parseLong(v[0]), Long.parseLong(v[1]), Long.parseLong(v[2]), Long.parseLong(v[3])});
                }
            }
        }
        String term = q.get("searchTerm");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : data.table("pois")) {
            boolean in = boxes.isEmpty();
            for (long[] b : boxes) {
                in |= GeoData.inBox(p, b[0], b[1], b[2], b[3]);
            }
            if (in && inCategories(q.get("poiCategoryList"), p) && matches(term, p, "name", "category")) {
                found.add(p);
            }
        }
        if (q.containsKey("olat") && q.containsKey("olon")) {
            found = GeoData.nearest(found, oLat(q, "olat"), oLat(q, "olon"), 0);
        }
        for (Map<String, String> p : page(q, found, 4096)) {
            rows.add(poiRow(p));
        }
    }

    void poiByType(Map<String, String> q, List<Map<String, String>> rows) {
        String type = need(q, "type");
        String sub = q.get("subtype");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : GeoData.nearest(data.table("pois"), oLat(q, "olat"), oLat(q, "olon"), 0)) {
            if (inCategories(type + "," + (sub == null ? "" : sub), p)) {
                found.add(p);
            }
        }
        for (Map<String, String> p : page(q, found, 25)) {
            rows.add(poiRow(p));
        }
    }

    /** A local menu's category code (grmnCategory) stands for the pois.tsv categories local_categories.tsv gives it. */
    private boolean inLocalCategory(String code, Map<String, String> p) {
        for (Map<String, String> c : data.table("local_categories")) {
            if (c.get("code").equals(code) && Arrays.asList(c.get("categories").split(",")).contains(p.get("category"))) {
                return true;
            }
        }
        return false;
    }

    void localSearch(Map<String, String> q, List<Map<String, String>> rows) {
        String code = q.get("grmnCategory");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> p : GeoData.nearest(data.table("pois"), oLat(q, "olat"), oLat(q, "olon"), 50000)) {
            if ((code != null ? inLocalCategory(code, p) : matches(q.get("searchText"), p, "name", "category", "description"))
                    && matches(q.get("route"), p, "name", "description", "city")) {
                found.add(p);
            }
        }
        for (Map<String, String> p : page(q, found, 20)) {
            Map<String, String> r = poiRow(p);
            r.put("suppProp", p.get("rating"));
            r.put("description", p.get("description"));
            r.put("hoursOfOper", p.get("hours"));
            rows.add(r);
        }
    }

    // ---- traffic

    private static Map<String, String> incident(Map<String, String> t) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("dlat", String.valueOf(toSemi(lat(t))));
        r.put("dlon", String.valueOf(toSemi(lon(t))));
        r.put("locationName", t.get("locationName"));
        r.put("severity", t.get("severity"));
        r.put("description", t.get("description"));
        r.put("iconIndex", t.get("iconIndex"));
        r.put("areaName", t.get("areaName"));
        r.put("street", t.get("street"));
        return r;
    }

    void traffic(Map<String, String> q, List<Map<String, String>> rows) {
        int radius = intOr(q, "distance", 50000);
        for (Map<String, String> t : GeoData.nearest(data.table("traffic"), oLat(q, "olat"), oLat(q, "olon"), radius)) {
            rows.add(incident(t));
        }
    }

    /**
     * The route is read as the semicircle pairs it holds; incidents within 1 km of the line
     * through them are returned after a first item carrying the total delay as "cost".
     */
    void trafficOnRoute(Map<String, String> q, List<Map<String, String>> rows) {
        List<double[]> pts = new ArrayList<>();
        pts.add(new double[] {oLat(q, "olat"), oLat(q, "olon")});
        String[] nums = need(q, "route").split("[^-0-9]+");
        List<Long> vals = new ArrayList<>();
        for (String n : nums) {
            if (!n.isEmpty() && !n.equals("-")) {
                long v = Long.parseLong(n);
                if (Math.abs(v) > 1000000) {
                    vals.add(v);
                }
            }
        }
        for (int i = 0; i + 1 < vals.size(); i += 2) {
            pts.add(new double[] {toDeg(vals.get(i)), toDeg(vals.get(i + 1))});
        }
        List<Map<String, String>> hits = new ArrayList<>();
        int cost = 0;
        for (Map<String, String> t : data.table("traffic")) {
            if (distanceToLine(pts, lat(t), lon(t)) <= 1000) {
                hits.add(incident(t));
                cost += Integer.parseInt(t.get("delay"));
            }
        }
        if (!hits.isEmpty()) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("cost", String.valueOf(cost));
            rows.add(c);
            rows.addAll(hits);
        }
    }

    static double distanceToLine(List<double[]> pts, double la, double lo) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i < pts.size(); i++) {
            double[] a = pts.get(i), b = pts.get(Math.min(i + 1, pts.size() - 1));
            double t = project(a, b, la, lo);
            best = Math.min(best, distance(a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]), la, lo));
        }
        return best;
    }

    /** Fraction (0..1) along a-b of the point nearest (la, lo), in a plane scaled for latitude. */
    static double project(double[] a, double[] b, double la, double lo) {
        double k = Math.cos(Math.toRadians(a[0]));
        double dx = (b[1] - a[1]) * k, dy = b[0] - a[0];
        double len = dx * dx + dy * dy;
        if (len == 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, ((lo - a[1]) * k * dx + (la - a[0]) * dy) / len));
    }

    // ---- fuel

    /** categoryIndex picks the fuel type column; sorted by price, then distance. */
    void fuel(Map<String, String> q, List<Map<String, String>> rows) {
        double la = oLat(q, "olat"), lo = oLat(q, "olon");
        String fuel = "price" + intOr(q, "categoryIndex", 0);
        int radius = intOr(q, "radius", 40000);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> f : GeoData.nearest(data.table("fuel"), la, lo, radius)) {
            if (f.get(fuel) != null && !f.get(fuel).isEmpty() && matches(q.get("route"), f, "name", "brand", "city")) {
                found.add(f);
            }
        }
        found.sort((a, b) -> Double.compare(Double.parseDouble(a.get(fuel)), Double.parseDouble(b.get(fuel))));
        for (Map<String, String> f : page(q, found, 25)) {
            Map<String, String> r = place(f, "dlat", "dlon");
            r.put("phoneDisplay", f.get("phone"));
            r.put("suppProp.fuelInfo.brand", f.get("brand"));
            r.put("suppProp.fuelInfo.price", f.get(fuel));
            r.put("suppProp.fuelInfo.validDate", f.get("validDate"));
            rows.add(r);
        }
    }

    // ---- cities and addresses

    private List<Map<String, String>> findCities(String name, String country, Map<String, String> q) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> c : data.table("cities")) {
            if (matches(name, c, "city") && GeoData.eqIgnoreCase(country, c.get("country"))) {
                found.add(c);
            }
        }
        if (q.containsKey("olat") && q.containsKey("olon")) {
            found = GeoData.nearest(found, oLat(q, "olat"), oLat(q, "olon"), 0);
        }
        return found;
    }

    private static Map<String, String> cityRow(Map<String, String> c) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("olat", String.valueOf(toSemi(lat(c))));
        r.put("olon", String.valueOf(toSemi(lon(c))));
        r.put("city", c.get("city"));
        r.put("state", c.get("state"));
        r.put("country", c.get("country"));
        return r;
    }

    void cities(Map<String, String> q, List<Map<String, String>> rows) {
        for (Map<String, String> c : page(q, findCities(need(q, "city"), q.get("country"), q), 25)) {
            rows.add(cityRow(c));
        }
    }

    private boolean inArea(Map<String, String> s, Map<String, String> q) {
        return matches(q.get("city"), s, "city") && GeoData.eqIgnoreCase(q.get("state"), s.get("state"))
                && GeoData.eqIgnoreCase(q.get("zip"), s.get("zip")) && GeoData.eqIgnoreCase(q.get("country"), s.get("country"));
    }

    private static double[] end(Map<String, String> s, int i) {
        return new double[] {Double.parseDouble(s.get("lat" + i)), Double.parseDouble(s.get("lon" + i))};
    }

    /** The house number's position, interpolated between the segment's first and last numbers. */
    private static Map<String, String> addressRow(Map<String, String> s, int number) {
        int from = Integer.parseInt(s.get("from")), to = Integer.parseInt(s.get("to"));
        double t = to == from ? 0 : (number - from) / (double) (to - from);
        double[] a = end(s, 1), b = end(s, 2);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("latitude", String.valueOf(toSemi(a[0] + t * (b[0] - a[0]))));
        r.put("longitude", String.valueOf(toSemi(a[1] + t * (b[1] - a[1]))));
        r.put("address", number + " " + s.get("street"));
        r.put("street", s.get("street"));
        r.put("number", String.valueOf(number));
        r.put("city", s.get("city"));
        r.put("state", s.get("state"));
        r.put("zip", s.get("zip"));
        r.put("country", s.get("country"));
        return r;
    }

    /** The street less the row's city when it ends in it (a one-line address: "Hedge Ln Olathe"). */
    private static String withoutCity(String street, Map<String, String> s) {
        String city = " " + s.get("city");
        int at = street.length() - city.length();
        return street.regionMatches(true, at, city, 0, city.length()) ? street.substring(0, at) : street;
    }

    /** Finds "number street" in address (first line, to a comma or line break) or houseNumber + street, within the city/state/zip. */
    void address(Map<String, String> q, List<Map<String, String>> rows) {
        String number = q.get("houseNumber"), street = q.get("street");
        String full = q.get("address");
        if (full != null && !full.isEmpty()) {
            String[] parts = full.split("[,\n]")[0].trim().split(" ", 2);
            if (parts.length == 2 && parts[0].matches("[0-9]+")) {
                number = parts[0];
                street = parts[1];
            } else {
                street = full.split("[,\n]")[0].trim();
            }
        }
        need(java.util.Collections.singletonMap("street", street), "street");
        for (Map<String, String> s : data.table("streets")) {
            if (!inArea(s, q) || !matches(withoutCity(street, s), s, "street")) {
                continue;
            }
            int from = Integer.parseInt(s.get("from")), to = Integer.parseInt(s.get("to"));
            if (number == null || number.isEmpty()) {
                rows.add(addressRow(s, (from + to) / 2 | 1));
            } else {
                int n = Integer.parseInt(number);
                if (n >= Math.min(from, to) && n <= Math.max(from, to)) {
                    rows.add(addressRow(s, n));
                }
            }
        }
    }

    /**
     * An address or intersection query with no city and no zip whose street stands in more cities
     * than the answer lists (maxRecords) gets no records but "needMoreInfo": the app asks for a city or zip.
     */
    void askForCity(Map<String, String> q, Map<String, String> head, List<Map<String, String>> rows) {
        long cities = rows.stream().map(r -> r.get("city") + "," + r.get("state")).distinct().count();
        if (q.get("city") == null && q.get("zip") == null && cities > intOr(q, "maxRecords", 25)) {
            rows.clear();
            head.put("queryStatusStr", "needMoreInfo");
        }
    }

    /** Crossing point of two segments, or null. */
    private static double[] crossing(Map<String, String> s1, Map<String, String> s2) {
        double[] a = end(s1, 1), b = end(s1, 2), c = end(s2, 1), d = end(s2, 2);
        double den = (b[0] - a[0]) * (d[1] - c[1]) - (b[1] - a[1]) * (d[0] - c[0]);
        if (den == 0) {
            return null;
        }
        double t = ((c[0] - a[0]) * (d[1] - c[1]) - (c[1] - a[1]) * (d[0] - c[0])) / den;
        double u = ((c[0] - a[0]) * (b[1] - a[1]) - (c[1] - a[1]) * (b[0] - a[0])) / den;
        if (t < 0 || t > 1 || u < 0 || u > 1) {
            return null;
        }
        return new double[] {a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])};
    }

    private static Map<String, String> intersectionRow(Map<String, String> s1, Map<String, String> s2, double[] p,
            String latKey, String lonKey) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put(latKey, String.valueOf(toSemi(p[0])));
        r.put(lonKey, String.valueOf(toSemi(p[1])));
        r.put("streetName1", s1.get("street"));
        r.put("streetName2", s2.get("street"));
        r.put("city", s1.get("city"));
        r.put("state", s1.get("state"));
        r.put("zip", s1.get("zip"));
        r.put("country", s1.get("country"));
        return r;
    }

    void intersection(Map<String, String> q, List<Map<String, String>> rows) {
        String first = need(q, "streetName1"), second = need(q, "streetName2");
        for (Map<String, String> s1 : data.table("streets")) {
            if (!inArea(s1, q) || !matches(first, s1, "street")) {
                continue;
            }
            for (Map<String, String> s2 : data.table("streets")) {
                double[] p = s2 == s1 || !matches(second, s2, "street") ? null : crossing(s1, s2);
                if (p != null) {
                    rows.add(intersectionRow(s1, s2, p, "latitude", "longitude"));
                }
            }
        }
    }

    /** The nearest street address and the nearest intersection to lat/lon, in one record. */
    void reverse(Map<String, String> q, List<Map<String, String>> rows) {
        double la = oLat(q, "lat"), lo = oLat(q, "lon");
        Map<String, String> best = null;
        double bestD = Double.MAX_VALUE, bestT = 0;
        for (Map<String, String> s : data.table("streets")) {
            double[] a = end(s, 1), b = end(s, 2);
            double t = project(a, b, la, lo);
            double dd = distance(a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]), la, lo);
            if (dd < bestD) {
                bestD = dd;
                best = s;
                bestT = t;
            }
        }
        if (best == null || bestD > 2000) {
            return;
        }
        int from = Integer.parseInt(best.get("from")), to = Integer.parseInt(best.get("to"));
        Map<String, String> r = addressRow(best, (int) Math.round(from + bestT * (to - from)));
        double interD = Double.MAX_VALUE;
        for (Map<String, String> s1 : data.table("streets")) {
            for (Map<String, String> s2 : data.table("streets")) {
                double[] p = s1 == s2 || s1.get("street").equals(s2.get("street")) ? null : crossing(s1, s2);
                if (p != null && distance(p[0], p[1], la, lo) < interD) {
                    interD = distance(p[0], p[1], la, lo);
                    Map<String, String> i = intersectionRow(s1, s2, p, "interLat", "interLon");
                    r.put("interLat", i.get("interLat"));
                    r.put("interLon", i.get("interLon"));
                    r.put("streetName1", i.get("streetName1"));
                    r.put("streetName2", i.get("streetName2"));
                }
            }
        }
        rows.add(r);
    }

    /** Free text: matching POIs, cities and addresses, as poiList/cityList/addressList of one item. */
    void unified(Map<String, String> q, List<Map<String, String>> rows) {
        String text = need(q, "inputStr");
        double la = oLat(q, "olat"), lo = oLat(q, "olon");
        Map<String, String> r = new LinkedHashMap<>();
        int i = 0;
        for (Map<String, String> p : GeoData.nearest(data.table("pois"), la, lo, 0)) {
            if (i < 25 && matches(text, p, "name", "category")) {
                for (Map.Entry<String, String> e : place(p, "latitude", "longitude").entrySet()) {
                    r.put("poiList:" + i + "." + e.getKey(), e.getValue());
                }
                i++;
            }
        }
        i = 0;
        for (Map<String, String> c : findCities(text, null, q)) {
            for (Map.Entry<String, String> e : cityRow(c).entrySet()) {
                r.put("cityList:" + i + "." + e.getKey(), e.getValue());
            }
            i++;
        }
        List<Map<String, String>> addrs = new ArrayList<>();
        Map<String, String> aq = new LinkedHashMap<>();
        aq.put("address", text);
        try {
            address(aq, addrs);
        } catch (CldService.MissingParameter e) {
            // no street in the text
        }
        for (i = 0; i < addrs.size(); i++) {
            for (Map.Entry<String, String> e : addrs.get(i).entrySet()) {
                r.put("addressList:" + i + "." + e.getKey(), e.getValue());
            }
        }
        if (r.size() > 0) {
            rows.add(r);
        }
    }
}
