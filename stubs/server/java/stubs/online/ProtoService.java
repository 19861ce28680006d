package stubs.online;

import static stubs.online.GeoData.lat;
import static stubs.online.GeoData.lon;
import static stubs.online.GeoData.toDeg;
import static stubs.online.GeoData.toSemi;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's "proto" requests. The body is one Request message (field 3 the transaction key,
 * field 7 one DeviceStatusMessage per query, whose field 76 is the ThemeConfig naming the service:
 * 11 = route (a VehicleInfo; answered by RouteService with a Geometry in DeviceStatus2 field 11),
 * 13 = transit stop search, 12 = a map tile (TileService; its Contact in DeviceStatus2 field 12, a
 * Layout without a zoom level answers MISSING_PARAMETERS), 16 = the map version (a StringOption in
 * field 16), 14 = 3-D models (none in the data: a ModelResult counting 0 in field 14); field 69
 * instead is a HUD firmware check, field 39 a Wikipedia place search). The answer is a ResponseReader (1 ResponseCode, 3 one Envelope2 per
 * query, each with its reply in field 76: DeviceStatus2, transit stops in its field 13). A refused
 * key answers AUTHENTICATION_FAILURE, a request that cannot be read MESSAGE_FORMAT_FAILURE. Read
 * and written with protobuf-java on the field numbers of the com.garmin.mapdata messages.
 */
final class ProtoService {

    private final GeoData data;
    /** Published HUD firmware: part number to {version, url, md5}. */
    private final Map<String, String[]> firmware = new LinkedHashMap<>();

    private final RouteService routes;

    private final TileService tiles;

    ProtoService(GeoData data) {
        this.data = data;
        this.routes = new RouteService(data);
        this.tiles = new TileService(data);
    }

    synchronized void publishFirmware(String part, String version, String url, String md5) {
        firmware.put(part, new String[] {version, url, md5});
    }

    /** The fields of one message: number to list of values (Long, or ByteString when delimited). */
    static Map<Integer, List<Object>> read(ByteString bytes) throws IOException {
        Map<Integer, List<Object>> out = new LinkedHashMap<>();
        CodedInputStream in = bytes.newCodedInput();
        int tag;
        while ((tag = in.readTag()) != 0) {
            int field = WireFormat.getTagFieldNumber(tag);
            Object v;
            switch (tag & 7) {
                case WireFormat.WIRETYPE_VARINT: v = in.readInt64(); break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED: v = in.readBytes(); break;
                case WireFormat.WIRETYPE_FIXED32: v = (long) in.readFixed32(); break;
                case WireFormat.WIRETYPE_FIXED64: v = in.readFixed64(); break;
                default: in.skipField(tag); continue;
            }
            out.computeIfAbsent(field, k -> new ArrayList<>()).add(v);
        }
        return out;
    }

    static Object first(Map<Integer, List<Object>> m, int field) {
        List<Object> l = m.get(field);
        return l == null ? null : l.get(0);
    }

    static Map<Integer, List<Object>> msg(Map<Integer, List<Object>> m, int field) throws IOException {
        Object v = first(m, field);
        return v instanceof ByteString ? read((ByteString) v) : null;
    }

    static int num(Map<Integer, List<Object>> m, int field, int dflt) {
        Object v = first(m, field);
        return v instanceof Long ? (int) (long) (Long) v : dflt;
    }

