/*
 * Collects an Envelope3's StatusCode4 status and eight nested messages, either from another
 * Envelope3 through mergeFrom or from an input stream through mergeFromStream, and passes them
 * into a new Envelope3 in build. bitField0 has one bit per field in declaration order: 0x01
 * status, 0x02 response, 0x04 preferences, 0x08 profile, 0x10 session, 0x20 account, 0x40 token,
 * 0x80 timestamp and 0x100 extras. A nested field set more than once is combined through its merge
 * method rather than replaced. copy, clone, b and c all rebuild through build and mergeFrom.
 */
package com.garmin.mapdata;

public final class Envelope3Builder extends com.b.a.i {
    Envelope3Builder() {
    }

    /**
     * build copies this value unchanged, so these bits are the ones the built Envelope3 carries.
     */
    private int bitField0;
    // field 9
    private StatusCode4 status = StatusCode4.OK;
    // field 1
    private DeviceResponse response = DeviceResponse.getDefaultInstance();
    // field 2
    private Preferences preferences = Preferences.getDefaultInstance();
    // field 3
    private WrappedResponse profile = WrappedResponse.getDefaultInstance();
    // field 4
    private SimpleResponse session = SimpleResponse.getDefaultInstance();
    // field 5
    private Account2 account = Account2.getDefaultInstance();
    // field 7
    private StatusResponse token = StatusResponse.getDefaultInstance();
    // field 6
    private SectionList timestamp = SectionList.getDefaultInstance();
    // field 8
    private Extras extras = Extras.getDefaultInstance();

    /**
     * Returns a new builder.
     */
    static Envelope3Builder newBuilder() {
        return new Envelope3Builder();
    }

