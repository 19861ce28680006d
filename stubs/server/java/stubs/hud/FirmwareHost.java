package stubs.hud;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the host the HUD firmware check names: serves, on a loopback port, one zip holding
 * the main image (SYS.bin) and the recovery image (secbbsys.bin), with its length, so the app's
 * downloader can show progress. The firmware check's answer carries url() as the path and md5()
 * as the checksum the app compares the download with.
 */
public final class FirmwareHost {
    private final HttpServer server;
    private final byte[] zip;

    public FirmwareHost(byte[] mainImage, byte[] recoveryImage) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("SYS.bin"));
        out.write(mainImage);
        out.closeEntry();
        out.putNextEntry(new ZipEntry("secbbsys.bin"));
        out.write(recoveryImage);
        out.closeEntry();
        out.close();
        zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hud/firmware.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            OutputStream body = exchange.getResponseBody();
            body.write(zip);
            body.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/hud/firmware.zip";
    }

    /** MD5 of the zip in upper-case hex. */
    public String md5() {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
