package com.garmin.android.obn.client.mpm.opengl;

import static com.garmin.mapdata.ProtocolMessagesTest.bytes;
import static com.garmin.mapdata.ProtocolMessagesTest.msg;
import static com.garmin.mapdata.ProtocolMessagesTest.reply;
import static com.garmin.mapdata.ProtocolMessagesTest.roundTrip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garmin.mapdata.ModelResult;
import com.garmin.mapdata.Request;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.Settings;
import com.model.data.ModelData;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileRequestTest {

    @Test
    public void modelTileRequestAndReply() throws IOException {
        TileRequest tile = new TileRequest(ModelData.parse(ByteBuffer.wrap(new byte[] {1, 2, 3})), 12, 34, true);
        RequestWriter writer = Request.newBuilder();
        tile.buildRequest(writer);
        Request sent = roundTrip(writer);
        Settings tiles = sent.getDevices(0).getSummaryInfo().getColor();
        assertTrue(tiles.isEnabled());
        assertArrayEquals(bytes(writer.build()), bytes(sent));

        byte[] model = msg(1, 2, 2, new byte[] {7, 8});
        ModelResult result = (ModelResult) tile.handleResponse(reply(76, msg(1, 0, 14, msg(2, model))));
        assertEquals(2, result.getCount());
        assertArrayEquals(new byte[] {7, 8}, result.getBytes().toByteArray());
        // A model reply that counts no models gives nothing to draw.
        assertNull(tile.handleResponse(reply(76, msg(1, 0, 14, msg(2, msg(2, new byte[] {7}))))));
    }

    @Test
    public void mapTileReplyJoinsTheTileAndItsMapVersion() throws IOException {
        MapTileDelegate tile = new MapTileDelegate(7753, 12537, 24, false);
        byte[] data = msg(2, 0, 76, msg(1, 0, 12, msg(1, new byte[] {5, 6})));
        byte[] version = msg(2, 0, 76, msg(1, 0, 16, msg(1, "c1f07ce6")));
        TileData got = (TileData) tile.handleResponse(
                ResponseReader.parseFrom(new ByteArrayInputStream(msg(1, 0, 3, data, 3, version))));
        assertArrayEquals(new byte[] {5, 6}, got.data);
        assertEquals("c1f07ce6", got.contentType);
        // A tile the service could not make (its envelope not OK) leaves nothing to cache or draw.
        byte[] refused = msg(2, 2, 3, "No zoom level");
        assertNull(tile.handleResponse(ResponseReader.parseFrom(new ByteArrayInputStream(msg(1, 0, 3, refused, 3, version)))));
    }
}