    /** A message being written: fields appended in order. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

        Out varint(int field, long value) {
            try {
                out.writeUInt64(field, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        Out uint32(int field, int value) {
            try {
                out.writeUInt32(field, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        Out string(int field, String value) {
            return bytes(field, ByteString.copyFromUtf8(value));
        }

        Out message(int field, Out value) {
            return bytes(field, ByteString.copyFrom(value.toByteArray()));
        }

        Out bytes(int field, ByteString value) {
            try {
                out.writeBytes(field, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        byte[] toByteArray() {
            try {
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        }
    }

    OnlineServer.Reply handle(byte[] body, String key) {
        Out response = new Out();
        try {
            Map<Integer, List<Object>> request = read(ByteString.copyFrom(body));
            Object label = first(request, 3);
            if (data.keyRefused(label instanceof ByteString ? ((ByteString) label).toStringUtf8() : key)) {
                response.varint(1, 1);
            } else {
                response.varint(1, 0);
                List<Object> devices = request.get(7);
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    response.message(3, envelope(i, read((ByteString) devices.get(i))));
                }
            }
        } catch (IOException | RuntimeException e) {
            response = new Out().varint(1, 2);
        }
        return new OnlineServer.Reply(200, response.toByteArray()).header("protocol", "proto");
    }

    private Out envelope(int id, Map<Integer, List<Object>> query) throws IOException {
        Out envelope = new Out().uint32(1, id).varint(2, 0);
        Map<Integer, List<Object>> service = msg(query, 76);
        Map<Integer, List<Object>> font = service == null ? null : msg(service, 13);
        Map<Integer, List<Object>> display = service == null ? null : msg(service, 11);
        Map<Integer, List<Object>> layout = service == null ? null : msg(service, 12);
        Map<Integer, List<Object>> hud = msg(query, 69);
        Map<Integer, List<Object>> place = msg(query, 39);
        if (place != null) {
            envelope.message(39, new Out().message(11, new Out().message(11, wikipedia(place))));
        } else if (hud != null) {
            envelope.message(69, new Out().message(3, firmwareCheck(hud)));
        } else if (display != null) {
            envelope.message(76, new Out().varint(1, 0).message(11, routes.route(display)));
        } else if (font != null) {
            envelope.message(76, new Out().varint(1, 0).message(13, transitStops(font)));
        } else if (layout != null) {
            Map<Integer, List<Object>> spec = msg(layout, 1);
            int level = spec == null ? 0 : num(spec, 3, 0);
            if (level <= 0) {
                envelope.varint(2, 2).string(3, "No zoom level");
            } else {
                envelope.message(76, new Out().varint(1, 0).message(12, new Out().bytes(1,
                        ByteString.copyFrom(tiles.tile(num(spec, 1, 0), num(spec, 2, 0), level)))));
            }
        } else if (service != null && first(service, 16) != null) {
            envelope.message(76, new Out().varint(1, 0).message(16, new Out().string(1, tiles.mapVersion())));
        } else if (service != null && first(service, 14) != null) {
            envelope.message(76, new Out().varint(1, 0).message(14, new Out().message(2, new Out().varint(1, 0))));
        } else {
            envelope.varint(2, 1).string(3, "Unsupported service");
        }
        return envelope;
    }

    static String text(Map<Integer, List<Object>> m, int field) {
        Object v = m == null ? null : first(m, field);
        return v instanceof ByteString ? ((ByteString) v).toStringUtf8() : "";
    }

    /**
     * HUD firmware check (AdRequest: 13 placement {1 part number, 2 major, 3 minor}, 14 serial):
     * OUT_OF_DATE with the published release (name, path = download URL, checksum = MD5, version)
     * when one newer than the device's is published for the part, else UP_TO_DATE.
     */
    private synchronized Out firmwareCheck(Map<Integer, List<Object>> request) throws IOException {
        Map<Integer, List<Object>> placement = msg(request, 13);
        String[] release = firmware.get(text(placement, 1));
        String have = text(placement, 2) + "." + text(placement, 3);
        if (release == null || compareVersions(release[0], have) <= 0) {
            return new Out().varint(1, 0);
        }
        return new Out().varint(1, 1).message(2, new Out().string(1, text(placement, 1)).string(2, release[1])
                .string(3, release[2]).string(4, release[0]));
    }

