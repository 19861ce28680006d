package stubs.online;

import static stubs.online.GeoData.lat;
import static stubs.online.GeoData.lon;

import java.util.Map;
import java.util.Objects;

/**
 * The stand-in's map tiles (proto service 76/12, a Layout's MapSpec: 1 x, 2 y, 3 zoom level). A
 * tile is a square of 512 pixels on the Mercator world 2^level pixels wide, y counted from the
 * north (as the app's FixedPointMath counts them). Its content (the reply's Contact field 1) is
 * worked out from the data: field 1 one SegmentList per street of streets.tsv crossing the tile
 * (RoadName = the street's name, two Points = the ends of its part inside the tile), field 2 one
 * PoiEntry per place of pois.tsv inside it (Point, name). The map version (76/16, the app's
 * content type) is a hash of those two tables, so changed data makes the app's cache drop its
 * tiles.
 */
final class TileService {

    private static final int TILE = 512;

    private final GeoData data;

    TileService(GeoData data) {
        this.data = data;
    }

    String mapVersion() {
        return Integer.toHexString(Objects.hash(data.table("streets"), data.table("pois")));
    }

    byte[] tile(int x, int y, int level) {
        double west = pixelLon((long) x * TILE, level), east = pixelLon((x + 1L) * TILE, level);
        double north = pixelLat((long) y * TILE, level), south = pixelLat((y + 1L) * TILE, level);
        ProtoService.Out tile = new ProtoService.Out();
        for (Map<String, String> s : data.table("streets")) {
            double[] p = clip(num(s, "lat1"), num(s, "lon1"), num(s, "lat2"), num(s, "lon2"), south, west, north, east);
            if (p != null) {
                tile.message(1, new ProtoService.Out().message(1, new ProtoService.Out().string(3, s.get("street")))
                        .message(2, ProtoService.point(p[0], p[1])).message(2, ProtoService.point(p[2], p[3])));
            }
        }
        for (Map<String, String> poi : data.table("pois")) {
            if (lat(poi) >= south && lat(poi) <= north && lon(poi) >= west && lon(poi) <= east) {
                tile.message(2, new ProtoService.Out().message(1, ProtoService.point(lat(poi), lon(poi)))
                        .string(2, poi.get("name")));
            }
        }
        return tile.toByteArray();
    }

    private static double num(Map<String, String> row, String column) {
        return Double.parseDouble(row.get(column));
    }

    private static double pixelLon(long px, int level) {
        return px * 360.0 / (1L << level) - 180;
    }

    private static double pixelLat(long py, int level) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * py / (1L << level)))));
    }

    /** The part of segment 1-2 inside the box (Liang-Barsky) as {lat, lon, lat, lon}; null when none. */
    private static double[] clip(double la1, double lo1, double la2, double lo2, double s, double w, double n, double e) {
        double t0 = 0, t1 = 1, dla = la2 - la1, dlo = lo2 - lo1;
        double[] p = {-dlo, dlo, -dla, dla};
        double[] q = {lo1 - w, e - lo1, la1 - s, n - la1};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return null;
                }
            } else if (p[i] < 0) {
                t0 = Math.max(t0, q[i] / p[i]);
            } else {
                t1 = Math.min(t1, q[i] / p[i]);
            }
        }
        return t0 > t1 ? null : new double[] {la1 + t0 * dla, lo1 + t0 * dlo, la1 + t1 * dla, lo1 + t1 * dlo};
    }
}
