/*
 * Holds seventeen optional fields, each with a presence bit in bits, plus tags and items lists
 * that count as present when non-empty, and writes them through com.b.a.e.
 * SyncStatusBuilder.build() fills the package-private fields and bits directly, while
 * DEFAULT_INSTANCE takes its values from the static block and keeps bits at 0. String fields hold
 * either a String or a com.b.a.c, and the getters switch a field to the form they return.
 * a(output) first calls g(), which computes and memoizes the size, then passes each present field
 * to output under its number, 1 to 19, in ascending order.
 */
package com.garmin.mapdata;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class SyncStatus extends com.b.a.h {
    /**
     * Created with the byte constructor, which calls the superclass no-argument constructor
     * instead of super((byte) 0); static initializers run in textual order, so this field is set
     * before the static block below fills it.
     */
    private static final SyncStatus DEFAULT_INSTANCE = new SyncStatus((byte) 0);
    /**
     * Presence bits: name 1, path 2, checksum 4, version 8, timestamp 16, owner 32, remote 64,
     * label 128, source 256, dirty 512, flagged 1024, target 2048, pinned 4096, note 8192, enabled
     * 16384, signature 32768, extra 65536. The builder uses a wider layout, which build() remaps.
     */
    int bits;
    Object checksum_;
    boolean dirty_;
    boolean enabled_;
    Object extra_;
    boolean flagged_;
    /**
     * No presence bit; elements are cast to com.b.a.o when written and sized, and
     * SyncStatusBuilder.mergeFrom appends ReleaseNotes values.
     */
    List items_;
    Object label_;
    Object name_;
    Object note_;
    Object owner_;
    Object path_;
    boolean pinned_;
    Object remote_;
    Object signature_;
    Object source_;
    Object target_;
    /**
     * No presence bit either: each element is written under number 6, so an empty list writes
     * nothing.
     */
    com.b.a.n tags_;
    long timestamp_;
    Object version_;
    private byte memoizedIsInitialized = -1;
    // -1 until the serialized size has been computed
    private int memoizedSerializedSize = -1;

    public static SyncStatusBuilder newBuilder() {
        return SyncStatusBuilder.create();
    }

    static {
        // Defaults: empty strings, zero timestamp, false flags, the shared com.b.a.m.a for tags
        // and the immutable Collections.emptyList() for items. bits stays 0, so every hasX() on
        // the default instance is false even though the getters return these values.
        SyncStatus syncStatus = DEFAULT_INSTANCE;
        syncStatus.name_ = "";
        syncStatus.path_ = "";
        syncStatus.checksum_ = "";
        syncStatus.version_ = "";
        syncStatus.timestamp_ = 0;
        syncStatus.tags_ = com.b.a.m.a;
        syncStatus.owner_ = "";
        syncStatus.remote_ = "";
        syncStatus.label_ = "";
        syncStatus.source_ = "";
        syncStatus.dirty_ = false;
        syncStatus.items_ = Collections.emptyList();
        syncStatus.flagged_ = false;
        syncStatus.target_ = "";
        syncStatus.pinned_ = false;
        syncStatus.note_ = "";
        syncStatus.enabled_ = false;
        syncStatus.signature_ = "";
        syncStatus.extra_ = "";
    }

    /**
     * Used by SyncStatusBuilder.build(); the char only selects this overload and is ignored, and
     * the builder fills the fields afterwards.
     */
    SyncStatus(char c) {
        this();
    }

    /**
     * Reached only through SyncStatus(char), and passes (byte) 0 to the superclass constructor.
     */
    private SyncStatus() {
        super((byte) 0);
    }

    /**
     * Used only for DEFAULT_INSTANCE.
     */
    private SyncStatus(byte b) {
    }

    /**
     * Returns the one shared default; SyncStatusBuilder.copy() compares a freshly built message to
     * it by reference.
     */
    public static SyncStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Presence comes from bit 1, not from the value: a name that mergeFrom set to "" still reports
     * true, while the default instance reports false for the same "".
     */
    public final boolean hasName() {
        return (this.bits & 1) == 1;
    }

    /**
     * The field holds a String or a com.b.a.c. A String is returned as is; otherwise the result of
     * c() is returned and stored back only when com.b.a.j.a(byteString) is true, so a value it
     * rejects is converted again on each call.
     */
    public final String getName() {
        Object obj = this.name_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.name_ = stringUtf8;
        }
        return stringUtf8;
    }

    /**
     * Opposite direction to getName(): a String is passed to com.b.a.c.a and the result replaces
     * it in the field, so after a(output) or g() the field keeps that form until getName() stores
     * a String again. The same pair of methods repeats for every string field below.
     */
    private com.b.a.c getNameBytes() {
        Object obj = this.name_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.name_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasPath() {
        return (this.bits & 2) == 2;
    }

    public final String getPath() {
        Object obj = this.path_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.path_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getPathBytes() {
        Object obj = this.path_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.path_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasChecksum() {
        return (this.bits & 4) == 4;
    }

    public final String getChecksum() {
        Object obj = this.checksum_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.checksum_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getChecksumBytes() {
        Object obj = this.checksum_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.checksum_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasVersion() {
        return (this.bits & 8) == 8;
    }

    public final String getVersion() {
        Object obj = this.version_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.version_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getVersionBytes() {
        Object obj = this.version_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.version_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * The timestamp is a primitive long with default 0; hasTimestamp() tells a stored 0 from an
     * unset one.
     */
    public final boolean hasTimestamp() {
        return (this.bits & 16) == 16;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    /**
     * Owner is bit 32 here but 64 in the builder, whose bit 32 marks the tags list as mutable;
     * build() shifts it down one place.
     */
    public final boolean hasOwner() {
        return (this.bits & 32) == 32;
    }

    public final String getOwner() {
        Object obj = this.owner_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.owner_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getOwnerBytes() {
        Object obj = this.owner_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.owner_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasRemote() {
        return (this.bits & 64) == 64;
    }

    public final String getRemote() {
        Object obj = this.remote_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.remote_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getRemoteBytes() {
        Object obj = this.remote_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.remote_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasLabel() {
        return (this.bits & 128) == 128;
    }

    public final String getLabel() {
        Object obj = this.label_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.label_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getLabelBytes() {
        Object obj = this.label_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.label_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasSource() {
        return (this.bits & 256) == 256;
    }

    public final String getSource() {
        Object obj = this.source_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.source_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getSourceBytes() {
        Object obj = this.source_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.source_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * For each boolean, isX() returns false both when unset and when set to false; only hasX()
     * separates the two.
     */
    public final boolean hasDirty() {
        return (this.bits & 512) == 512;
    }

    public final boolean isDirty() {
        return this.dirty_;
    }

    /**
     * Flagged is bit 1024 here but 4096 in the builder, which also reserves 2048 for the items
     * list, so build() shifts it down two places.
     */
    public final boolean hasFlagged() {
        return (this.bits & 1024) == 1024;
    }

    public final boolean isFlagged() {
        return this.flagged_;
    }

    public final boolean hasTarget() {
        return (this.bits & 2048) == 2048;
    }

    public final String getTarget() {
        Object obj = this.target_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.target_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getTargetBytes() {
        Object obj = this.target_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.target_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasPinned() {
        return (this.bits & 4096) == 4096;
    }

    public final boolean isPinned() {
        return this.pinned_;
    }

    public final boolean hasNote() {
        return (this.bits & 8192) == 8192;
    }

    public final String getNote() {
        Object obj = this.note_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.note_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getNoteBytes() {
        Object obj = this.note_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.note_ = copyFromUtf8;
        return copyFromUtf8;
    }

    public final boolean hasEnabled() {
        return (this.bits & 16384) == 16384;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    public final boolean hasSignature() {
        return (this.bits & 32768) == 32768;
    }

    public final String getSignature() {
        Object obj = this.signature_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.signature_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getSignatureBytes() {
        Object obj = this.signature_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.signature_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * Highest presence bit, 65536, taken from builder bit 262144.
     */
    public final boolean hasExtra() {
        return (this.bits & 65536) == 65536;
    }

    public final String getExtra() {
        Object obj = this.extra_;
        if (obj instanceof String) {
            return (String) obj;
        }
        com.b.a.c byteString = (com.b.a.c) obj;
        String stringUtf8 = byteString.c();
        if (com.b.a.j.a(byteString)) {
            this.extra_ = stringUtf8;
        }
        return stringUtf8;
    }

    private com.b.a.c getExtraBytes() {
        Object obj = this.extra_;
        if (!(obj instanceof String)) {
            return (com.b.a.c) obj;
        }
        com.b.a.c copyFromUtf8 = com.b.a.c.a((String) obj);
        this.extra_ = copyFromUtf8;
        return copyFromUtf8;
    }

    /**
     * Writes present fields in ascending number order: each optional field only when its bit is
     * set, strings in their com.b.a.c form, the timestamp through output.b and booleans through
     * output.a, with each tag and each item passed in its own call under 6 and 12.
     */
    @Override
    public final void a(com.b.a.e output) throws IOException {
        // Runs g() first so the size is memoized before anything is written; the returned value is
        // not used here.
        g();
        if ((this.bits & 1) == 1) {
            output.a(1, getNameBytes());
        }
        if ((this.bits & 2) == 2) {
            output.a(2, getPathBytes());
        }
        if ((this.bits & 4) == 4) {
            output.a(3, getChecksumBytes());
        }
        if ((this.bits & 8) == 8) {
            output.a(4, getVersionBytes());
        }
        if ((this.bits & 16) == 16) {
            output.b(5, this.timestamp_);
        }
        // Counter for the items loop further down, which runs after the fields numbered 7 to 11.
        int itemIndex = 0;
        // Tags are written in list order with no bit test.
        for (int index = 0; index < this.tags_.size(); index++) {
            output.a(6, this.tags_.a(index));
        }
        if ((this.bits & 32) == 32) {
            output.a(7, getOwnerBytes());
        }
        if ((this.bits & 64) == 64) {
            output.a(8, getRemoteBytes());
        }
        if ((this.bits & 128) == 128) {
            output.a(9, getLabelBytes());
        }
        if ((this.bits & 256) == 256) {
            output.a(10, getSourceBytes());
        }
        if ((this.bits & 512) == 512) {
            output.a(11, this.dirty_);
        }
        // Each item is cast to com.b.a.o, so an element of another type throws ClassCastException
        // here, after the earlier fields have already been passed to output.
        while (itemIndex < this.items_.size()) {
            output.a(12, (com.b.a.o) this.items_.get(itemIndex));
            itemIndex++;
        }
        if ((this.bits & 1024) == 1024) {
            output.a(13, this.flagged_);
        }
        if ((this.bits & 2048) == 2048) {
            output.a(14, getTargetBytes());
        }
        if ((this.bits & 4096) == 4096) {
            output.a(15, this.pinned_);
        }
        if ((this.bits & 8192) == 8192) {
            output.a(16, getNoteBytes());
        }
        if ((this.bits & 16384) == 16384) {
            output.a(17, this.enabled_);
        }
        if ((this.bits & 32768) == 32768) {
            output.a(18, getSignatureBytes());
        }
        if ((this.bits & 65536) == 65536) {
            output.a(19, getExtraBytes());
        }
    }

    /**
     * Sums the same fields a(output) writes, under the same bit tests, and caches the total; later
     * calls return the cache without looking at the fields, so no field may change after the first
     * call.
     */
    @Override
    public final int g() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The sum starts from the name term, or from 0 when name is absent, so a message with no
        // bits and empty lists sizes to 0.
        if ((this.bits & 1) == 1) {
            size = 0 + com.b.a.e.b(1, getNameBytes());
        } else {
            size = 0;
        }
        if ((this.bits & 2) == 2) {
            size += com.b.a.e.b(2, getPathBytes());
        }
        if ((this.bits & 4) == 4) {
            size += com.b.a.e.b(3, getChecksumBytes());
        }
        if ((this.bits & 8) == 8) {
            size += com.b.a.e.b(4, getVersionBytes());
        }
        if ((this.bits & 16) == 16) {
            size += com.b.a.e.d(5, this.timestamp_);
        }
        // Tags add com.b.a.e.a of each element plus 1 per element: three tags each sized 4 add 12
        // + 3 = 15.
        int tagsSize = 0;
        for (int index = 0; index < this.tags_.size(); index++) {
            tagsSize += com.b.a.e.a(this.tags_.a(index));
        }
        size += tagsSize + (this.tags_.size() * 1);
        if ((this.bits & 32) == 32) {
            size += com.b.a.e.b(7, getOwnerBytes());
        }
        if ((this.bits & 64) == 64) {
            size += com.b.a.e.b(8, getRemoteBytes());
        }
        if ((this.bits & 128) == 128) {
            size += com.b.a.e.b(9, getLabelBytes());
        }
        if ((this.bits & 256) == 256) {
            size += com.b.a.e.b(10, getSourceBytes());
        }
        // For booleans only the number goes to com.b.a.e.b, so true and false give the same size.
        if ((this.bits & 512) == 512) {
            boolean dirty = this.dirty_;
            size += com.b.a.e.b(11);
        }
        // Each item adds com.b.a.e.b(12, item), with the same cast as in a(output).
        for (int index = 0; index < this.items_.size(); index++) {
            size = com.b.a.e.b(12, (com.b.a.o) this.items_.get(index)) + size;
        }
        if ((this.bits & 1024) == 1024) {
            boolean flagged = this.flagged_;
            size += com.b.a.e.b(13);
        }
        if ((this.bits & 2048) == 2048) {
            size += com.b.a.e.b(14, getTargetBytes());
        }
        if ((this.bits & 4096) == 4096) {
            boolean pinned = this.pinned_;
            size += com.b.a.e.b(15);
        }
        if ((this.bits & 8192) == 8192) {
            size += com.b.a.e.b(16, getNoteBytes());
        }
        if ((this.bits & 16384) == 16384) {
            boolean enabled = this.enabled_;
            size += com.b.a.e.b(17);
        }
        if ((this.bits & 32768) == 32768) {
            size += com.b.a.e.b(18, getSignatureBytes());
        }
        if ((this.bits & 65536) == 65536) {
            size += com.b.a.e.b(19, getExtraBytes());
        }
        // Stored only after every term is added, so an exception from a size call leaves the cache
        // at -1 and the next call starts again.
        this.memoizedSerializedSize = size;
        return size;
    }
}