    /**
     * Both parse entry points delegate to mergeFromStream, so each reads the same tags into this
     * builder and returns it.
     */
    @Override
    public final com.b.a.b a(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.p b(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    private Envelope3Builder copy() {
        // Goes through a built Envelope3. The new builder starts with no bits, so each merge
        // method stores the incoming nested object directly, and both builders end up referring to
        // the same nested messages.
        return new Envelope3Builder().mergeFrom(build());
    }

    /**
     * Build this message.
     */
    public final Envelope3 build() {
        // Every field and the whole bitField0 are passed over as they stand, with no
        // initialization check. Unset fields keep their default instances.
        Envelope3 result = new Envelope3('\0');
        result.bitField0 = bitField0;
        result.status = status;
        result.response = response;
        result.preferences = preferences;
        result.profile = profile;
        result.session = session;
        result.account = account;
        result.token = token;
        result.timestamp = timestamp;
        result.extras = extras;
        return result;
    }

    /**
     * Returns a new builder with this builder's state.
     */
    @Override
    public final com.b.a.i b() {
        return copy();
    }

    /**
     * Returns a new builder with this builder's state.
     */
    @Override
    public final com.b.a.b c() {
        return copy();
    }

    /**
     * Merge {@code other} into this message.
     */
    public final Envelope3Builder mergeFrom(Envelope3 other) {
        // The shared default instance is skipped at once. For any other instance, a set status
        // overwrites the current one, each set nested field goes to its merge method, and fields
        // not set in other stay as they are.
        if (other == Envelope3.getDefaultInstance()) return this;
        if (other.hasStatus()) {
            StatusCode4 value = other.getStatus();
            if (value == null) {
                throw new NullPointerException();
            }
            // status is a scalar enum, so it is replaced, not combined. The null check guards the
            // value returned by getStatus.
            bitField0 |= 0x00000001;
            status = value;
        }
        if (other.hasResponse()) {
            mergeResponse(other.getResponse());
        }
        if (other.hasPreferences()) {
            mergePreferences(other.getPreferences());
        }
        if (other.hasProfile()) {
            mergeProfile(other.getProfile());
        }
        if (other.hasSession()) {
            mergeSession(other.getSession());
        }
        if (other.hasAccount()) {
            mergeAccount(other.getAccount());
        }
        if (other.hasToken()) {
            mergeToken(other.getToken());
        }
        if (other.hasTimestamp()) {
            mergeTimestamp(other.getTimestamp());
        }
        if (other.hasExtras()) {
            mergeExtras(other.getExtras());
        }
        return this;
    }

    private Envelope3Builder mergeFromStream(
            com.b.a.d input,
            com.b.a.g extensionRegistry) {
        // Tags are the field number times 8 plus the wire type. 10, 18, 26, 34, 42, 50, 58 and 66
        // are the nested fields 1 to 8, 72 is status (field 9 as a varint), and 0 stops the loop.
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    DeviceResponseBuilder subBuilder = DeviceResponse.newBuilder();
                    // If response is already present, its value is loaded into the sub-builder
                    // first, so a second field 1 merges into the first instead of replacing it.
                    // Every nested case below follows this pattern with its own bit.
                    if ((bitField0 & 0x00000002) == 0x00000002) {
                        subBuilder.mergeFrom(response);
                    }
                    input.a(subBuilder, extensionRegistry);
                    DeviceResponse value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    response = value;
                    bitField0 |= 0x00000002;
                    break;
                }
                case 18: {
                    PreferencesBuilder subBuilder = Preferences.newBuilder();
                    if ((bitField0 & 0x00000004) == 0x00000004) {
                        subBuilder.mergeFrom(preferences);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Preferences value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    preferences = value;
                    bitField0 |= 0x00000004;
                    break;
                }
                case 26: {
                    WrappedResponseBuilder subBuilder = WrappedResponse.newBuilder();
                    if ((bitField0 & 0x00000008) == 0x00000008) {
                        subBuilder.mergeFrom(profile);
                    }
                    input.a(subBuilder, extensionRegistry);
                    WrappedResponse value = subBuilder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    profile = value;
                    bitField0 |= 0x00000008;
                    break;
                }
                case 34: {
                    SimpleResponseBuilder subBuilder = SimpleResponse.newBuilder();
                    if ((bitField0 & 0x00000010) == 0x00000010) {
                        subBuilder.mergeFrom(session);
                    }
                    input.a(subBuilder, extensionRegistry);
                    SimpleResponse value = subBuilder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    session = value;
                    bitField0 |= 0x00000010;
                    break;
                }
                case 42: {
                    AccountBuilder2 subBuilder = Account2.newBuilder();
                    if ((bitField0 & 0x00000020) == 0x00000020) {
                        subBuilder.mergeFrom(account);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Account2 value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    account = value;
                    bitField0 |= 0x00000020;
                    break;
                }
                // Field 6 (timestamp) uses bit 0x80 and field 7 (token) uses 0x40, following the
                // declaration order of the fields rather than their numbers.
                case 50: {
                    SectionListBuilder subBuilder = SectionList.newBuilder();
                    if ((bitField0 & 0x00000080) == 0x00000080) {
                        subBuilder.mergeFrom(timestamp);
                    }
                    input.a(subBuilder, extensionRegistry);
                    SectionList value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    timestamp = value;
                    bitField0 |= 0x00000080;
                    break;
                }
                case 58: {
                    StatusResponseBuilder subBuilder = StatusResponse.newBuilder();
                    if ((bitField0 & 0x00000040) == 0x00000040) {
                        subBuilder.mergeFrom(token);
                    }
                    input.a(subBuilder, extensionRegistry);
                    StatusResponse value = subBuilder.buildPartial();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    token = value;
                    bitField0 |= 0x00000040;
                    break;
                }
                case 66: {
                    ExtrasBuilder subBuilder = Extras.newBuilder();
                    if ((bitField0 & 0x00000100) == 0x00000100) {
                        subBuilder.mergeFrom(extras);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Extras value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    extras = value;
                    bitField0 |= 0x00000100;
                    break;
                }
                case 72: {
                    int rawValue = input.h();
                    StatusCode4 value = StatusCode4.forNumber(rawValue);
                    // A number for which StatusCode4.forNumber returns null is dropped, so status
                    // and bit 0x01 keep their earlier values.
                    if (value != null) {
                        bitField0 |= 0x00000001;
                        status = value;
                    }
                    break;
                }
                default: {
                    // A false result from input.b ends parsing and returns the builder with the
                    // fields read so far. A true result reads the next tag.
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Merge {@code incoming} into {@link #account}.
     */
    private Envelope3Builder mergeAccount(Account2 incoming) {
        // Every merge method here follows one rule. It combines only when the field is already set
        // and not its default instance, and otherwise takes incoming as it is. In both cases the
        // field's bit is then set, even if incoming is the default instance.
        if ((bitField0 & 0x00000020) == 0x00000020 &&
                account != Account2.getDefaultInstance()) {
            account = Account2.newBuilder(account).mergeFrom(incoming).build();
        } else {
            account = incoming;
        }
        bitField0 |= 0x00000020;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #session}.
     */
    private Envelope3Builder mergeSession(SimpleResponse incoming) {
        if ((bitField0 & 0x00000010) == 0x00000010 &&
                session != SimpleResponse.getDefaultInstance()) {
            session = SimpleResponse.newBuilder(session).mergeFrom(incoming).buildPartial();
        } else {
            session = incoming;
        }
        bitField0 |= 0x00000010;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #timestamp}.
     */
    private Envelope3Builder mergeTimestamp(SectionList incoming) {
        // Same rule as mergeAccount. timestamp's bit is 0x80 although it is field 6.
        if ((bitField0 & 0x00000080) == 0x00000080 &&
                timestamp != SectionList.getDefaultInstance()) {
            timestamp = SectionList.newBuilder(timestamp).mergeFrom(incoming).build();
        } else {
            timestamp = incoming;
        }
        bitField0 |= 0x00000080;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #preferences}.
     */
    private Envelope3Builder mergePreferences(Preferences incoming) {
        // A preferences value identical to the shared default counts as empty, so incoming
        // replaces it without a merge.
        if ((bitField0 & 0x00000004) == 0x00000004 &&
                preferences != Preferences.getDefaultInstance()) {
            preferences = Preferences.newBuilder(preferences).mergeFrom(incoming).build();
        } else {
            preferences = incoming;
        }
        bitField0 |= 0x00000004;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #extras}.
     */
    private Envelope3Builder mergeExtras(Extras incoming) {
        // Starts a builder from the held extras through newBuilderFrom, then combines incoming on
        // top of it.
        if ((bitField0 & 0x00000100) == 0x00000100 &&
                extras != Extras.getDefaultInstance()) {
            extras = Extras.newBuilderFrom(extras).mergeFrom(incoming).build();
        } else {
            extras = incoming;
        }
        bitField0 |= 0x00000100;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #token}.
     */
    private Envelope3Builder mergeToken(StatusResponse incoming) {
        if ((bitField0 & 0x00000040) == 0x00000040 &&
                token != StatusResponse.getDefaultInstance()) {
            token = StatusResponse.newBuilder(token).mergeFrom(incoming).buildPartial();
        } else {
            token = incoming;
        }
        bitField0 |= 0x00000040;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #response}.
     */
    private Envelope3Builder mergeResponse(DeviceResponse incoming) {
        // Combining two responses goes through DeviceResponseBuilder.mergeFrom. The held
        // response's entries come first and incoming's are appended after them, while incoming's
        // status, errorMessage and metadata, where set, override or merge.
        if ((bitField0 & 0x00000002) == 0x00000002 &&
                response != DeviceResponse.getDefaultInstance()) {
            response = DeviceResponse.newBuilderFrom(response).mergeFrom(incoming).build();
        } else {
            response = incoming;
        }
        bitField0 |= 0x00000002;
        return this;
    }

    /**
     * Merge {@code incoming} into {@link #profile}.
     */
    private Envelope3Builder mergeProfile(WrappedResponse incoming) {
        // For example, with profile unset, a first call stores incoming and sets 0x08. A second
        // call finds the bit set and a non-default value, so the two are combined through a
        // WrappedResponse builder.
        if ((bitField0 & 0x00000008) == 0x00000008 &&
                profile != WrappedResponse.getDefaultInstance()) {
            profile = WrappedResponse.newBuilder(profile).mergeFrom(incoming).buildPartial();
        } else {
            profile = incoming;
        }
        bitField0 |= 0x00000008;
        return this;
    }
}
