package com.garmin.mapdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garmin.mapdata.model.RouteSection;
import com.garmin.mapdata.model.RouteType;
import com.garmin.proto.mapdata.TransitEndpoint;
import com.garmin.proto.mapdata.Waypoint;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolMessagesTest {

    /** A message body from (field, value) pairs: numbers as varints, strings and bytes delimited. */
    public static byte[] msg(Object... pairs) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (int i = 0; i < pairs.length; i += 2) {
            int field = (Integer) pairs[i];
            if (pairs[i + 1] instanceof String) {
                out.writeString(field, (String) pairs[i + 1]);
            } else if (pairs[i + 1] instanceof byte[]) {
                out.writeByteArray(field, (byte[]) pairs[i + 1]);
            } else {
                out.writeInt64(field, ((Number) pairs[i + 1]).longValue());
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    /** A reply of one OK envelope with the given service field (76 maps, 80 results, ...). */
    public static ResponseReader reply(int service, byte[] payload) throws IOException {
        byte[] envelope = msg(1, 7, 2, 0, service, payload);
        return ResponseReader.parseFrom(new ByteArrayInputStream(msg(1, 0, 2, 9, 3, envelope)));
    }

    /** The message on the wire, written as ProtoQuery writes a request. */
    public static byte[] bytes(com.b.a.o message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        com.b.a.e out = com.b.a.e.a(bytes);
        message.a(out);
        out.a();
        return bytes.toByteArray();
    }

    /** Writes the request and reads it back. */
    public static Request roundTrip(RequestWriter writer) throws IOException {
        RequestWriter back = Request.newBuilder();
        back.a(com.b.a.d.a(bytes(writer.build())), null);
        return back.build();
    }

    private static Request send(DeviceStatusMessageBuilder session) throws IOException {
        RequestWriter writer = Request.newBuilder();
        writer.setClientName("client");
        writer.setLanguage(2);
        writer.setLabel("txn-key");
        writer.addDevice(session);
        Request back = roundTrip(writer);
        assertEquals("client", back.getClientName());
        assertEquals(2, back.getLanguage());
        assertEquals("txn-key", back.getLabel());
        assertEquals(1, back.getDevicesCount());
        return back;
    }

    @Test
    public void routeRequestRoundTrips() throws IOException {
        // Built as RouteCalculator and RouteServiceRequest build it.
        VehicleInfoBuilder route = VehicleInfo.newBuilder();
        route.setOrigin(Point.newBuilder().setLatitude(464734039).setLongitude(-1130234007));
        route.setDestination(Point.newBuilder().setLatitude(464800000).setLongitude(-1130300000));
        route.setTravelMode(RouteType.TYPE_MM);
        route.setWalkingLimit(900);
        route.setLanguage(-1);
        route.setTimestamp(1765800000000L);
        route.setEncodedRoute("enc");
        route.setDisplayName("Home");
        route.addWaypoint(Waypoint.newBuilder().setName("Via")
                .setCoordinate(Point.newBuilder().setLatitude(464760000).setLongitude(-1130260000)));
        ThemeConfigBuilder theme = ThemeConfig.newBuilder();
        theme.setRegion(ByteStrings.US);
        theme.setDisplay(route.build());
        DeviceStatusMessageBuilder session = DeviceStatusMessage.newBuilder();
        session.setMeta(theme);

        VehicleInfo sent = send(session).getDevices(0).getSummaryInfo().getDisplay();
        assertEquals(RouteType.TYPE_MM, sent.getVehicleType());
        assertEquals(-1130234007, sent.getOrigin().getLongitude());
        assertEquals(464800000, sent.getDestination().getLatitude());
        assertEquals(900, sent.getHeading());
        assertEquals(-1, sent.getAccuracy());
        assertEquals(1765800000000L, sent.getTimestamp());
        assertEquals("enc", sent.getCode());
        assertEquals("Home", sent.getLabel());
        assertTrue(sent.getIgnition());
        assertFalse(sent.hasIgnition());
        Waypoint via = (Waypoint) sent.readings.get(0);
        assertEquals("Via", via.getName());
        assertEquals(-1130260000, via.getCoordinate().getLongitude());
    }

    @Test
    public void searchAndFirmwareRequestsRoundTrip() throws IOException {
        // Transit stop search, as TransitStopSearchDelegate writes it.
        FontBuilder search = Font.newBuilder();
        search.setLocation(Point.newBuilder().setLatitude(3).setLongitude(4));
        search.setBoundingBox(Bounds.newBuilder().setStart(Point.newBuilder().setLatitude(1))
                .setEnd(Point.newBuilder().setLatitude(2)));
        search.setMaxResults(128);
        search.setFilter("bus");
        ThemeConfigBuilder theme = ThemeConfig.newBuilder();
        theme.setFont(search);
        DeviceStatusMessageBuilder session = DeviceStatusMessage.newBuilder();
        session.setMeta(theme);
        Font font = send(session).getDevices(0).getSummaryInfo().getFont();
        assertEquals(4, font.getLocation().getLongitude());
        assertEquals(2, font.getBoundingBox().getEnd().getLatitude());
        assertEquals(128, font.getMaxResults());
        assertEquals("bus", font.getFilter());
        assertFalse(font.hasStartIndex());

        // Wikipedia places, as WikipediaPlaceSearch writes it.
        PointOfInterestBuilder interest = PointOfInterest.newBuilder();
        interest.setCoordinate(Point.newBuilder().setLatitude(5).setLongitude(6));
        interest.setRadius(1500);
        interest.setCategory(Category.ATTRACTIONS);
        PlaceLocationBuilder place = PlaceLocation.newBuilder();
        place.setLocation(PairMessage.newBuilder().setFirstPart(interest));
        session = DeviceStatusMessage.newBuilder();
        session.setProfile(place);
        PointOfInterest poi = send(session).getDevices(0).getPrimaryInfo().getLocation().getFirstPart();
        assertEquals(6, poi.getCoordinate().getLongitude());
        assertEquals(1500, poi.getRadius());
        assertEquals(Category.ATTRACTIONS, poi.getCategory());

        // HUD firmware check, as HudUpdateRequest writes it.
        PlacementBuilder placement = Placement.newBuilder();
        placement.setText("006-B1628-00");
        placement.setHint("2.10");
        AdRequestBuilder check = AdRequest.newBuilder();
        check.setAdId("serial");
        check.setPlacement(placement);
        session = DeviceStatusMessage.newBuilder();
        session.setDetail(check);
        AdRequest hud = send(session).getDevices(0).getDetailInfo();
        assertEquals("serial", hud.getAdId());
        assertEquals("006-B1628-00", hud.getPlacement().getText());
        assertEquals("2.10", hud.getPlacement().getHint());
    }

    @Test
    public void routeAndTransitRepliesParse() throws IOException {
        byte[] leg = msg(3, 1500, 10, "Main St", 11, msg(1, 10, 2, 20), 11, msg(1, 30, 2, 40));
        byte[] section = msg(1, 1, 2, msg(1, "Start", 20, 1, 29, msg(1, 255)), 3, leg);
        byte[] route = msg(1, 2, 3, 1500, 5, 1, 6, section, 7, msg(1, 4, 2, msg(1, 5, 2, 6)), 8, new byte[] {9});
        DeviceStatus2 maps = reply(76, msg(1, 0, 11, route)).getEnvelopes(0).getSummary();
        Geometry geometry = maps.getUnits();
        assertEquals(1500, geometry.getDistance());
        assertEquals(RouteType.TYPE_PEDESTRIAN, geometry.getRouteType());
        RouteSection first = geometry.getSection(0);
        assertTrue(first.isManeuver());
        assertEquals(TravelMode.MODE_WALKING, first.getManeuverData().getMode());
        assertEquals(255, first.getManeuverData().getColor().getRed());
        assertEquals(40, first.getLeg(0).getCoordinate(1).getY());
        assertEquals("Main St", first.getLeg(0).getName());
        assertEquals(6, geometry.getProximityPoint(0).getLocation().getY());
        assertArrayEquals(new byte[] {9}, geometry.getSound(0).toByteArray());

        byte[] stop = msg(1, msg(1, msg(1, 7, 2, 8), 2, "Central"), 2, msg(1, 42L, 3, msg(1, 2, 2, "12")));
        Alarm stops = reply(76, msg(13, msg(2, stop))).getEnvelopes(0).getSummary().getAlarm();
        assertEquals(0, stops.getOverflowCount());
        TransitEndpoint node = stops.getSection(0).getEndpoint();
        assertEquals("Central", node.getName());
        assertEquals(8, node.getCoordinate().getLongitude());
        assertEquals(TravelMode.MODE_BUS, stops.getSection(0).getLeg(0).getRoute().getMode());
        assertEquals("12", stops.getSection(0).getLeg(0).getRoute().getRouteNumber());

        byte[] places = msg(11, msg(11, msg(1, msg(1, msg(1, 5, 2, 6), 2, "Museum"))));
        PoiList found = reply(39, places).getEnvelopes(0).getHeader().getAddress().getFirstPart();
        assertEquals("Museum", found.getItem(0).getName());
        assertEquals(6, found.getItem(0).getCoordinate().getLongitude());
    }

    @Test
    public void missingRequiredFieldIsRefused() throws IOException {
        // A result without its required status, inside a service 80 reply.
        try {
            reply(80, msg(1, msg(3, "no status")));
            fail("uninitialized reply accepted");
        } catch (com.b.a.l expected) {
            // refused
        }
        assertTrue(reply(80, msg(1, msg(1, 0))).getEnvelopes(0).getExtra().getResult().hasStatus());

        PlacementBuilder noText = Placement.newBuilder();
        noText.setHint("2.10");
        AdRequestBuilder check = AdRequest.newBuilder();
        try {
            check.setPlacement(noText);
            check.build();
            fail("request without placement text built");
        } catch (com.b.a.q expected) {
            assertTrue(expected.a() instanceof com.b.a.l);
        }
    }
}
