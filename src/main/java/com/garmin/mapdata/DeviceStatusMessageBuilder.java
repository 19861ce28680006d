/*
 * Collects the fields of a DeviceStatusMessage (three scalars, a label and seven nested messages)
 * and records in bitField which ones were set. readFrom fills them from input and merges each
 * nested value with any value already present, while setProfile, setDetail and setMeta replace a
 * nested field with the output of its builder. buildPartial copies every field and the presence
 * bits into a new message; build does the same but throws com.b.a.q when the result fails
 * isInitialized. The copy methods build a partial message and copy its present fields into a new
 * builder.
 */
package com.garmin.mapdata;

/**
 * Builder for DeviceStatusMessage. Presence bits: 1 sequenceNumber, 2 label, 4 enabled, 8
 * primaryInfo, 16 secondaryInfo, 32 layoutVersion, 64 detailInfo, 128 summaryInfo, 256 flagInfo, 512
 * layoutDetail.
 */
public final class DeviceStatusMessageBuilder extends com.b.a.i {
    // Presence bits of the optional fields, one bit per field in declaration order.
    private int bitField;
    private int sequenceNumber;
    private boolean enabled;
    /**
     * Starts as ""; readFrom may replace it with whatever input.f() returns, and buildPartial
     * copies it into the message's layoutType field.
     */
    private Object label = "";
    private PlaceLocation primaryInfo;
    private SecondaryInfo secondaryInfo;
    /**
     * Corresponds to the message's hasExtraInfo and getExtraInfo, just as layoutDetail corresponds
     * to hasExtraData and getExtraData; copy relies on these pairings.
     */
    private Label layoutVersion;
    private AdRequest detailInfo;
    private ThemeConfig summaryInfo;
    private FlagInfo flagInfo;
    private ConfigMessage layoutDetail;

    /**
     * Nested fields start as their types' default instances, so buildPartial on a new builder
     * passes those instances rather than null.
     */
    DeviceStatusMessageBuilder() {
        super();
        this.primaryInfo = PlaceLocation.getDefaultInstance();
        this.secondaryInfo = SecondaryInfo.getDefaultInstance();
        this.layoutVersion = Label.getDefaultInstance();
        this.detailInfo = AdRequest.getDefaultInstance();
        this.summaryInfo = ThemeConfig.getDefaultInstance();
        this.flagInfo = FlagInfo.getDefaultInstance();
        this.layoutDetail = ConfigMessage.getDefaultInstance();
    }

    static DeviceStatusMessageBuilder create() {
        return new DeviceStatusMessageBuilder();
    }

