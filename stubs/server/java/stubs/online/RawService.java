package stubs.online;

import com.sun.net.httpserver.Headers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The stand-in's "raw" requests (authentication, junction views, diagnostics) and block downloads
 * (voice phrases). Authentication is the licence check and always refuses. Junction views are
 * drawn for the requested size and day/night mode, the branch layout following the link id and
 * offset. A voice phrase comes back as a 8 kHz PCM WAV with one tone per word (the speech engine
 * stand-in), in the block format: magic 0xD15C0BAD, total length, a version block (tag -2) and a
 * sound block (tag 10).
 */
final class RawService {

    private final GeoData data;

    RawService(GeoData data) {
        this.data = data;
    }

    OnlineServer.Reply handleRaw(Headers h, byte[] body, String key) {
        String activity = h.getFirst("activityType");
        if (h.containsKey("acceptingTandC")) {
            return new OnlineServer.Reply(403, new byte[0]).header("authstatus", "Refused");
        }
        if ("junctionView".equals(activity)) {
            if (data.keyRefused(key)) {
                return new OnlineServer.Reply(200, new byte[0]).header("activityStatus", "15");
            }
            return new OnlineServer.Reply(200, junctionView(Integer.parseInt(h.getFirst("lnkid")),
                    Integer.parseInt(h.getFirst("offset")), "1".equals(h.getFirst("daymode")),
                    Integer.parseInt(h.getFirst("width")), Integer.parseInt(h.getFirst("height"))))
                    .header("Content-Type", "image/png");
        }
        String text = new String(body, StandardCharsets.UTF_8);
        if (text.startsWith("activityType=debug")) {
            System.out.println("online stand-in diagnostics: " + text);
            return new OnlineServer.Reply(200, new byte[0]);
        }
        return new OnlineServer.Reply(400, new byte[0]);
    }

    /**
     * Garage files: "preview/<name>.png" is a picture of the item's name, "content/<name>.vpm" a
     * voice pack (the name spoken) and "content/<name>.srf" a vehicle icon
     * (content zipped, one entry). 404 for unknown names.
     */
    OnlineServer.Reply garageFile(String path) {
        String file = path.substring(path.indexOf('/') + 1);
        String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        for (java.util.Map<String, String> g : data.table("garage")) {
            if (g.get("vName").equals(name)) {
                try {
                    byte[] body = path.startsWith("content/") && file.endsWith(".vpm")
                            ? speak(g.get("vName") + " " + g.get("vDescription"))
                            : junctionView(name.hashCode(), name.length(), true, 64, 64);
                    if (!path.startsWith("content/")) {
                        return new OnlineServer.Reply(200, body);
                    }
                    // Content is handed out as a zip holding the one file (the app unzips it).
                    java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
                    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped)) {
                        zip.putNextEntry(new java.util.zip.ZipEntry(file));
                        zip.write(body);
                    }
                    return new OnlineServer.Reply(200, zipped.toByteArray());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return new OnlineServer.Reply(404, new byte[0]);
    }

    static byte[] junctionView(int linkId, int offset, boolean day, int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(day ? new Color(0xBFE3FF) : new Color(0x102040));
        g.fillRect(0, 0, width, height);
        g.setColor(day ? new Color(0x8FBF6F) : new Color(0x203020));
        g.fillRect(0, height / 3, width, height);
        int branches = 2 + Math.abs(linkId) % 2;
        int take = Math.abs(offset) % branches;
        int stroke = Math.max(4, width / 12);
        for (int i = 0; i < branches; i++) {
            int x = width * (i + 1) / (branches + 1);
            g.setStroke(new BasicStroke(stroke));
            g.setColor(i == take ? new Color(0x2060FF) : (day ? Color.GRAY : Color.DARK_GRAY));
            g.drawLine(width / 2, height, x, height / 3);
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Body: cldProtocolVersion=..&activity=activityType:sound|text:..|..&activity=... */
    OnlineServer.Reply handleBlocks(String body, String key) {
        if (data.keyRefused(key)) {
            return new OnlineServer.Reply(403, new byte[0]);
        }
        List<String> phrases = new ArrayList<>();
        for (String param : body.split("&")) {
            if (!param.startsWith("activity=")) {
                continue;
            }
            for (String field : param.substring("activity=".length()).split("\\|")) {
                if (field.startsWith("text:")) {
                    phrases.add(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            for (String phrase : phrases) {
                byte[] sound = speak(phrase);
                d.writeInt(0xD15C0BAD);
                d.writeInt(8 + 4 + sound.length);
                d.writeByte(-2);
                writeLength(d, 4);
                d.writeShort(1);
                d.writeShort(0);
                d.writeByte(10);
                writeLength(d, sound.length);
                d.write(sound);
            }
            return new OnlineServer.Reply(200, out.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeLength(DataOutputStream d, int len) throws IOException {
        d.writeByte(len >> 16);
        d.writeShort(len & 0xFFFF);
    }

    /** One 120 ms tone per word (pitch from the word's letters), 40 ms of silence between. */
    static byte[] speak(String phrase) throws IOException {
        final int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (String word : phrase.trim().split("\\s+")) {
            double freq = 300 + (word.hashCode() & 0xFF) * 2;
            for (int i = 0; i < rate * 12 / 100; i++) {
                short s = (short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000);
                pcm.write(s & 0xFF);
                pcm.write((s >> 8) & 0xFF);
            }
            pcm.write(new byte[rate * 4 / 100 * 2]);
        }
        byte[] samples = pcm.toByteArray();
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(wav);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + samples.length));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(rate));
        d.writeInt(Integer.reverseBytes(rate * 2));
        d.writeShort(Short.reverseBytes((short) 2));
        d.writeShort(Short.reverseBytes((short) 16));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(samples.length));
        d.write(samples);
        return wav.toByteArray();
    }
}
