package stubs.online;

/**
 * The stand-in's "proto" requests (com.garmin.mapdata Request in, ResponseReader out).
 */
final class ProtoService {

    private final GeoData data;

    ProtoService(GeoData data) {
        this.data = data;
    }

    OnlineServer.Reply handle(byte[] body, String key) {
        return new OnlineServer.Reply(501, new byte[0]);
    }
}
