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
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in's "raw" requests (authentication, junction views, diagnostics) and block downloads
 * (voice phrases). Authentication is the licence check and always refuses. Junction views are
 * drawn for the requested size and day/night mode, the branch layout following the link id and
 * offset. A voice phrase comes back as a 8 kHz PCM WAV with one tone per word (the speech engine
 * stand-in), in the block format: magic 0xD15C0BAD, total length, a version block (tag -2) and a
 * sound block (tag 10). A garage voice is a voice file the app's voice reader reads (see voice).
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
     * voice pack (see voice) and "content/<name>.srf" a vehicle icon
     * (content zipped, one entry). 404 for unknown names.
     */
    OnlineServer.Reply garageFile(String path) {
        String file = path.substring(path.indexOf('/') + 1);
        String name = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        for (java.util.Map<String, String> g : data.table("garage")) {
            if (g.get("vName").equals(name)) {
                try {
                    byte[] body = path.startsWith("content/") && file.endsWith(".vpm")
                            ? voice(g.get("vName"), g.get("vDescription"))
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

    /** The distances a voice names, in the voice reader's order (feet, yards, meters, miles, kilometers). */
    private static final List<String> DISTANCES = new ArrayList<>();

    static {
        for (int i = 1; i < 10; i++) {
            DISTANCES.add(i * 100 + " feet");
        }
        for (int i = 1; i < 5; i++) {
            DISTANCES.add(i * 100 + " yards");
        }
        for (int i = 1; i < 10; i++) {
            DISTANCES.add(i * 100 + " meters");
        }
        for (int i = 1; i <= 20; i++) {
            DISTANCES.add(String.valueOf(i / 4.0).replace(".0", "") + " miles");
        }
        for (int i = 2; i <= 16; i++) {
            DISTANCES.add(String.valueOf(i / 2.0).replace(".0", "") + " kilometers");
        }
    }

    /** The phrase key of voice_phrases.tsv a voice says for a maneuver sign (the "in <distance>" one when soon). */
    static String phrase(GeoData data, int sign, boolean soon) {
        for (Map<String, String> p : data.table("voice_phrases")) {
            if (Arrays.asList(p.get("signs").split(" ")).contains(String.valueOf(sign))
                    && p.get("words").contains("{dist}") == soon) {
                return p.get("key");
            }
        }
        return "";
    }

    /**
     * A voice pack in the layout the app's voice reader (nav.VCT) reads: a 288-byte header (name,
     * table offsets, description, counts; its 16-bit words XORed with a running key), one 4-byte
     * record per phrase of the reader's list (voice_phrases.tsv gives the record of each phrase
     * this voice says, the rest stay 0), the runs of clip numbers the records point to (an
     * "in/to <distance>" phrase has one run per distance), then the clip table (start, length) and
     * the clips: one a word, 16-bit mono 22,050 Hz PCM that the native decoder stand-in copies,
     * a square tone of 10 ms a letter (its pitch the voice's own) then 50 ms of silence.
     */
    byte[] voice(String name, String description) throws IOException {
        final int records = 759, base = 288;
        List<String> words = new ArrayList<>();
        ByteBuffer table = ByteBuffer.allocate(records * 4).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream runs = new ByteArrayOutputStream();
        for (Map<String, String> p : data.table("voice_phrases")) {
            String said = p.get("words").replace("{name}", name);
            int record;
            if (said.contains("{dist}")) {
                int[] variants = new int[DISTANCES.size()];
                for (int d = 0; d < variants.length; d++) {
                    variants[d] = run(runs, words, said.replace("{dist}", DISTANCES.get(d)), records * 4);
                }
                runs.write(new byte[runs.size() % 4]);
                record = 1 << 30 | variants.length << 22 | (records * 4 + runs.size()) / 4;
                for (int v : variants) {
                    runs.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array());
                }
            } else {
                record = run(runs, words, said, records * 4);
            }
            table.putInt(Integer.parseInt(p.get("record")) * 4, record);
        }
        int half = 20 + (name.hashCode() & 15);
        List<byte[]> clips = new ArrayList<>();
        for (String word : words) {
            byte[] pcm = new byte[2 * (220 * word.length() + 1100)];
            for (int i = 0; i < 220 * word.length(); i++) {
                short v = (short) (i / half % 2 == 0 ? 8000 : -8000);
                pcm[2 * i] = (byte) v;
                pcm[2 * i + 1] = (byte) (v >> 8);
            }
            clips.add(pcm);
        }
        int clipsOffset = base + records * 4 + runs.size();
        ByteBuffer clipTable = ByteBuffer.allocate(clips.size() * 8).order(ByteOrder.LITTLE_ENDIAN);
        ByteArrayOutputStream sounds = new ByteArrayOutputStream();
        for (byte[] clip : clips) {
            clipTable.putInt(clipTable.capacity() + sounds.size()).putInt(clip.length);
            sounds.write(clip);
        }
        ByteBuffer header = ByteBuffer.allocate(base).order(ByteOrder.LITTLE_ENDIAN);
        header.put("VOICE".getBytes(StandardCharsets.ISO_8859_1)).putInt(8, base).putInt(12, clipsOffset);
        header.position(60);
        header.put(name.substring(0, Math.min(8, name.length())).getBytes(StandardCharsets.ISO_8859_1));
        header.position(68);
        header.put(description.substring(0, Math.min(60, description.length())).getBytes(StandardCharsets.ISO_8859_1));
        header.putInt(248, records).putInt(252, clips.size()).putInt(256, clipsOffset + clipTable.capacity() + sounds.size());
        byte[] head = header.array();
        int key = 759;
        for (int pos = 0; pos < base; pos += 2) {
            int plain = (head[pos] & 0xFF) | (head[pos + 1] & 0xFF) << 8;
            int value = ((plain ^ key) & 0xFFFF) ^ key;
            head[pos] = (byte) (plain ^ key);
            head[pos + 1] = (byte) ((plain ^ key) >> 8);
            key += value;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head);
        out.write(table.array());
        runs.writeTo(out);
        out.write(clipTable.array());
        sounds.writeTo(out);
        return out.toByteArray();
    }

    /** Appends the clip numbers of the words said (a clip per new word) and gives the run's record. */
    private static int run(ByteArrayOutputStream runs, List<String> words, String said, int at) {
        int start = (at + runs.size()) / 2;
        String[] parts = said.trim().split("\\s+");
        for (String w : parts) {
            if (!words.contains(w)) {
                words.add(w);
            }
            runs.write(words.indexOf(w) & 0xFF);
            runs.write(words.indexOf(w) >> 8);
        }
        return parts.length << 22 | start;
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