    /**
     * Both parse overrides pass registry through to every nested read in readFrom.
     */
    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        return this.readFrom(input, registry);
    }

    /**
     * b(), c() and clone() all return a separate builder produced by copy.
     */
    @Override
    public final com.b.a.i b() {
        return this.copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
        return this.readFrom(input, registry);
    }

    @Override
    public final com.b.a.b c() {
        return this.copy();
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    /**
     * Uses buildPartial rather than build, so copying works even when the current state would fail
     * isInitialized.
     */
    private DeviceStatusMessageBuilder copy() {
        DeviceStatusMessageBuilder result = new DeviceStatusMessageBuilder();
        DeviceStatusMessage message = this.buildPartial();
        // When message is the shared default instance nothing is copied, and result keeps its
        // constructor defaults.
        if (message != DeviceStatusMessage.getDefaultInstance()) {
            if (message.hasSequenceNumber()) {
                int value = message.getSequenceNumber();
                result.bitField |= 1;
                result.sequenceNumber = value;
            }
            if (message.hasLabel()) {
                String value = message.getLabel();
                // The exception leaves bit 2 clear in result, because that bit is set only after
                // the check.
                if (value == null) {
                    throw new NullPointerException();
                }
                result.bitField |= 2;
                result.label = value;
            }
            if (message.hasEnabled()) {
                boolean value = message.getEnabled();
                result.bitField |= 4;
                result.enabled = value;
            }
            if (message.hasPrimaryInfo()) {
                PlaceLocation value = message.getPrimaryInfo();
                // The incoming value is merged only when result already has this bit and holds a
                // non-default value; otherwise the message's object is stored by reference. The
                // bit is set afterwards, so this test sees result's state from before this field.
                if ((result.bitField & 8) == 8 && result.primaryInfo != PlaceLocation.getDefaultInstance()) {
                    result.primaryInfo = PlaceLocation.newBuilder(result.primaryInfo).mergeFrom(value).buildPartial();
                } else {
                    result.primaryInfo = value;
                }
                result.bitField |= 8;
            }
            if (message.hasSecondaryInfo()) {
                SecondaryInfo value = message.getSecondaryInfo();
                if ((result.bitField & 16) == 16 && result.secondaryInfo != SecondaryInfo.getDefaultInstance()) {
                    result.secondaryInfo = SecondaryInfo.newBuilder(result.secondaryInfo).mergeFrom(value).build();
                } else {
                    result.secondaryInfo = value;
                }
                result.bitField |= 16;
            }
            if (message.hasExtraInfo()) {
                Label value = message.getExtraInfo();
                if ((result.bitField & 32) == 32 && result.layoutVersion != Label.getDefaultInstance()) {
                    result.layoutVersion = Label.newBuilder(result.layoutVersion).mergeFrom(value).build();
                } else {
                    result.layoutVersion = value;
                }
                result.bitField |= 32;
            }
            if (message.hasDetailInfo()) {
                AdRequest value = message.getDetailInfo();
                if ((result.bitField & 64) == 64 && result.detailInfo != AdRequest.getDefaultInstance()) {
                    result.detailInfo = AdRequest.newBuilder(result.detailInfo).mergeFrom(value).buildPartial();
                } else {
                    result.detailInfo = value;
                }
                result.bitField |= 64;
            }
            if (message.hasSummaryInfo()) {
                ThemeConfig value = message.getSummaryInfo();
                if ((result.bitField & 128) == 128 && result.summaryInfo != ThemeConfig.getDefaultInstance()) {
                    // Follows the same pattern as the other nested fields, but this type's builder
                    // comes from newBuilderFrom rather than newBuilder.
                    result.summaryInfo = ThemeConfig.newBuilderFrom(result.summaryInfo).mergeFrom(value).buildPartial();
                } else {
                    result.summaryInfo = value;
                }
                result.bitField |= 128;
            }
            if (message.hasFlagInfo()) {
                FlagInfo value = message.getFlagInfo();
                if ((result.bitField & 256) == 256 && result.flagInfo != FlagInfo.getDefaultInstance()) {
                    result.flagInfo = FlagInfo.newBuilder(result.flagInfo).mergeFrom(value).build();
                } else {
                    result.flagInfo = value;
                }
                result.bitField |= 256;
            }
            if (message.hasExtraData()) {
                ConfigMessage value = message.getExtraData();
                if ((result.bitField & 512) == 512 && result.layoutDetail != ConfigMessage.getDefaultInstance()) {
                    result.layoutDetail = ConfigMessage.newBuilderFrom(result.layoutDetail).mergeFrom(value).build();
                } else {
                    result.layoutDetail = value;
                }
                result.bitField |= 512;
            }
        }
        return result;
    }

    // Reads tagged fields until the end of input or an unknown field that cannot be skipped.
    private DeviceStatusMessageBuilder readFrom(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                // break leaves the switch and falls through to return this; every handled tag uses
                // continue to read the next one.
                case 0: {
                    break;
                }
                // Scalar cases set the bit before reading, and a repeated tag overwrites the
                // earlier value, so the last occurrence wins.
                case 8: {
                    this.bitField = this.bitField | 1;
                    this.sequenceNumber = input.g();
                    continue;
                }
                case 18: {
                    this.bitField = this.bitField | 2;
                    this.label = input.f();
                    continue;
                }
                case 24: {
                    this.bitField = this.bitField | 4;
                    this.enabled = input.e();
                    continue;
                }
                // When the field is already present, its current value seeds the builder, so a
                // second occurrence merges into the first instead of replacing it; the bit is set
                // only after the nested read and the null check succeed.
                case 314: {
                    PlaceLocationBuilder builder = PlaceLocation.newBuilder();
                    if ((this.bitField & 8) == 8) {
                        builder.mergeFrom(this.primaryInfo);
                    }
                    input.a(builder, registry);
                    // This case and the detailInfo and summaryInfo cases finish with buildPartial,
                    // while the other four nested cases call build.
                    PlaceLocation value = builder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.primaryInfo = value;
                    this.bitField = this.bitField | 8;
                    continue;
                }
                case 378: {
                    SecondaryInfoBuilder builder = SecondaryInfo.newBuilder();
                    if ((this.bitField & 16) == 16) {
                        builder.mergeFrom(this.secondaryInfo);
                    }
                    input.a(builder, registry);
                    SecondaryInfo value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.secondaryInfo = value;
                    this.bitField = this.bitField | 16;
                    continue;
                }
                case 410: {
                    LabelBuilder builder = Label.newBuilder();
                    if ((this.bitField & 32) == 32) {
                        builder.mergeFrom(this.layoutVersion);
                    }
                    input.a(builder, registry);
                    Label value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.layoutVersion = value;
                    this.bitField = this.bitField | 32;
                    continue;
                }
                case 554: {
                    AdRequestBuilder builder = AdRequest.newBuilder();
                    if ((this.bitField & 64) == 64) {
                        builder.mergeFrom(this.detailInfo);
                    }
                    input.a(builder, registry);
                    AdRequest value = builder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.detailInfo = value;
                    this.bitField = this.bitField | 64;
                    continue;
                }
                case 610: {
                    ThemeConfigBuilder builder = ThemeConfig.newBuilder();
                    if ((this.bitField & 128) == 128) {
                        builder.mergeFrom(this.summaryInfo);
                    }
                    input.a(builder, registry);
                    ThemeConfig value = builder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.summaryInfo = value;
                    this.bitField = this.bitField | 128;
                    continue;
                }
                case 642: {
                    FlagInfoBuilder builder = FlagInfo.newBuilder();
                    if ((this.bitField & 256) == 256) {
                        builder.mergeFrom(this.flagInfo);
                    }
                    input.a(builder, registry);
                    FlagInfo value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.flagInfo = value;
                    this.bitField = this.bitField | 256;
                    continue;
                }
                case 650: {
                    ConfigMessageBuilder builder = ConfigMessage.newBuilder();
                    if ((this.bitField & 512) == 512) {
                        builder.mergeFrom(this.layoutDetail);
                    }
                    input.a(builder, registry);
                    ConfigMessage value = builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.layoutDetail = value;
                    this.bitField = this.bitField | 512;
                    continue;
                }
                // input.b decides whether an unrecognized tag is skipped; when it returns false,
                // reading stops and the fields read so far stay in this builder.
                default: {
                    if (!input.b(tag)) {
                        break;
                    }
                    continue;
                }
            }
            return this;
        }
    }

    /**
     * Replaces primaryInfo outright with builder.build(), unlike readFrom, which merges; setDetail
     * and setMeta do the same for bits 64 and 128.
     */
    public final DeviceStatusMessageBuilder setProfile(PlaceLocationBuilder builder) {
        this.primaryInfo = builder.build();
        this.bitField = this.bitField | 8;
        return this;
    }

    public final DeviceStatusMessageBuilder setDetail(AdRequestBuilder builder) {
        this.detailInfo = builder.build();
        this.bitField = this.bitField | 64;
        return this;
    }

    public final DeviceStatusMessageBuilder setMeta(ThemeConfigBuilder builder) {
        this.summaryInfo = builder.build();
        this.bitField = this.bitField | 128;
        return this;
    }

    /**
     * Runs isInitialized on the built message and throws com.b.a.q instead of returning the
     * message when the check fails.
     */
    public final DeviceStatusMessage build() {
        DeviceStatusMessage message = this.buildPartial();
        if (!message.isInitialized()) {
            throw new com.b.a.q();
        }
        return message;
    }

    /**
     * Each call creates a new message and copies every field by reference, set or not, so the
     * message and the builder share label and the nested objects. presentBits ends up equal to
     * bitField masked to the ten defined bits. Example: for bits 72 (8 | 64) it starts at 0
     * because bit 1 is clear, gains 8 and then 64, and finalBits is 72.
     */
    public final DeviceStatusMessage buildPartial() {
        int presentBits = 1;
        DeviceStatusMessage message = new DeviceStatusMessage('\0');
        int bits = this.bitField;
        if ((bits & 1) != 1) {
            presentBits = 0;
        }
        message.sequenceNumber = this.sequenceNumber;
        if ((bits & 2) == 2) {
            presentBits |= 2;
        }
        // The builder's label becomes the message's layoutType.
        message.layoutType = this.label;
        if ((bits & 4) == 4) {
            presentBits |= 4;
        }
        message.enabled = this.enabled;
        if ((bits & 8) == 8) {
            presentBits |= 8;
        }
        message.primaryInfo = this.primaryInfo;
        if ((bits & 16) == 16) {
            presentBits |= 16;
        }
        message.secondaryInfo = this.secondaryInfo;
        if ((bits & 32) == 32) {
            presentBits |= 32;
        }
        message.layoutVersion = this.layoutVersion;
        if ((bits & 64) == 64) {
            presentBits |= 64;
        }
        message.detailInfo = this.detailInfo;
        if ((bits & 128) == 128) {
            presentBits |= 128;
        }
        message.summaryInfo = this.summaryInfo;
        if ((bits & 256) == 256) {
            presentBits |= 256;
        }
        message.flagInfo = this.flagInfo;
        int finalBits = (bits & 512) == 512 ? presentBits | 512 : presentBits;
        message.layoutDetail = this.layoutDetail;
        // The message keeps its presence bits in a field named bits.
        message.bits = finalBits;
        return message;
    }

}
