package stubs.online;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The online service stand-in's data: tab-separated files (first line = column names) read from
 * the data directory, with the geometry the services need (distance, bounds, text match).
 * Positions in the app's protocol are semicircles: degrees * 2^31 / 180.
 */
final class GeoData {

    private final File dir;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Set<String> revokedKeys = new HashSet<>();

    GeoData(File dir) {
        this.dir = dir;
        for (Map<String, String> row : table("revoked_keys")) {
            revokedKeys.add(row.get("key"));
        }
    }

    /** A table by file name (without .tsv); empty when the file is missing. */
    synchronized List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            File f = new File(dir, name + ".tsv");
            if (f.exists()) {
                try {
                    List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
                    String[] cols = lines.get(0).split("\t");
                    for (int i = 1; i < lines.size(); i++) {
                        if (lines.get(i).trim().isEmpty()) {
                            continue;
                        }
                        String[] vals = lines.get(i).split("\t", -1);
                        Map<String, String> row = new LinkedHashMap<>();
                        for (int c = 0; c < cols.length; c++) {
                            row.put(cols[c], c < vals.length ? vals[c] : "");
                        }
                        rows.add(row);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
            rows = Collections.unmodifiableList(rows);
            tables.put(name, rows);
        }
        return rows;
    }

    /** A key the service refuses: none, or one listed in revoked_keys.tsv. */
    boolean keyRefused(String key) {
        return key == null || key.isEmpty() || revokedKeys.contains(key);
    }

    static int toSemi(double degrees) {
        return (int) Math.round(degrees * (1L << 31) / 180.0);
    }

    static double toDeg(long semi) {
        return semi * 180.0 / (1L << 31);
    }

    static double lat(Map<String, String> row) {
        return Double.parseDouble(row.get("lat"));
    }

    static double lon(Map<String, String> row) {
        return Double.parseDouble(row.get("lon"));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double distance(Map<String, String> row, double lat, double lon) {
        return distance(lat(row), lon(row), lat, lon);
    }

    /** Rows within maxMetres of the point (any distance when maxMetres <= 0), nearest first. */
    static List<Map<String, String>> nearest(List<Map<String, String>> rows, double lat, double lon,
            double maxMetres) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (maxMetres <= 0 || distance(r, lat, lon) <= maxMetres) {
                out.add(r);
            }
        }
        out.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        return out;
    }

    /** Case-insensitive: every word of the query starts a word of one of the fields. */
    static boolean matches(String query, Map<String, String> row, String... fields) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String f : fields) {
            String v = row.get(f);
            if (v != null) {
                text.append(' ').append(v.toLowerCase(Locale.ROOT));
            }
        }
        String hay = text.toString().replaceAll("[^a-z0-9 ]", " ");
        for (String w : query.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ").trim().split(" +")) {
            if (!(" " + hay).contains(" " + w)) {
                return false;
            }
        }
        return true;
    }

    static boolean eqIgnoreCase(String want, String have) {
        return want == null || want.isEmpty() || want.equalsIgnoreCase(have);
    }

    /** True when the point lies inside the box given in semicircles (top, left, bottom, right;
     *  the app sends the smaller latitude as top). */
    static boolean inBox(Map<String, String> row, long top, long left, long bottom, long right) {
        double la = lat(row), lo = lon(row);
        return la <= toDeg(Math.max(top, bottom)) && la >= toDeg(Math.min(top, bottom)) && lo >= toDeg(left) && lo <= toDeg(right);
    }
}
