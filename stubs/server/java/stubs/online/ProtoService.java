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
 * 13 = transit stop search). The answer is a ResponseReader (1 ResponseCode, 3 one Envelope2 per
 * query, each with its reply in field 76: DeviceStatus2, transit stops in its field 13). A refused
 * key answers AUTHENTICATION_FAILURE, a request that cannot be read MESSAGE_FORMAT_FAILURE. Read
 * and written with protobuf-java on the field numbers of the com.garmin.mapdata messages.
 */
final class ProtoService {

    private final GeoData data;

    ProtoService(GeoData data) {
        this.data = data;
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

    private static Object first(Map<Integer, List<Object>> m, int field) {
        List<Object> l = m.get(field);
        return l == null ? null : l.get(0);
    }

    private static Map<Integer, List<Object>> msg(Map<Integer, List<Object>> m, int field) throws IOException {
        Object v = first(m, field);
        return v instanceof ByteString ? read((ByteString) v) : null;
    }

    private static int num(Map<Integer, List<Object>> m, int field, int dflt) {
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

        private Out bytes(int field, ByteString value) {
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
        if (font != null) {
            envelope.message(76, new Out().varint(1, 0).message(13, transitStops(font)));
        } else {
            envelope.varint(2, 1).string(3, "Unsupported service");
        }
        return envelope;
    }

    private static Out point(double latDeg, double lonDeg) {
        return new Out().uint32(1, toSemi(latDeg)).uint32(2, toSemi(lonDeg));
    }

    /**
     * Stops near the Font's point (within 2 km, nearest first) or inside its box (start and end
     * corners), filtered by name, paged by startIndex/maxResults; each stop with the routes
     * serving it. Overflow counts the stops past the page.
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
    private static int mode(String name) {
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
