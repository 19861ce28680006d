/*
 * Carries up to ten optional fields: a sequence number, a label, an enabled flag and seven nested
 * messages, each with its own bit in bits from 0x1 to 0x200. The label lives in layoutType as
 * either a String or a com.b.a.c. getLabel and getLabelBytes convert between these forms on demand
 * and store the converted form back. isInitialized and g compute their answers once and cache
 * them. The a method calls g, then writes the present fields in ascending order of the numbers it
 * passes. Several field names differ from their accessors, so follow the bit masks rather than the
 * names.
 */
package com.garmin.mapdata;

import java.io.IOException;

public final class DeviceStatusMessage extends com.b.a.h {
    private static final DeviceStatusMessage DEFAULT_INSTANCE = new DeviceStatusMessage((byte) 0);
    /**
     * Bits map as follows: 0x1 sequenceNumber, 0x2 label in layoutType, 0x4 enabled, 0x8
     * primaryInfo, 0x10 secondaryInfo, 0x20 layoutVersion, 0x40 detailInfo, 0x80 summaryInfo,
     * 0x100 flagInfo and 0x200 layoutDetail. For example, 0x209 means sequenceNumber, primaryInfo
     * and layoutDetail are present.
     */
    int bits;
    FlagInfo flagInfo;
    /**
     * Despite its name, this backs hasExtraInfo and getExtraInfo and is written with number 51.
     */
    Label layoutVersion;
    AdRequest detailInfo;
    boolean enabled;
    PlaceLocation primaryInfo;
    /**
     * Despite its name, this backs hasExtraData and getExtraData and is written with number 81.
     */
    ConfigMessage layoutDetail;
    ThemeConfig summaryInfo;
    SecondaryInfo secondaryInfo;
    /**
     * Holds the label as a String or as a com.b.a.c. Either accessor may swap one form for the
     * other without touching bits or the cached values.
     */
    Object layoutType;
    int sequenceNumber;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        // Every field of the default instance is filled here, so its getters return 0, an empty
        // label, false and default nested messages instead of null.
        DEFAULT_INSTANCE.sequenceNumber = 0;
        DEFAULT_INSTANCE.layoutType = "";
        DEFAULT_INSTANCE.enabled = false;
        DEFAULT_INSTANCE.primaryInfo = PlaceLocation.getDefaultInstance();
        DEFAULT_INSTANCE.secondaryInfo = SecondaryInfo.getDefaultInstance();
        DEFAULT_INSTANCE.layoutVersion = Label.getDefaultInstance();
        DEFAULT_INSTANCE.detailInfo = AdRequest.getDefaultInstance();
        DEFAULT_INSTANCE.summaryInfo = ThemeConfig.getDefaultInstance();
        DEFAULT_INSTANCE.flagInfo = FlagInfo.getDefaultInstance();
        DEFAULT_INSTANCE.layoutDetail = ConfigMessage.getDefaultInstance();
    }

    DeviceStatusMessage(char ignored) {
        this();
    }

    private DeviceStatusMessage() {
        super((byte) 0);
    }

    private DeviceStatusMessage(byte ignored) {
    }

    public static DeviceStatusMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasSequenceNumber() {
        return (0x1 & bits) == 1;
    }

    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    public final boolean hasLabel() {
        return (0x2 & bits) == 2;
    }

    // Caches the decoded string when the stored bytes are valid UTF-8.
    public final String getLabel() {
        // A String is returned as it is. Otherwise the bytes are decoded with c(), and the String
        // replaces them only when com.b.a.j.a(bytes) returns true. If it does not, the bytes stay
        // and are decoded again on each call.
        Object localObject = layoutType;
        String str;
        if ((localObject instanceof String)) {
            str = (String) localObject;
        } else {
            com.b.a.c bytes = (com.b.a.c) localObject;
            str = bytes.c();
            if (com.b.a.j.a(bytes))
                layoutType = str;
        }
        return str;
    }

    /**
     * Converts a String label with com.b.a.c.a once and stores the result. Later calls from g and
     * a then reuse that same object, so the size and the written label come from one conversion.
     */
    private com.b.a.c getLabelBytes() {
        com.b.a.c bytes;
        Object localObject = layoutType;
        if ((localObject instanceof String)) {
            bytes = com.b.a.c.a((String) localObject);
            layoutType = bytes;
        } else {
            bytes = (com.b.a.c) localObject;
        }
        return bytes;
    }

    public final boolean hasEnabled() {
        return (0x4 & bits) == 4;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean hasPrimaryInfo() {
        return (0x8 & bits) == 8;
    }

    public final PlaceLocation getPrimaryInfo() {
        return primaryInfo;
    }

    public final boolean hasSecondaryInfo() {
        return (0x10 & bits) == 16;
    }

    public final SecondaryInfo getSecondaryInfo() {
        return secondaryInfo;
    }

    public final boolean hasExtraInfo() {
        return (0x20 & bits) == 32;
    }

    public final Label getExtraInfo() {
        return layoutVersion;
    }

    public final boolean hasDetailInfo() {
        return (0x40 & bits) == 64;
    }

    public final AdRequest getDetailInfo() {
        return detailInfo;
    }

    public final boolean hasSummaryInfo() {
        return (0x80 & bits) == 128;
    }

    public final ThemeConfig getSummaryInfo() {
        return summaryInfo;
    }

    public final boolean hasFlagInfo() {
        return (0x100 & bits) == 256;
    }

    public final FlagInfo getFlagInfo() {
        return flagInfo;
    }

    public final boolean hasExtraData() {
        return (0x200 & bits) == 512;
    }

    public final ConfigMessage getExtraData() {
        return layoutDetail;
    }

    /**
     * When their bits are set, checks the six nested parts at 0x8, 0x10, 0x40, 0x80, 0x100 and
     * 0x200 in that order, stopping at the first one that fails. The scalar fields and the label
     * are not checked.
     */
    public final boolean isInitialized() {
        boolean result = true;
        if (memoizedIsInitialized != -1) {
            if (memoizedIsInitialized != 1) {
                result = false;
            }
        } else if ((hasPrimaryInfo()) && (!primaryInfo.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else if ((hasSecondaryInfo()) && (!secondaryInfo.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else if ((hasDetailInfo()) && (!detailInfo.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else if ((hasSummaryInfo()) && (!summaryInfo.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else if ((hasFlagInfo()) && (!flagInfo.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else if ((hasExtraData()) && (!layoutDetail.isInitialized())) {
            memoizedIsInitialized = 0;
            result = false;
        } else {
            memoizedIsInitialized = 1;
        }
        return result;
    }

    @Override
    public final void a(com.b.a.e output)
            throws IOException {
        // Fills memoizedSerializedSize before anything is written.
        g();
        if ((0x1 & bits) == 1) {
            output.b(1, sequenceNumber);
        }
        if ((0x2 & bits) == 2) {
            // Goes through getLabelBytes, so a String label is converted here and left stored in
            // its byte form.
            output.a(2, getLabelBytes());
        }
        if ((0x4 & bits) == 4) {
            output.a(3, enabled);
        }
        if ((0x8 & bits) == 8) {
            output.a(39, primaryInfo);
        }
        if ((0x10 & bits) == 16) {
            output.a(47, secondaryInfo);
        }
        if ((0x20 & bits) == 32) {
            output.a(51, layoutVersion);
        }
        if ((0x40 & bits) == 64) {
            output.a(69, detailInfo);
        }
        if ((0x80 & bits) == 128) {
            output.a(76, summaryInfo);
        }
        if ((0x100 & bits) == 256) {
            output.a(80, flagInfo);
        }
        if ((0x200 & bits) == 512)
            output.a(81, layoutDetail);
    }

    /**
     * On the first call, adds up the size of each present field and caches the total. The fields
     * must stay unchanged afterwards, or the cached total goes stale.
     */
    @Override
    public final int g() {
        int size = memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            if ((0x1 & bits) == 1)
                size += com.b.a.e.f(1, sequenceNumber);
            if ((0x2 & bits) == 2)
                size += com.b.a.e.b(2, getLabelBytes());
            if ((0x4 & bits) == 4) {
                boolean bool = enabled;
                // Only the number 3 is passed here, so the enabled value itself does not change
                // the size.
                size += com.b.a.e.b(3);
            }
            if ((0x8 & bits) == 8)
                size += com.b.a.e.b(39, primaryInfo);
            if ((0x10 & bits) == 16)
                size += com.b.a.e.b(47, secondaryInfo);
            if ((0x20 & bits) == 32)
                size += com.b.a.e.b(51, layoutVersion);
            if ((0x40 & bits) == 64)
                size += com.b.a.e.b(69, detailInfo);
            if ((0x80 & bits) == 128)
                size += com.b.a.e.b(76, summaryInfo);
            if ((0x100 & bits) == 256)
                size += com.b.a.e.b(80, flagInfo);
            if ((0x200 & bits) == 512)
                size += com.b.a.e.b(81, layoutDetail);
            memoizedSerializedSize = size;
        }
        return size;
    }

    public static DeviceStatusMessageBuilder newBuilder() {
        return DeviceStatusMessageBuilder.create();
    }
}
