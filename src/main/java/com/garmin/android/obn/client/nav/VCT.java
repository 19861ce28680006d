/*
 * Loads a scrambled voice-prompt file into in-memory tables and turns clip indexes into audio
 * bytes through a native method. loadData reads the whole file, decodeHeader descrambles and
 * parses the 288-byte header and fills the record and clip tables, and parseRecords turns each
 * record into a list of clip-index strings. Each list is stored under the phrase key at the same
 * position in phraseMap's insertion order. getWavObject maps clip indexes to file offsets and
 * lengths for the native call, and play counts live in the default SharedPreferences under the
 * phrase keys. getPreviewWavData repeats the header work statically for one fixed phrase.
 */
package com.garmin.android.obn.client.nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * loadData replaces all file-derived state while holding the object's lock. getWavObject and
 * isLoaded take the same lock, so they wait for a load in progress. getPhrase, the index lookups
 * and the play-count methods take no lock.
 */
public class VCT {
    /**
     * Path of the file whose tables are loaded, null until the first loadData call. loadData
     * compares it with the new path to decide whether to reset play counts. getWavObject passes it
     * to the native method, so that method works on the same file the offsets were read from.
     */
    private String filePath;
    /**
     * Used only to reach the default SharedPreferences, where play counts are stored under the
     * phrase keys.
     */
    private Context context;
    /**
     * Parsed header of the last file decodeHeader read. parseRecords uses its recordsOffset as the
     * base for every record-relative offset, and getWavObject adds its clipsOffset to each clip
     * start.
     */
    private VoiceHeader header;
    /**
     * Set false at the start of loadData and true at its end even when loading threw, so it marks
     * a finished attempt, not a successful one.
     */
    private boolean loaded;
    /**
     * Sum computed by decodeHeader from the id block of the header. It is passed unchanged to the
     * native method with every getWavObject call, so it must come from the same load as clips and
     * filePath.
     */
    private long seed;
    /**
     * Clip table indexed by clip index: width holds the clip's start relative to
     * header.clipsOffset and height its byte length. It is null before the first decode and is
     * cleared when loadData switches to a different path, so getWavObject returns null until
     * decodeHeader builds a new one.
     */
    private Size[] clips;
    /**
     * One raw record per phrase key, slot i matching the i-th key of phraseMap; the 759 slots
     * match the 759 puts in initPhraseMap. decodeHeader fills the slots below min(key count,
     * header.recordCount) and nulls the rest, and parseRecords treats a null slot as an absent
     * phrase.
     */
    private VoiceRecord[] records = new VoiceRecord[759];
    /**
     * Maps each phrase key to its list of clip-index strings. It is a LinkedHashMap because its
     * insertion order is the file's record order: the n-th key put in initPhraseMap receives
     * record n. Inserting, removing or reordering a put therefore shifts every later phrase onto a
     * different record.
     */
    private LinkedHashMap phraseMap;
    /**
     * Distance phrase names in a fixed order; indexOfDistance returns positions in this list.
     */
    private ArrayList distanceNames;
    /**
     * Ordinal phrase names from first to ninth; indexOfOrdinal returns positions in this list.
     */
    private ArrayList ordinalNames;
    /**
     * Number of 4-byte words readRepeatedPhrase reads, indexed by the 4-bit variants.wordIndex
     * field. Only indexes 0 to 7 are valid; a larger one throws ArrayIndexOutOfBoundsException,
     * which loadData's catch absorbs.
     */
    private static final int[] wordCounts = {2, 2, 2, 3, 4, 4, 5, 10};

    /**
     * Builds the phrase map, with every key mapped to an empty list, and the two name lists. No
     * file is read here, so until loadData runs getPhrase returns empty lists and getWavObject
     * returns null.
     */
    public VCT(Context context) {
        this.context = context;
        this.initPhraseMap();
        this.distanceNames = new ArrayList();
        // The order here defines the indexes. Feet 100 to 900 are 0 to 8, yards 9 to 12, meters 13
        // to 21, miles in quarter steps 22 to 41, and kilometers in half steps 42 to 56. Inserting
        // an entry shifts every index after it.
        this.distanceNames.add("VPM_VCT_100_FEET");
        this.distanceNames.add("VPM_VCT_200_FEET");
        this.distanceNames.add("VPM_VCT_300_FEET");
        this.distanceNames.add("VPM_VCT_400_FEET");
        this.distanceNames.add("VPM_VCT_500_FEET");
        this.distanceNames.add("VPM_VCT_600_FEET");
        this.distanceNames.add("VPM_VCT_700_FEET");
        this.distanceNames.add("VPM_VCT_800_FEET");
        this.distanceNames.add("VPM_VCT_900_FEET");
        this.distanceNames.add("VPM_VCT_100_YARDS");
        this.distanceNames.add("VPM_VCT_200_YARDS");
        this.distanceNames.add("VPM_VCT_300_YARDS");
        this.distanceNames.add("VPM_VCT_400_YARDS");
        this.distanceNames.add("VPM_VCT_100_METERS");
        this.distanceNames.add("VPM_VCT_200_METERS");
        this.distanceNames.add("VPM_VCT_300_METERS");
        this.distanceNames.add("VPM_VCT_400_METERS");
        this.distanceNames.add("VPM_VCT_500_METERS");
        this.distanceNames.add("VPM_VCT_600_METERS");
        this.distanceNames.add("VPM_VCT_700_METERS");
        this.distanceNames.add("VPM_VCT_800_METERS");
        this.distanceNames.add("VPM_VCT_900_METERS");
        this.distanceNames.add("VPM_VCT_0d25_MILES");
        this.distanceNames.add("VPM_VCT_0d5_MILES");
        this.distanceNames.add("VPM_VCT_0d75_MILES");
        this.distanceNames.add("VPM_VCT_1_MILES");
        this.distanceNames.add("VPM_VCT_1d25_MILES");
        this.distanceNames.add("VPM_VCT_1d5_MILES");
        this.distanceNames.add("VPM_VCT_1d75_MILES");
        this.distanceNames.add("VPM_VCT_2_MILES");
        this.distanceNames.add("VPM_VCT_2d25_MILES");
        this.distanceNames.add("VPM_VCT_2d5_MILES");
        this.distanceNames.add("VPM_VCT_2d75_MILES");
        this.distanceNames.add("VPM_VCT_3_MILES");
        this.distanceNames.add("VPM_VCT_3d25_MILES");
        this.distanceNames.add("VPM_VCT_3d5_MILES");
        this.distanceNames.add("VPM_VCT_3d75_MILES");
        this.distanceNames.add("VPM_VCT_4_MILES");
        this.distanceNames.add("VPM_VCT_4d25_MILES");
        this.distanceNames.add("VPM_VCT_4d5_MILES");
        this.distanceNames.add("VPM_VCT_4d75_MILES");
        this.distanceNames.add("VPM_VCT_5_MILES");
        this.distanceNames.add("VPM_VCT_1_KILOMETERS");
        this.distanceNames.add("VPM_VCT_1d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_2_KILOMETERS");
        this.distanceNames.add("VPM_VCT_2d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_3_KILOMETERS");
        this.distanceNames.add("VPM_VCT_3d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_4_KILOMETERS");
        this.distanceNames.add("VPM_VCT_4d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_5d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_6_KILOMETERS");
        this.distanceNames.add("VPM_VCT_6d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_7_KILOMETERS");
        this.distanceNames.add("VPM_VCT_7d5_KILOMETERS");
        this.distanceNames.add("VPM_VCT_8_KILOMETERS");
        this.ordinalNames = new ArrayList();
        // VPM_VCT_1ST is index 0, so indexOfOrdinal returns one less than the ordinal: VPM_VCT_3RD
        // gives 2.
        this.ordinalNames.add("VPM_VCT_1ST");
        this.ordinalNames.add("VPM_VCT_2ND");
        this.ordinalNames.add("VPM_VCT_3RD");
        this.ordinalNames.add("VPM_VCT_4TH");
        this.ordinalNames.add("VPM_VCT_5TH");
        this.ordinalNames.add("VPM_VCT_6TH");
        this.ordinalNames.add("VPM_VCT_7TH");
        this.ordinalNames.add("VPM_VCT_8TH");
        this.ordinalNames.add("VPM_VCT_9TH");
    }

