/*
 * Collects SyncStatus values, parsed by mergeFrom or copied by copy(), and turns them into a
 * SyncStatus with build(). bitField0_ records which optional values are set and also whether the
 * tags and items lists are this builder's own mutable copies, so its layout is wider than
 * SyncStatus.bits and build() remaps it. The lists are copied lazily: the ensure methods copy only
 * while their bit is clear, and build() clears those bits after handing the lists over, so the
 * next addition starts from a new list object. The com.b.a.i overrides a, b, c and clone all
 * delegate to mergeFrom or copy().
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncStatusBuilder extends com.b.a.i {
    /**
     * Bit layout: name 1, path 2, checksum 4, version 8, timestamp 16, tags list mutable 32, owner
     * 64, remote 128, label 256, source 512, dirty 1024, items list mutable 2048, flagged 4096,
     * target 8192, pinned 16384, note 32768, enabled 65536, signature 131072, extra 262144.
     */
    private int bitField0_;
    private boolean dirtyValue;
    private boolean enabledValue;
    private Object extraValue = "";
    private boolean flaggedValue;
    /**
     * Starts as the immutable Collections.emptyList(); ensureItemsIsMutable must run before any
     * add.
     */
    private List itemsValue = Collections.emptyList();
    private Object labelValue = "";
    private Object nameValue = "";
    private Object noteValue = "";
    private Object ownerValue = "";
    private Object pathValue = "";
    private boolean pinnedValue;
    private Object remoteValue = "";
    private Object signatureValue = "";
    private Object sourceValue = "";
    private Object targetValue = "";
    /**
     * Starts as the shared com.b.a.m.a; ensureTagsIsMutable replaces it before any append.
     */
    private com.b.a.n tagsValue = com.b.a.m.a;
    private long timestampValue;
    private Object checksumValue = "";
    private Object versionValue = "";

    static SyncStatusBuilder create() {
        return new SyncStatusBuilder();
    }

    /**
     * Both mergeFrom overrides return this same builder, typed as com.b.a.b and com.b.a.p.
     */
    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry) {
        return mergeFrom(input, registry);
    }

    /**
     * b(), c() and clone() all return copy(), which calls build() and so clears bits 32 and 2048
     * of this builder as a side effect.
     */
    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry) {
        return mergeFrom(input, registry);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    SyncStatusBuilder() {
    }

    /**
     * Builds a message from this builder, then reads it back field by field into a new builder, so
     * the copy gets values and presence bits in builder layout: owner back at 64, flagged at 4096
     * and so on. Absent fields keep the new builder's defaults rather than this builder's values.
     */
    private SyncStatusBuilder copy() {
        SyncStatusBuilder builder = new SyncStatusBuilder();
        SyncStatus status = build();
        if (status != SyncStatus.getDefaultInstance()) {
            if (status.hasName()) {
                String value = status.getName();
                // A null from the getter throws NullPointerException before anything is stored for
                // that field.
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 1;
                builder.nameValue = value;
            }
            if (status.hasPath()) {
                String value = status.getPath();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 2;
                builder.pathValue = value;
            }
            if (status.hasChecksum()) {
                String value = status.getChecksum();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 4;
                builder.checksumValue = value;
            }
            if (status.hasVersion()) {
                String value = status.getVersion();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 8;
                builder.versionValue = value;
            }
            if (status.hasTimestamp()) {
                long timestamp = status.getTimestamp();
                builder.bitField0_ |= 16;
                builder.timestampValue = timestamp;
            }
            // If the new builder has no tags, it shares the message's list with bit 32 clear, so
            // the next ensureTagsIsMutable replaces it before appending; otherwise the tags are
            // appended after making the list mutable.
            if (!status.tags_.isEmpty()) {
                if (builder.tagsValue.isEmpty()) {
                    builder.tagsValue = status.tags_;
                    builder.bitField0_ &= -33;
                } else {
                    builder.ensureTagsIsMutable();
                    builder.tagsValue.addAll(status.tags_);
                }
            }
            if (status.hasOwner()) {
                String value = status.getOwner();
                if (value == null) {
                    throw new NullPointerException();
                }
                // Owner goes back to builder bit 64, undoing the shift in build().
                builder.bitField0_ |= 64;
                builder.ownerValue = value;
            }
            if (status.hasRemote()) {
                String value = status.getRemote();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 128;
                builder.remoteValue = value;
            }
            if (status.hasLabel()) {
                String value = status.getLabel();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 256;
                builder.labelValue = value;
            }
            if (status.hasSource()) {
                String value = status.getSource();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 512;
                builder.sourceValue = value;
            }
            if (status.hasDirty()) {
                boolean dirty = status.isDirty();
                builder.bitField0_ |= 1024;
                builder.dirtyValue = dirty;
            }
            // A new builder's itemsValue is Collections.emptyList(), so this always shares the
            // message's list with bit 2048 clear, and the first later add copies it into an
            // ArrayList first.
            if (!status.items_.isEmpty()) {
                if (builder.itemsValue.isEmpty()) {
                    builder.itemsValue = status.items_;
                    builder.bitField0_ &= -2049;
                } else {
                    builder.ensureItemsIsMutable();
                    builder.itemsValue.addAll(status.items_);
                }
            }
            if (status.hasFlagged()) {
                boolean flagged = status.isFlagged();
                builder.bitField0_ |= 4096;
                builder.flaggedValue = flagged;
            }
            if (status.hasTarget()) {
                String value = status.getTarget();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 8192;
                builder.targetValue = value;
            }
            if (status.hasPinned()) {
                boolean pinned = status.isPinned();
                builder.bitField0_ |= 16384;
                builder.pinnedValue = pinned;
            }
            if (status.hasNote()) {
                String value = status.getNote();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 32768;
                builder.noteValue = value;
            }
            if (status.hasEnabled()) {
                boolean enabled = status.isEnabled();
                builder.bitField0_ |= 65536;
                builder.enabledValue = enabled;
            }
            if (status.hasSignature()) {
                String value = status.getSignature();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 131072;
                builder.signatureValue = value;
            }
            if (status.hasExtra()) {
                String value = status.getExtra();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bitField0_ |= 262144;
                builder.extraValue = value;
            }
        }
        return builder;
    }

    /**
     * Creates a new SyncStatus on every call and maps builder bits to message bits: bits up to 16
     * keep their place, 64 to 1024 move down one place, and 4096 and above move down two. Example:
     * bitField0_ = 64 | 4096, owner and flagged set, gives bits = 32 | 1024 = 1056.
     */
    public final SyncStatus build() {
        int i;
        SyncStatus syncStatus = new SyncStatus('\0');
        // Presence tests use this snapshot, while the list steps read and clear bitField0_ itself.
        int builderBits = this.bitField0_;
        if ((builderBits & 1) == 1) {
            i = 1;
        } else {
            i = 0;
        }
        // Every value is assigned whether or not its bit is set, so an absent field carries the
        // builder's current value, by default "", 0 or false.
        syncStatus.name_ = this.nameValue;
        if ((builderBits & 2) == 2) {
            i |= 2;
        }
        syncStatus.path_ = this.pathValue;
        if ((builderBits & 4) == 4) {
            i |= 4;
        }
        syncStatus.checksum_ = this.checksumValue;
        if ((builderBits & 8) == 8) {
            i |= 8;
        }
        syncStatus.version_ = this.versionValue;
        if ((builderBits & 16) == 16) {
            i |= 16;
        }
        syncStatus.timestamp_ = this.timestampValue;
        // When this builder made its own tags list, it is wrapped in com.b.a.r and bit 32 cleared,
        // so the next ensureTagsIsMutable assigns a new com.b.a.m instead of appending to the list
        // the message now holds.
        if ((this.bitField0_ & 32) == 32) {
            this.tagsValue = new com.b.a.r(this.tagsValue);
            this.bitField0_ &= -33;
        }
        syncStatus.tags_ = this.tagsValue;
        if ((builderBits & 64) == 64) {
            i |= 32;
        }
        syncStatus.owner_ = this.ownerValue;
        if ((builderBits & 128) == 128) {
            i |= 64;
        }
        syncStatus.remote_ = this.remoteValue;
        if ((builderBits & 256) == 256) {
            i |= 128;
        }
        syncStatus.label_ = this.labelValue;
        if ((builderBits & 512) == 512) {
            i |= 256;
        }
        syncStatus.source_ = this.sourceValue;
        if ((builderBits & 1024) == 1024) {
            i |= 512;
        }
        syncStatus.dirty_ = this.dirtyValue;
        // The builder's ArrayList is handed over as an unmodifiable view and bit 2048 cleared; the
        // next add copies it into a new ArrayList, so later adds do not change the built message's
        // items.
        if ((this.bitField0_ & 2048) == 2048) {
            this.itemsValue = Collections.unmodifiableList(this.itemsValue);
            this.bitField0_ &= -2049;
        }
        syncStatus.items_ = this.itemsValue;
        if ((builderBits & 4096) == 4096) {
            i |= 1024;
        }
        syncStatus.flagged_ = this.flaggedValue;
        if ((builderBits & 8192) == 8192) {
            i |= 2048;
        }
        syncStatus.target_ = this.targetValue;
        if ((builderBits & 16384) == 16384) {
            i |= 4096;
        }
        syncStatus.pinned_ = this.pinnedValue;
        if ((builderBits & 32768) == 32768) {
            i |= 8192;
        }
        syncStatus.note_ = this.noteValue;
        if ((65536 & builderBits) == 65536) {
            i |= 16384;
        }
        syncStatus.enabled_ = this.enabledValue;
        if ((131072 & builderBits) == 131072) {
            i |= 32768;
        }
        syncStatus.signature_ = this.signatureValue;
        if ((262144 & builderBits) == 262144) {
            i |= 65536;
        }
        syncStatus.extra_ = this.extraValue;
        // Assigned once, after all fields, from the bits gathered above.
        syncStatus.bits = i;
        return syncStatus;
    }

    /**
     * Reads tags from input.a() until it returns 0, storing each value with its builder bit; a
     * repeated tag overwrites the earlier value, except tags and items, which append. String
     * values from input.f() are stored unconverted, and the SyncStatus getters accept either form.
     */
    private SyncStatusBuilder mergeFrom(com.b.a.d input, com.b.a.g registry) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Each case fills one field: tag 10 gives name with bit 1, and so on up to tag
                // 154, which gives extra with bit 262144.
                case 10:
                    this.bitField0_ |= 1;
                    this.nameValue = input.f();
                    break;
                case 18:
                    this.bitField0_ |= 2;
                    this.pathValue = input.f();
                    break;
                case 26:
                    this.bitField0_ |= 4;
                    this.checksumValue = input.f();
                    break;
                case 34:
                    this.bitField0_ |= 8;
                    this.versionValue = input.f();
                    break;
                case 40:
                    this.bitField0_ |= 16;
                    this.timestampValue = input.c();
                    break;
                // Tags set no presence bit; each occurrence appends one element.
                case 50:
                    ensureTagsIsMutable();
                    this.tagsValue.a(input.f());
                    break;
                case 58:
                    this.bitField0_ |= 64;
                    this.ownerValue = input.f();
                    break;
                case 66:
                    this.bitField0_ |= 128;
                    this.remoteValue = input.f();
                    break;
                case 74:
                    this.bitField0_ |= 256;
                    this.labelValue = input.f();
                    break;
                case 82:
                    this.bitField0_ |= 512;
                    this.sourceValue = input.f();
                    break;
                case 88:
                    this.bitField0_ |= 1024;
                    this.dirtyValue = input.e();
                    break;
                // Parses one ReleaseNotes through a nested builder passed to input.a and appends
                // it; a null from buildMessage throws NullPointerException, ending the merge with
                // the fields already read kept.
                case 98:
                    ReleaseNotesBuilder newBuilder = ReleaseNotes.newBuilder();
                    input.a(newBuilder, registry);
                    ReleaseNotes buildMessage = newBuilder.buildMessage();
                    if (buildMessage != null) {
                        ensureItemsIsMutable();
                        this.itemsValue.add(buildMessage);
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                case 104:
                    this.bitField0_ |= 4096;
                    this.flaggedValue = input.e();
                    break;
                case 114:
                    this.bitField0_ |= 8192;
                    this.targetValue = input.f();
                    break;
                case 120:
                    this.bitField0_ |= 16384;
                    this.pinnedValue = input.e();
                    break;
                case 130:
                    this.bitField0_ |= 32768;
                    this.noteValue = input.f();
                    break;
                case 136:
                    this.bitField0_ |= 65536;
                    this.enabledValue = input.e();
                    break;
                case 146:
                    this.bitField0_ |= 131072;
                    this.signatureValue = input.f();
                    break;
                case 154:
                    this.bitField0_ |= 262144;
                    this.extraValue = input.f();
                    break;
                // Unmatched tag: when input.b(tag) returns true the loop reads the next tag,
                // otherwise the merge ends and the builder is returned as it stands.
                default:
                    if (input.b(tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Copies into a new com.b.a.m only while bit 32 is clear and then sets it, so many appends in
     * one merge share one copy; build() and copy() clear the bit again.
     */
    private void ensureTagsIsMutable() {
        if ((this.bitField0_ & 32) != 32) {
            this.tagsValue = new com.b.a.m(this.tagsValue);
            this.bitField0_ |= 32;
        }
    }

    /**
     * Same rule for items with bit 2048: one new ArrayList from the current list, made at most
     * once until build() clears the bit.
     */
    private void ensureItemsIsMutable() {
        if ((this.bitField0_ & 2048) != 2048) {
            this.itemsValue = new ArrayList(this.itemsValue);
            this.bitField0_ |= 2048;
        }
    }
}