    /**
     * Wikipedia places (PlaceLocation 11 PairMessage 11 PointOfInterest: 1 centre, 2 radius in
     * metres): the articles of wiki.tsv inside the circle, as a PoiList of (coordinate, title).
     */
    private Out wikipedia(Map<Integer, List<Object>> place) throws IOException {
        Map<Integer, List<Object>> poi = msg(msg(place, 11), 11);
        Map<Integer, List<Object>> centre = msg(poi, 1);
        Out list = new Out();
        for (Map<String, String> w : GeoData.nearest(data.table("wiki"), toDeg(num(centre, 1, 0)),
                toDeg(num(centre, 2, 0)), Math.max(1, num(poi, 2, 1)))) {
            list.message(1, new Out().message(1, point(lat(w), lon(w))).string(2, w.get("title")));
        }
        return list;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("[0-9]+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("[0-9]+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static Out point(double latDeg, double lonDeg) {
        return new Out().uint32(1, toSemi(latDeg)).uint32(2, toSemi(lonDeg));
    }

    /**
     * Stops near the Font's point (its lat/lon, else its location: the app's place or position;
     * within 2 km, nearest first) or inside its box (start and end corners), filtered by name,
     * paged by startIndex/maxResults; each stop with the routes serving it. Overflow counts the
     * stops past the page.
     */
    private Out transitStops(Map<Integer, List<Object>> font) throws IOException {
        List<Map<String, String>> found;
        Map<Integer, List<Object>> box = msg(font, 4);
        if (box != null) {
            Map<Integer, List<Object>> a = msg(box, 1), b = msg(box, 2);
            double la1 = toDeg(num(a, 1, 0)), lo1 = toDeg(num(a, 2, 0));
            double la2 = toDeg(num(b, 1, 0)), lo2 = toDeg(num(b, 2, 0));
            found = new ArrayList<>();
            for (Map<String, String> s : data.table("transit_stops")) {
                if (lat(s) >= Math.min(la1, la2) && lat(s) <= Math.max(la1, la2)
                        && lon(s) >= Math.min(lo1, lo2) && lon(s) <= Math.max(lo1, lo2)) {
                    found.add(s);
                }
            }
        } else if (first(font, 2) == null) {
            Map<Integer, List<Object>> at = msg(font, 1);
            found = GeoData.nearest(data.table("transit_stops"), toDeg(num(at, 1, 0)), toDeg(num(at, 2, 0)), 2000);
        } else {
            found = GeoData.nearest(data.table("transit_stops"), toDeg(num(font, 2, 0)), toDeg(num(font, 3, 0)), 2000);
        }
        Object filter = first(font, 8);
        if (filter instanceof ByteString) {
            List<Map<String, String>> kept = new ArrayList<>();
            for (Map<String, String> s : found) {
                if (GeoData.matches(((ByteString) filter).toStringUtf8(), s, "name", "routes")) {
                    kept.add(s);
                }
            }
            found = kept;
        }
        int from = Math.max(0, num(font, 7, 1) - 1), max = num(font, 6, 25);
        Out alarm = new Out();
        for (int i = from; i < found.size() && i < from + max; i++) {
            Map<String, String> s = found.get(i);
            Out section = new Out().message(1, new Out().message(1, point(lat(s), lon(s))).string(2, s.get("name"))
                    .varint(3, Integer.parseInt(s.get("mapId"))).varint(4, Integer.parseInt(s.get("nodeId"))));
            for (String r : s.get("routes").split(";")) {
                String[] f = r.split(":");
                int rgb = Integer.parseInt(f[4], 16);
                Out route = new Out().varint(1, mode(f[0])).string(2, f[1]).string(3, f[2]).string(4, f[3])
                        .message(5, new Out().uint32(1, rgb >> 16).uint32(2, (rgb >> 8) & 0xFF).uint32(3, rgb & 0xFF));
                Out stop = new Out().string(1, s.get("name")).message(2, new Out()
                        .varint(1, Integer.parseInt(s.get("sortOrder"))).varint(2, Integer.parseInt(s.get("transitCode"))));
                section.message(2, new Out().varint(1, Long.parseLong(s.get("stopId"))).message(2, stop).message(3, route));
            }
            alarm.message(2, section);
        }
        if (found.size() > from + max) {
            alarm.uint32(1, found.size() - from - max);
        }
        return alarm;
    }

    /** TravelMode numbers of com.garmin.mapdata.TravelMode. */
    static int mode(String name) {
        String[] modes = {"AUTOMOTIVE", "WALKING", "BUS", "TAXI", "METRO_RAILWAY", "RAILROAD", "FUNICULAR",
            "TRAM", "TROLLEY", "WATER_TAXI", "FERRY"};
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].equals(name)) {
                return i;
            }
        }
        return 2;
    }
}