    /**
     * Puts each phrase key with a fresh empty list, in the file's record order. Because this call
     * order is the mapping from record index to key, a key added anywhere but the end moves every
     * later key onto the next record.
     */
    private void initPhraseMap() {
        this.phraseMap = new LinkedHashMap();
        // First put, so this key receives record 0 of the file.
        this.phraseMap.put("VPM_VCT_VOICE_NAME", new ArrayList());
        this.phraseMap.put("VPM_VCT_CALCULATING", new ArrayList());
        this.phraseMap.put("VPM_VCT_OFF_ROUTE", new ArrayList());
        this.phraseMap.put("VPM_VCT_OFF_ROUTE_RECALCULATE", new ArrayList());
        this.phraseMap.put("VPM_VCT_RECALCULATING", new ArrayList());
        this.phraseMap.put("VPM_VCT_TRAFFIC_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_SEVERE_TRAFFIC_AHEAD_RECALCULATING", new ArrayList());
        this.phraseMap.put("VPM_VCT_ROAD_CLOSED_AHEAD_RECALCULATING", new ArrayList());
        this.phraseMap.put("VPM_VCT_READY_TO_NAVIGATE", new ArrayList());
        this.phraseMap.put("VPM_VCT_SEARCHING_FOR_SATELLITES", new ArrayList());
        this.phraseMap.put("VPM_VCT_GPS_IS_OFF", new ArrayList());
        this.phraseMap.put("VPM_VCT_LOST_SAT_RCPT", new ArrayList());
        this.phraseMap.put("VPM_VCT_BAT_PWR_LOW", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXT_PWR_LOST", new ArrayList());
        this.phraseMap.put("VPM_VCT_POWER_ON", new ArrayList());
        this.phraseMap.put("VPM_VCT_POWER_OFF", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVING_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVING_AT_DESTINATION_ON_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVING_AT_DESTINATION_ON_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVING_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVING_AT_VIA_POINT_ON_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVING_AT_VIA_POINT_ON_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TURN_RIGHT", new ArrayList());
        // The 71st put, so this key receives record 70. getPreviewWavData reads record 70 by a
        // fixed byte position, so this key must keep its place for the preview and the map to
        // refer to the same phrase.
        this.phraseMap.put("VPM_VCT_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_AT_ROUNDABOUT_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_AT_ROUNDABOUT_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_BASEMAP_EXIT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_OFF_ROAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_OFF_ROAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_BASEMAP_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_DRIVE_TO_HIGHLIGHTED_ROUTE", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_0", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_1", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_2", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_3", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_4", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_5", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_6", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_7", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_8", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_9", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_10", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_20", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_30", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_40", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_50", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_60", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_70", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_80", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_90", new ArrayList());
        this.phraseMap.put("VPM_VCT_VOLUME_100", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_DIST_UNITS_TO_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_DIST_UNITS_TO_DESTINATION_ON_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_DIST_UNITS_TO_DESTINATION_ON_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_DIST_UNITS_TO_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_DIST_UNITS_TO_VIA_POINT_ON_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_DIST_UNITS_TO_VIA_POINT_ON_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_AT_ROUNDABOUT_TAKE_ORD_EXIT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_BASEMAP_EXIT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_OFF_ROAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_OFF_ROAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_BASEMAP_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_0", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_1", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_2", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_3", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_4", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_5", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_6", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_7", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_8", new ArrayList());
        this.phraseMap.put("VPM_VCT_RDM_PHRASE_9", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_CONTINUE_ON_ROUTE_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_ARRIVE_AT_VIA_POINT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_FERRY_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_LEAVE_ROUNDABOUT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_EXIT_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_KEEP_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_WHEN_POSSIBLE_MAKE_A_U_TURN_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_NAVIGATE_ON_ROAD_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_AHEAD_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ALT_RAMP_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TURN_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_CONTINUE_ON_ROUTE_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_ARRIVE_AT_VIA_POINT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_LEAVE_FERRY_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_TAKE_ORD_EXIT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_EXIT_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_KEEP_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_MAKE_A_U_TURN_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_NAVIGATE_ON_ROAD_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_AHEAD_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_LEFT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_ARRIVE_AT_DESTINATION", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_ARRIVE_AT_VIA_POINT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_BOARD_FERRY", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_ENTER_ROUNDABOUT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_EXIT_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_EXIT_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_KEEP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_KEEP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_MAKE_A_U_TURN", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_NAVIGATE_OFF_ROAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TURN_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TAKE_ALT_RAMP_RIGHT_THEN_TURN_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_LEFT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TAKE_ALT_RAMP_AHEAD", new ArrayList());
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TAKE_ALT_RAMP_LEFT", new ArrayList());
        // Last put: this key receives record 758, the last slot in records. parseRecords reads
        // records[index] for every key index, so a key put after this one would index past the end
        // of the 759-slot array.
        this.phraseMap.put("VPM_VCT_IN_DIST_UNITS_TURN_RIGHT_THEN_TAKE_ALT_RAMP_RIGHT", new ArrayList());
    }

    /**
     * Loads the voice file at path, replacing the header, record and clip tables and rebuilding
     * every phrase list. Any exception while reading or parsing is logged and swallowed, so the
     * caller learns only that isLoaded turns true. Loading the same path again reparses the file
     * but keeps the play counts.
     */
    public final void loadData(String path) {
        // Holding the lock for the whole load means getWavObject cannot pair a new clip table with
        // an old seed or path.
        synchronized (this) {
            // isLoaded takes the same lock, so other threads wait for this block and then see
            // true. The false value is only seen before the first load ever starts.
            this.loaded = false;
            // A new or changed path resets state tied to the previous file. The null check covers
            // the first call, when filePath is unset and equals could not be called on it.
            if (this.filePath == null || !this.filePath.equals(path)) {
                // Dropped so getWavObject returns null instead of resolving clip indexes against
                // the old file's table. If decoding fails before decodeHeader assigns a new table,
                // it stays null.
                this.clips = null;
                this.filePath = path;
                Set keys = this.phraseMap.keySet();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();

                for (String key : (Set<String>) keys) {
                    // Each phrase's play count is set to 0 rather than removed. getPlayCount
                    // defaults to 0 as well, so both give the same answer.
                    editor.putInt(key, 0);
                }

                // commit writes synchronously before the file is read, so the counts are already
                // reset even if the load below fails.
                editor.commit();
            }

            FileInputStream stream = null;

            try {
                // filePath equals path at this point whichever branch ran above.
                File file = new File(this.filePath);
                stream = new FileInputStream(file);
                // The whole file goes into one array, sized by file.length() cast to int. The
                // header, records and clip table are all read from it by absolute byte offset.
                byte[] data = new byte[(int) file.length()];
                // Fills the buffer from the stream, asking for data.length bytes. Every offset
                // used below indexes this array.
                IoUtils.readInto(stream, data, data.length);
                // decodeHeader must run first: it descrambles the header bytes in place and fills
                // header, records and clips, all of which parseRecords reads.
                this.seed = this.decodeHeader(data);
                this.parseRecords(data);
            } catch (Exception e) {
                Log.w("VCT", "Error in loadData while loading ogg data. Exception is " + e.toString());
            } finally {
                // stream is null only when the FileInputStream constructor threw, for example for
                // a missing file.
                if (stream != null) {
                    IoUtils.closeQuietly((Closeable) stream);
                }

            }

            // Reached after a caught exception too, so true does not mean the tables were filled.
            this.loaded = true;
        }
    }

    /**
     * Returns the list stored in the map itself, so changes a caller makes to it are seen by later
     * calls until the next load replaces it. Returns null for a key never put in initPhraseMap,
     * and an empty list for a phrase the file lacks. Each element is one clip-index string, either
     * a plain run such as "5 300" or a variant such as "-0 12 40".
     */
    public final ArrayList getPhrase(String key) {
        return (ArrayList) this.phraseMap.get(key);
    }

    /**
     * Position of name in distanceNames, or -1 if the name is not there: "VPM_VCT_100_YARDS" gives
     * 9.
     */
    public final int indexOfDistance(String name) {
        return this.distanceNames.indexOf(name);
    }

    /**
     * Position of name in ordinalNames, or -1 if absent: "VPM_VCT_9TH" gives 8.
     */
    public final int indexOfOrdinal(String name) {
        return this.ordinalNames.indexOf(name);
    }

    /**
     * Number of variant words for a 4-bit wordIndex: 3 gives 3 and 7 gives 10. Any index outside 0
     * to 7 throws, because the lookup has no bounds check.
     */
    public static int getWordCount(int index) {
        return wordCounts[index];
    }

    /**
     * Reads the count stored under the phrase key in the default SharedPreferences, or 0 for a key
     * never written. loadData resets every key to 0 when the path changes.
     */
    public final int getPlayCount(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        return preferences.getInt(key, 0);
    }

    /**
     * Reads the stored value, adds one and commits. commit writes before returning, so the next
     * getPlayCount call sees the new value.
     */
    public final void incrementPlayCount(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        int count = preferences.getInt(key, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, count + 1);
        editor.commit();
    }

    /**
     * Locks like loadData, so a caller on another thread waits for a running load and then gets
     * true.
     */
    public final boolean isLoaded() {
        synchronized (this) {
            return this.loaded;
        }
    }

    // Fills each phrase list, in key order, from the decoded record table.
    private void parseRecords(byte[] data) {
        this.phraseMap.size();
        // Snapshot of the keys in insertion order. The puts below only replace the values of
        // existing keys, so the map's size and order, and therefore this array, stay valid.
        Object[] keys = this.phraseMap.keySet().toArray();

        // Every list starts empty for this file, so phrases it lacks give no clips from an
        // earlier file.
        for (int index = 0; index < keys.length; ++index) {
            this.phraseMap.put(keys[index].toString(), new ArrayList());
        }

        // Each key's index in insertion order is also its slot in records, so the key at position
        // 70 is filled from records[70].
        for (int index = 0; index < this.phraseMap.size(); ++index) {
            VoiceRecord record = this.records[index];
            // A null slot or an all-zero record word means the phrase is absent; its list stays
            // empty.
            if (record != null && record.word != 0L) {
                String text = "";
                // The kind field, the word's top two bits, picks the layout. For example, word
                // 0x00C0000A has kind 0, clipRun.start 10 and count 3, so three clip indexes are
                // read from recordsOffset + 20. Kind 3 matches no case and leaves the text empty.
                switch (record.clipRun.kind) {
                    case 0:
                        text = readShortValues(data, record, this.header.recordsOffset);
                        break;
                    case 1:
                        text = readNestedPhrases(data, record, this.header.recordsOffset);
                        break;
                    case 2:
                        text = readRepeatedPhrase(data, record, this.header.recordsOffset);
                }

                // Empty text leaves the list empty.
                if (text.length() > 0) {
                    // Commas separate sub-phrases and variants, and readShortValues never writes
                    // one. So "5 300 " gives one element while "-0 12 40 , -0 9 " gives two. A
                    // kind 1 record whose sub-record is kind 2 adds each of that sub-record's
                    // variants as its own element.
                    String[] parts = text.split(",");
                    ArrayList list = new ArrayList();

                    for (int part = 0; part < parts.length; ++part) {
                        // trim drops the trailing space left by readShortValues and the spaces
                        // around each ", ", so "-0 12 40 " becomes "-0 12 40".
                        list.add(parts[part].trim());
                    }

                    // Replaces the empty list put above. The map's insertion order
                    // is unchanged.
                    this.phraseMap.put(keys[index].toString(), list);
                }
            }
        }

    }

    /**
     * Reads record.clipRun.count clip indexes, each a little-endian unsigned 16-bit value,
     * starting at base + start * 2. Returns them space-separated with a trailing space: values 5
     * and 300 give "5 300 ". A count of 0 gives "".
     */
    private static String readShortValues(byte[] data, VoiceRecord record, int base) {
        String result = "";
        // Values are 2 bytes each, so start counts 2-byte units from base: start 10 is byte base +
        // 20. count comes from the 5-bit clipRun field, so at most 31 values are read.
        int offset = base + record.clipRun.start * 2;

        // offset advances in the loop header and index in the body, so both move once per value.
        for (int index = 0; index < record.clipRun.count; offset += 2) {
            // The low byte is masked with 255 to undo the sign extension Java applies to bytes.
            int value = data[offset] & 255;
            value += data[offset + 1] << 8 & '\uff00';
            result = result + value + " ";
            ++index;
        }

        return result;
    }

    /**
     * Reads record.subRecords.count sub-records, at most 63 from a 6-bit field, as 4-byte words
     * starting at base + start * 4, and joins their texts with ", ". Only sub-records of kind 0
     * and kind 2 produce text; kinds 1 and 3 add nothing, so nesting goes one level deep.
     */
    private static String readNestedPhrases(byte[] data, VoiceRecord record, int base) {
        // One scratch record is reused for every sub-record. Every field is overwritten for each
        // word, so nothing carries over from the previous sub-record.
        VoiceRecord entry = new VoiceRecord();
        // Sub-records are 4-byte words, so start counts 4-byte units from base: start 4 is byte
        // base + 16.
        int offset = record.subRecords.start * 4 + base;
        String result = "";

        for (int index = 0; index < record.subRecords.count; offset += 4) {
            // Assembles four little-endian bytes into an int, then widens it to long and masks
            // with 4294967295L. A set top bit then gives a value up to 4294967295 instead of a
            // negative number, and the shift pair keeps the same unsigned value.
            long word = ((long) ((data[offset] & 255) + (data[offset + 1] << 8 & '\uff00')
                    + (data[offset + 2] << 16 & 16711680) + (data[offset + 3] << 24 & -16777216)) & 4294967295L)
                    << 32 >>> 32;
            // The word is decoded under all four views at once because the view that applies
            // depends on kind. In every view, start is the low 22 bits (mask 4194303).
            entry.clipRun.start = (int) (word & 4194303L);
            // clipRun view: count is bits 22 to 26, flags bits 27 to 29, kind bits 30 and 31.
            entry.clipRun.count = (int) ((word & 130023424L) >> 22);
            entry.clipRun.flags = (int) ((word & 939524096L) >> 27);
            entry.clipRun.kind = (int) ((word & -1073741824L) >> 30);
            entry.subRecords.start = (int) (word & 4194303L);
            // subRecords view: count is bits 22 to 27, flags bits 28 and 29.
            entry.subRecords.count = (int) ((word & 264241152L) >> 22);
            entry.subRecords.flags = (int) ((word & 805306368L) >> 28);
            entry.subRecords.kind = (int) ((word & -1073741824L) >> 30);
            entry.variants.start = (int) (word & 4194303L);
            // variants view: wordIndex is bits 22 to 25, extra bits 26 to 29.
            entry.variants.wordIndex = (int) ((word & 62914560L) >> 22);
            entry.variants.extra = (int) ((word & 1006632960L) >> 26);
            entry.variants.kind = (int) ((word & -1073741824L) >> 30);
            entry.position.start = (int) (word & 4194303L);
            // position view: count is bits 23 to 29, masked and shifted down by 22.
            entry.position.count = (int) ((word & 1065353216L) >> 22);
            entry.position.kind = (int) ((word & -1073741824L) >> 30);
            entry.word = word;
            // Example: word 0x40800004 read as a top-level record has kind 1, subRecords.start 4
            // and count 2, so two words are read from base + 16. If they give "5 300 " and "7 ",
            // the result is "5 300 , 7 ". A kind 1 or kind 3 sub-record still receives a
            // separator, which split and trim turn into an empty element.
            switch (entry.clipRun.kind) {
                case 0:
                    result = result + readShortValues(data, entry, base);
                    break;
                case 2:
                    result = result + readRepeatedPhrase(data, entry, base);
            }

            ++index;
            // The separator is left off after the last sub-record, so n sub-records give n - 1
            // separators.
            if (index != record.subRecords.count) {
                result = result + ", ";
            }
        }

        return result;
    }

    /**
     * Reads wordCounts[variants.wordIndex] words starting at base + variants.start * 4. Each word
     * is a run of clip indexes and forms one variant. Each variant is prefixed with "-" and the
     * wordIndex: wordIndex 0 (2 words) gives "-0 12 40 , -0 9 ".
     */
    private static String readRepeatedPhrase(byte[] data, VoiceRecord record, int base) {
        VoiceRecord entry = new VoiceRecord();
        // Variant words are 4 bytes each, so start counts 4-byte units from base.
        int offset = record.variants.start * 4 + base;
        // Example: word 0x80400008 has kind 2, variants.start 8 and wordIndex 1, so wordCounts[1]
        // = 2 words are read from base + 32.
        int countIndex = record.variants.wordIndex;
        String result = "";

        // Every variant word is read with the clipRun view, whatever its own kind bits say.
        for (int index = 0; index < wordCounts[countIndex]; offset += 4) {
            long word = ((long) ((data[offset] & 255) + (data[offset + 1] << 8 & '\uff00')
                    + (data[offset + 2] << 16 & 16711680) + (data[offset + 3] << 24 & -16777216)) & 4294967295L)
                    << 32 >>> 32;
            // Same bit layout as in readNestedPhrases.
            entry.clipRun.start = (int) (word & 4194303L);
            entry.clipRun.count = (int) ((word & 130023424L) >> 22);
            entry.clipRun.flags = (int) ((word & 939524096L) >> 27);
            entry.clipRun.kind = (int) ((word & -1073741824L) >> 30);
            entry.subRecords.start = (int) (word & 4194303L);
            entry.subRecords.count = (int) ((word & 264241152L) >> 22);
            entry.subRecords.flags = (int) ((word & 805306368L) >> 28);
            entry.subRecords.kind = (int) ((word & -1073741824L) >> 30);
            entry.variants.start = (int) (word & 4194303L);
            entry.variants.wordIndex = (int) ((word & 62914560L) >> 22);
            entry.variants.extra = (int) ((word & 1006632960L) >> 26);
            entry.variants.kind = (int) ((word & -1073741824L) >> 30);
            entry.position.start = (int) (word & 4194303L);
            entry.position.count = (int) ((word & 1065353216L) >> 22);
            entry.position.kind = (int) ((word & -1073741824L) >> 30);
            entry.word = word;
            // The prefix uses the parent record's wordIndex, so all variants of one record share
            // it. getPreviewWavData relies on this leading "-" to tell a variant from a plain clip
            // run.
            result = result + "-" + record.variants.wordIndex + " " + readShortValues(data, entry, base);
            ++index;
            // As in readNestedPhrases, the last variant gets no separator.
            if (index != wordCounts[countIndex]) {
                result = result + ", ";
            }
        }

        return result;
    }

    /**
     * Maps clip indexes, the numbers found in getPhrase's strings, to absolute file offsets and
     * lengths. It passes them with seed and filePath to the native method and returns that
     * method's bytes. Example: index 3 with clipsOffset 5000 and clips[3] holding (120, 800) gives
     * offset 5120 and length 800. An index outside the clip table throws
     * ArrayIndexOutOfBoundsException, which this method does not catch.
     */
    public final byte[] getWavObject(int[] clipIndexes) {
        byte[] wav = null;
        synchronized (this) {
            // Null before the first load, and after a path change whose decoding failed before the
            // clip table was built.
            if (this.clips != null) {
                // Parallel arrays: entry i of both describes clipIndexes[i], so the native method
                // gets the clips in the caller's order.
                int[] offsets = new int[clipIndexes.length];
                int[] lengths = new int[clipIndexes.length];

                for (int index = 0; index < clipIndexes.length; ++index) {
                    // Clip starts are stored relative to the clip table, so clipsOffset is added
                    // back here.
                    offsets[index] = this.header.clipsOffset + this.clips[clipIndexes[index]].width;
                    lengths[index] = this.clips[clipIndexes[index]].height;
                }

                // Runs under the lock, so seed, filePath and clips all come from the same load.
                wav = getWavObjectFromNativeCode(lengths, offsets, this.seed, this.filePath);
            }

            return wav;
        }
    }

    // Descrambles and parses the file header, fills the record and clip tables and returns the decoding seed.
    private long decodeHeader(byte[] data) {
        // Running key for descrambling the header. It changes after every 2-byte pair, so each
        // pair's decoding depends on all the pairs before it.
        int key = 759;

        // Only the first 288 bytes, the header, are scrambled. They are decoded in place in order
        // from byte 0, so this must run exactly once on freshly read bytes: a second pass over the
        // same array does not reproduce the header.
        for (int pos = 0; pos < 288; pos += 2) {
            int value = data[pos] & 255;
            value += data[pos + 1] << 8 & '\uff00';
            // Example: if the first two bytes are 0x00 and 0x00, the value becomes 759 and the
            // bytes are rewritten as 0xF7 and 0x02.
            value ^= key;
            data[pos] = (byte) (value & 255);
            data[pos + 1] = (byte) ((value & '\uff00') >> 8);
            // Continuing the example, the key for the next pair becomes 759 + 759 = 1518. The key
            // is an int and can wrap, but only its low 16 bits reach the stored bytes.
            key += value;
        }

        this.header = new VoiceHeader();
        this.header.name = "";

        // Fixed-width text fields end at the first zero byte or at the field's end, whichever
        // comes first. The name uses bytes 0 to 7, so an 8-character name has no terminator.
        for (int pos = 0; pos < 8 && (char) data[pos] != 0; ++pos) {
            this.header.name += (char) data[pos];
        }

        // Header integers are little-endian. Bytes 8 to 11 give the byte offset of the record
        // table within the file.
        int recordsOffset = data[8] & 255;
        recordsOffset += data[9] << 8 & '\uff00';
        recordsOffset += data[10] << 16 & 16711680;
        recordsOffset += data[11] << 24 & -16777216;
        this.header.recordsOffset = recordsOffset;
        // Bytes 12 to 15 give the byte offset of the clip table, which is also the base that clip
        // starts are measured from.
        int clipsOffset = data[12] & 255;
        clipsOffset += data[13] << 8 & '\uff00';
        clipsOffset += data[14] << 16 & 16711680;
        clipsOffset += data[15] << 24 & -16777216;
        this.header.clipsOffset = clipsOffset;
        // The format fields have mixed widths: two bytes at 16 and 17 here, then single bytes at
        // 18, 19 and 20.
        int formatFirst = data[16] & 255;
        formatFirst += data[17] << 8 & '\uff00';
        this.header.format.first = formatFirst;
        this.header.format.second = data[18] & 255;
        this.header.format.third = data[19] & 255;
        this.header.format.fourth = data[20] & 255;
        // Three bytes, 21 to 23, so the result is at most 16777215.
        int formatFifth = data[21] & 255;
        formatFifth += data[22] << 8 & '\uff00';
        formatFifth += data[23] << 16 & 16711680;
        this.header.format.fifth = formatFifth;
        // Bytes 24 to 27.
        int entryCount = data[24] & 255;
        entryCount += data[25] << 8 & '\uff00';
        entryCount += data[26] << 16 & 16711680;
        entryCount += data[27] << 24 & -16777216;
        this.header.entryCount = entryCount;
        this.header.label = "";

        // label uses bytes 28 to 35, tag 36 to 43 and code 44 to 55, each with the same zero-byte
        // stop.
        for (int pos = 28; pos < 36 && (char) data[pos] != 0; ++pos) {
            this.header.label += (char) data[pos];
        }

        this.header.tag = "";

        for (int pos = 36; pos < 44 && (char) data[pos] != 0; ++pos) {
            this.header.tag += (char) data[pos];
        }

        this.header.code = "";

        for (int pos = 44; pos < 56 && (char) data[pos] != 0; ++pos) {
            this.header.code += (char) data[pos];
        }

        // Bytes 56 to 59.
        int headerIndex = data[56] & 255;
        headerIndex += data[57] << 8 & '\uff00';
        headerIndex += data[58] << 16 & 16711680;
        headerIndex += data[59] << 24 & -16777216;
        this.header.index = headerIndex;
        this.header.fileName = "";

        // Bytes 60 to 67.
        for (int pos = 60; pos < 68 && (char) data[pos] != 0; ++pos) {
            this.header.fileName = this.header.fileName + (char) data[pos];
        }

        this.header.description = "";

        // 60 bytes, 68 to 127.
        for (int pos = 68; pos < 128 && (char) data[pos] != 0; ++pos) {
            this.header.description = this.header.description + (char) data[pos];
        }

        this.header.ids = "";

        // Bytes 128 to 187. The character count of this string decides how many words feed the
        // seed below, so a zero byte early in the block shortens the sum.
        for (int pos = 128; pos < 188 && (char) data[pos] != 0; ++pos) {
            this.header.ids = this.header.ids + (char) data[pos];
        }

        this.header.names = "";

        // Bytes 188 to 247.
        for (int pos = 188; pos < 248 && (char) data[pos] != 0; ++pos) {
            this.header.names = this.header.names + (char) data[pos];
        }

        // Bytes 248 to 251. This value caps how many records are read below.
        int recordCount = data[248] & 255;
        recordCount += data[249] << 8 & '\uff00';
        recordCount += data[250] << 16 & 16711680;
        recordCount += data[251] << 24 & -16777216;
        this.header.recordCount = recordCount;
        // Bytes 252 to 255. This value sets the size of the clip table built at the end.
        int clipCount = data[252] & 255;
        clipCount += data[253] << 8 & '\uff00';
        clipCount += data[254] << 16 & 16711680;
        clipCount += data[255] << 24 & -16777216;
        this.header.clipCount = clipCount;
        // Bytes 256 to 259.
        int dataSize = data[256] & 255;
        dataSize += data[257] << 8 & '\uff00';
        dataSize += data[258] << 16 & 16711680;
        dataSize += data[259] << 24 & -16777216;
        this.header.dataSize = dataSize;
        int checksum = 0;

        // Seven 32-bit words in bytes 260 to 287 are summed into an int, which wraps on overflow.
        for (int pos = 260; pos < 288; pos += 4) {
            checksum += data[pos] & 255;
            checksum += data[pos + 1] << 8 & '\uff00';
            checksum += data[pos + 2] << 16 & 16711680;
            checksum += data[pos + 3] << 24 & -16777216;
        }

        this.header.checksum = checksum;
        // the seed is a fixed base plus the id block read as unsigned 32-bit words
        long seedValue = 1648726529L;

        // Example: an ids string of 10 characters gives 10 / 4 = 2 words, bytes 128 to 135, each
        // added as an unsigned 32-bit value. A partial last word is left out. At most 15 words fit
        // the 60-byte block, so the long sum cannot overflow.
        for (int word = 0; word < this.header.ids.length() / 4; ++word) {
            int pos = word * 4 + 128;
            int value = data[pos] & 255;
            value += data[pos + 1] << 8 & '\uff00';
            value += data[pos + 2] << 16 & 16711680;
            value += data[pos + 3] << 24 & -16777216;
            seedValue += (long) value & 4294967295L;
        }

        // The lesser of the key count and the file's record count is used. A file with fewer
        // records leaves later keys without a record, and extra records in the file are ignored.
        int count = Math.min(this.phraseMap.size(), this.header.recordCount);
        int offset = this.header.recordsOffset;

        // Records are consecutive 4-byte little-endian words starting at recordsOffset, so record
        // i is at recordsOffset + 4 * i.
        for (int index = 0; index < count; offset += 4) {
            int value = data[offset] & 255;
            value += data[offset + 1] << 8 & '\uff00';
            value += data[offset + 2] << 16 & 16711680;
            value += data[offset + 3] << 24 & -16777216;
            // The same unsigned widening as in readNestedPhrases, so a word with its top bit set
            // still decodes to kind 2 or 3.
            long word = ((long) value & 4294967295L) << 32 >>> 32;
            // A fresh object goes in each slot below count. Slots at count and beyond are
            // cleared after this loop.
            this.records[index] = new VoiceRecord();
            // Same four bit views as in readNestedPhrases.
            this.records[index].clipRun.start = (int) (word & 4194303L);
            this.records[index].clipRun.count = (int) ((word & 130023424L) >> 22);
            this.records[index].clipRun.flags = (int) ((word & 939524096L) >> 27);
            this.records[index].clipRun.kind = (int) ((word & -1073741824L) >> 30);
            this.records[index].subRecords.start = (int) (word & 4194303L);
            this.records[index].subRecords.count = (int) ((word & 264241152L) >> 22);
            this.records[index].subRecords.flags = (int) ((word & 805306368L) >> 28);
            this.records[index].subRecords.kind = (int) ((word & -1073741824L) >> 30);
            this.records[index].variants.start = (int) (word & 4194303L);
            this.records[index].variants.wordIndex = (int) ((word & 62914560L) >> 22);
            this.records[index].variants.extra = (int) ((word & 1006632960L) >> 26);
            this.records[index].variants.kind = (int) ((word & -1073741824L) >> 30);
            this.records[index].position.start = (int) (word & 4194303L);
            this.records[index].position.count = (int) ((word & 1065353216L) >> 22);
            this.records[index].position.kind = (int) ((word & -1073741824L) >> 30);
            this.records[index].word = word;
            ++index;
        }

        // Clears slots left by an earlier file with more records, so parseRecords treats those
        // keys as absent.
        for (int index = count; index < this.records.length; ++index) {
            this.records[index] = null;
        }

        // A new array is built on each load, and getWavObject indexes it directly by clip index.
        this.clips = new Size[this.header.clipCount];
        int clipPos = this.header.clipsOffset;

        // Clip entries are 8 bytes each: a 4-byte start and a 4-byte length. Entry i is at
        // clipsOffset + 8 * i, so with clipsOffset 5000, clip 3 is at 5024.
        for (int index = 0; index < this.clips.length; clipPos += 8) {
            this.clips[index] = new Size();
            int start = data[clipPos] & 255;
            start += data[clipPos + 1] << 8 & '\uff00';
            start += data[clipPos + 2] << 16 & 16711680;
            start += data[clipPos + 3] << 24 & -16777216;
            // Kept relative to clipsOffset; getWavObject adds the offset back.
            this.clips[index].width = start;
            int length = data[clipPos + 4] & 255;
            length += data[clipPos + 5] << 8 & '\uff00';
            length += data[clipPos + 6] << 16 & 16711680;
            length += data[clipPos + 7] << 24 & -16777216;
            // Byte length of the clip, passed as-is to the native method.
            this.clips[index].height = length;
            ++index;
        }

        // Returned rather than stored, so loadData assigns seed only after the header, records and
        // clips have been set.
        return seedValue;
    }

    /**
     * Works on its own, with no loaded instance: reads the file at path, descrambles the header as
     * decodeHeader does, takes only record 70 and returns the native method's bytes for the first
     * variant or clip run of that phrase. It returns null on any exception, when the record is
     * zero or empty, and when a multi-element phrase does not begin with a variant. It reads and
     * writes no instance state or play counts.
     */
    public static byte[] getPreviewWavData(String path) {
        FileInputStream stream = null;
        Object phrases = null;

        try {
            File file = new File(path);
            stream = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            IoUtils.readInto(stream, data, data.length);
            // Same key and loop as in decodeHeader. The offsets in bytes 8 to 15 are meaningful
            // only after this pass.
            int key = 759;

            for (int pos = 0; pos < 288; pos += 2) {
                int value = data[pos] & 255;
                value += data[pos + 1] << 8 & '\uff00';
                value ^= key;
                data[pos] = (byte) (value & 255);
                data[pos + 1] = (byte) ((value & '\uff00') >> 8);
                key += value;
            }

            // Bytes 8 to 11, as in decodeHeader.
            int recordsOffset = data[8] & 255;
            recordsOffset += data[9] << 8 & '\uff00';
            recordsOffset += data[10] << 16 & 16711680;
            recordsOffset += data[11] << 24 & -16777216;
            // Bytes 12 to 15, the clip table offset and the base for clip starts.
            int clipsOffset = data[12] & 255;
            clipsOffset += data[13] << 8 & '\uff00';
            clipsOffset += data[14] << 16 & 16711680;
            clipsOffset += data[15] << 24 & -16777216;
            long seedValue = 1648726529L;

            // This stops at 15 words or at the first word holding a zero byte. That gives the same
            // word count as decodeHeader's ids.length() / 4, since that string also ends at the
            // first zero byte of the block.
            for (int word = 0; word < 15 && (char) data[word * 4 + 128] != 0 && (char) data[word * 4 + 128 + 1] != 0 && (char) data[word * 4 + 128 + 2] != 0 && (char) data[word * 4 + 128 + 3] != 0; ++word) {
                int value = data[word * 4 + 128] & 255;
                value += data[word * 4 + 128 + 1] << 8 & '\uff00';
                value += data[word * 4 + 128 + 2] << 16 & 16711680;
                value += data[word * 4 + 128 + 3] << 24 & -16777216;
                seedValue += (long) value & 4294967295L;
            }

            // record 70 is the VPM_VCT_ENTER_ROUNDABOUT phrase
            VoiceRecord record = new VoiceRecord();
            // 35 * 8 is 280 bytes, which is 70 records of 4 bytes each.
            int recordPos = recordsOffset + 35 * 8;
            int raw = data[recordPos] & 255;
            raw += data[recordPos + 1] << 8 & '\uff00';
            raw += data[recordPos + 2] << 16 & 16711680;
            raw += data[recordPos + 3] << 24 & -16777216;
            // The same unsigned widening as in decodeHeader.
            long word = ((long) raw & 4294967295L) << 32 >>> 32;
            record.clipRun.start = (int) (word & 4194303L);
            record.clipRun.count = (int) ((word & 130023424L) >> 22);
            record.clipRun.flags = (int) ((word & 939524096L) >> 27);
            record.clipRun.kind = (int) ((word & -1073741824L) >> 30);
            record.subRecords.start = (int) (word & 4194303L);
            record.subRecords.count = (int) ((word & 264241152L) >> 22);
            record.subRecords.flags = (int) ((word & 805306368L) >> 28);
            record.subRecords.kind = (int) ((word & -1073741824L) >> 30);
            record.variants.start = (int) (word & 4194303L);
            record.variants.wordIndex = (int) ((word & 62914560L) >> 22);
            record.variants.extra = (int) ((word & 1006632960L) >> 26);
            record.variants.kind = (int) ((word & -1073741824L) >> 30);
            record.position.start = (int) (word & 4194303L);
            record.position.count = (int) ((word & 1065353216L) >> 22);
            record.position.kind = (int) ((word & -1073741824L) >> 30);
            record.word = word;
            // A zero word marks the phrase as absent, as in parseRecords, and the method then
            // returns null.
            if (record.word != 0L) {
                String text = "";
                // Same dispatch as in parseRecords, with recordsOffset as the base.
                switch (record.clipRun.kind) {
                    case 0:
                        text = readShortValues(data, record, recordsOffset);
                        break;
                    case 1:
                        text = readNestedPhrases(data, record, recordsOffset);
                        break;
                    case 2:
                        text = readRepeatedPhrase(data, record, recordsOffset);
                }

                // The text is split and trimmed as in parseRecords, so phrases holds what
                // getPhrase would give for this key. Empty text leaves phrases null, and the
                // method returns null below.
                if (text.length() > 0) {
                    String[] parts = text.split(",");
                    phrases = new ArrayList();

                    for (int part = 0; part < parts.length; ++part) {
                        ((ArrayList) phrases).add(parts[part].trim());
                    }
                }

                NavText sample = new NavText();
                sample.title = "VPM_VCT_ENTER_ROUNDABOUT";
                // Only the first element of the phrase is played.
                if (phrases != null && ((ArrayList) phrases).size() > 0) {
                    String[] clipIds;
                    // A single element is a plain clip run: "5 300" gives clips 5 and 300.
                    if (((ArrayList) phrases).size() == 1) {
                        clipIds = ((String) ((ArrayList) phrases).get(0)).split(" ");
                    } else {
                        // With several elements, the first must be a variant. A nested record
                        // whose first element is a plain run returns null here.
                        if (!((String) ((ArrayList) phrases).get(0)).startsWith("-")) {
                            return null;
                        }

                        // Drops the "-N " prefix: "-0 12 40" becomes "12 40", which splits into
                        // "12" and "40".
                        clipIds = ((String) ((ArrayList) phrases).get(0)).substring(((String) ((ArrayList) phrases).get(0)).indexOf(" ") + 1).split(" ");
                    }

                    // Filled for each id in the same order as clipIds, so clip order is kept.
                    Size[] clips = new Size[clipIds.length];
                    int firstClip = Integer.parseInt(clipIds[0]);
                    int clipPos = clipsOffset + firstClip * 8;

                    for (int index = 0; index < clipIds.length; ++index) {
                        // Each clip entry is read straight from the file at clipsOffset + 8 * id
                        // rather than from a full table: id 12 with clipsOffset 5000 is read at
                        // 5096.
                        clipPos = clipsOffset + Integer.parseInt(clipIds[index]) * 8;
                        clips[index] = new Size();
                        int start = data[clipPos] & 255;
                        start += data[clipPos + 1] << 8 & '\uff00';
                        start += data[clipPos + 2] << 16 & 16711680;
                        start += data[clipPos + 3] << 24 & -16777216;
                        clips[index].width = start;
                        int length = data[clipPos + 4] & 255;
                        length += data[clipPos + 5] << 8 & '\uff00';
                        length += data[clipPos + 6] << 16 & 16711680;
                        length += data[clipPos + 7] << 24 & -16777216;
                        clips[index].height = length;
                        clipPos += 8;
                    }

                    // Parallel arrays in the same layout getWavObject builds.
                    int[] offsets = new int[clipIds.length];
                    int[] lengths = new int[clipIds.length];

                    for (int index = 0; index < clipIds.length; ++index) {
                        // Same offset rule as getWavObject: the stored start plus clipsOffset.
                        offsets[index] = clips[index].width + clipsOffset;
                        lengths[index] = clips[index].height;
                    }

                    // path is passed so the native method reads the same file the offsets were
                    // taken from.
                    byte[] wav = getWavObjectFromNativeCode(lengths, offsets, seedValue, path);
                    return wav;
                }

                // Reached when the record had text kind 3 or an empty clip run.
                return null;
            }

            return null;
        } catch (Exception e) {
            Log.w("VCT", "Error in getPreviewWavData while loading ogg data. Exception is " + e.toString());
            return null;
        } finally {
            if (stream != null) {
                IoUtils.closeQuietly((Closeable) stream);
            }

        }
    }

    /**
     * Implemented outside Java. lengths[i] and offsets[i] describe clip i, both arrays have the
     * same length, and seed is the header-derived sum from decodeHeader or getPreviewWavData. Its
     * result reaches callers unchanged.
     */
    private static native byte[] getWavObjectFromNativeCode(int[] lengths, int[] offsets, long seed, String path);

}
