package com.garmin.android.obn.client.nav;

/**
 * Header of a voice file, as decoded by VCT: where the record and clip tables start, the format
 * words and the descriptive texts. Every field starts at zero or null until VCT fills it.
 */
final class VoiceHeader {
    String name;
    int recordsOffset;
    int clipsOffset;
    final Format format = new Format();
    int entryCount;
    String label;
    String tag;
    String code;
    int index;
    String fileName;
    String description;
    String ids;
    String names;
    int recordCount;
    int clipCount;
    int dataSize;
    int checksum;

    /**
     * The five format words that follow the table offsets.
     */
    static final class Format {
        int first;
        int second;
        int third;
        int fourth;
        int fifth;
    }
}
