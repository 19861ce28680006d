/*
 * Describes one map tile query: buildRequest writes messages for tile x, y and zoom z into the
 * request, and handleResponse turns the reply into TileData. The tile spec comes as bytes from a
 * native method, is parsed into MapSpec and is wrapped as layout, theme config and status message,
 * in that order. A second message with the shadow option switched on is always added after it.
 * handleResponse keeps the image bytes and the content type from successful envelopes and returns
 * null when no image arrived.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.util.Log;

import com.garmin.android.obn.client.garminonline.proto.QueryDelegate;
import com.garmin.mapdata.BoolOption;
import com.garmin.mapdata.BoolOptionBuilder;
import com.garmin.mapdata.Contact;
import com.garmin.mapdata.DeviceStatus2;
import com.garmin.mapdata.DeviceStatusMessage;
import com.garmin.mapdata.Envelope2;
import com.garmin.mapdata.Layout;
import com.garmin.mapdata.LayoutBuilder;
import com.garmin.proto.messages.MapSpec;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.DeviceStatusMessageBuilder;
import com.garmin.mapdata.Status3;
import com.garmin.mapdata.StatusCode3;
import com.garmin.mapdata.ThemeConfig;
import com.garmin.mapdata.ThemeConfigBuilder;

public class MapTileDelegate implements QueryDelegate {

  private native byte[] getMapSpec(int x, int y, int z);

  private final int level;

  private final boolean enabled;

  private final int tileX;

  private final int tileY;

  public MapTileDelegate(int x, int y, int z, boolean traffic) {
    this.tileX = x;
    this.tileY = y;
    this.level = z;
    this.enabled = traffic;
  }

  @Override
  public final void buildRequest(RequestWriter writer) {
    try {
      // If the native bytes fail to parse, the error is logged and only the shadow message below
      // is written.
      byte[] custom = getMapSpec(tileX, tileY, level);
      MapSpec mapSpec = MapSpec
          .parseFrom(custom);
      LayoutBuilder layoutBuilder = Layout.newBuilder();
      layoutBuilder.setMapSpec(mapSpec);
      ThemeConfigBuilder configBuilder = ThemeConfig.newBuilder();
      configBuilder.setLayout(layoutBuilder);
      DeviceStatusMessageBuilder sessionBuilder;
      sessionBuilder = DeviceStatusMessage.newBuilder();
      sessionBuilder.setMeta(configBuilder);
      writer.addDevice(sessionBuilder);
    } catch (com.b.a.l exception) {
      Log.e("MapTileDelegate", "invalid protocol buffer", exception);
    }

    // Add a boolean option that is switched on
    final BoolOptionBuilder optionBuilder = BoolOption.newBuilder();
    optionBuilder.setEnabled(true);
    ThemeConfigBuilder configBuilder = ThemeConfig.newBuilder();
    configBuilder.setShadow(optionBuilder);
    DeviceStatusMessageBuilder sessionBuilder = DeviceStatusMessage.newBuilder();
    sessionBuilder.setMeta(configBuilder);
    writer.addDevice(sessionBuilder);
  }

  @Override
  public final Object handleResponse(ResponseReader reader) {
    // Later envelopes overwrite values from earlier ones, so the last successful image and content
    // type win. A reply with a content type but no image gives null.
    TileData tileData = null;
    final int count = reader.getEnvelopeCount();
    if (count == 0) {
      // no query responses
    } else {
      byte[] imageData = null;
      String contentType = null;
      for (int i = 0; i < count; ++i) {
        final Envelope2 envelope = reader.getEnvelopes(i);
        if (envelope.getStatus() == StatusCode3.OK && envelope.hasSummary()) {
          final DeviceStatus2 status = envelope.getSummary();
          // The do-while(false) only lets break leave the block after an OK result. A status with
          // size data supplies the image bytes; otherwise its animation name becomes the content
          // type.
          do {
            if (status.getResult() == Status3.OK) {
              if (status.hasSize()) {
                final Contact clob = status.getSize();
                if (clob.hasData()) {
                  imageData = clob.getData().toByteArray();
                }
              } else if (status.hasAnimation()) {
                contentType = status.getAnimation().getName();
              }
              break;
            }
          } while (false);
        }
      }
      if (imageData != null) {
        tileData = new TileData(imageData, contentType);
      }
    }
    return tileData;
  }
}
