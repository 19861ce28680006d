/*
 * Accumulates the Account value for a DetailMessage and, on build, copies it into a new message
 * together with bit 1 of bitField as its flags. Data arrives three ways. mergeFrom takes a built
 * DetailMessage. mergeFromStream reads tags until a zero tag, or until input.b refuses a tag. copy
 * rebuilds a fresh builder from the current build output. The overridden a, b, c and clone members
 * only forward to mergeFromStream or copy.
 */
package com.garmin.mapdata;

/**
 * Builder for DetailMessage
 */
public final class DetailMessageBuilder extends com.b.a.i {
    /**
     * Starts at the Account default, so an untouched builder builds with that default rather than
     * null.
     */
    private Account info = Account.getDefaultInstance();
    private int bitField;

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    DetailMessageBuilder() {
    }

    /**
     * build returns a new object each time, so mergeFrom's default-instance check never skips it.
     * The copy receives the same Account reference, with bit 1 only if this builder had it set.
     */
    private DetailMessageBuilder copy() {
        return new DetailMessageBuilder().mergeFrom(build());
    }

    public final DetailMessage build() {
        DetailMessage detailMessage = new DetailMessage('\0');
        int resultFlags = 0;
        if ((bitField & 1) == 1) {
            resultFlags |= 1;
        }
        detailMessage.info = info;
        detailMessage.flags = resultFlags;
        return detailMessage;
    }

    public final DetailMessageBuilder mergeFrom(DetailMessage detailMessage) {
        // An identity match with the shared default contributes nothing.
        if (detailMessage != DetailMessage.getDefaultInstance()) {
            if (detailMessage.hasInfo()) {
                Account value = detailMessage.getInfo();
                // Combines with the existing info only when one is already set and is not the
                // Account default; otherwise the incoming value replaces it outright. For example,
                // a fresh builder (bitField 0) merging a message with info X simply stores X.
                if ((bitField & 1) == 1 &&
                        info != Account.getDefaultInstance()) {
                    info =
                            Account.newBuilder(info).mergeFrom(value).build();
                } else {
                    info = value;
                }
                bitField |= 1;
            }
        }
        return this;
    }

    private DetailMessageBuilder mergeFromStream(com.b.a.d input, com.b.a.g extensionRegistry) {
        do {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Tag 10 matches field 1 as written by DetailMessage.a (1 × 8 + 2). An info
                    // that is already set is loaded into the sub-builder first, so the sub-builder
                    // starts from it rather than from an empty Account.
                    AccountBuilder subBuilder = Account.newBuilder();
                    if ((bitField & 1) == 1) {
                        subBuilder.mergeFrom(info);
                    }
                    input.a(subBuilder, extensionRegistry);
                    Account value = subBuilder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    info = value;
                    bitField |= 1;
                    break;
                default:
                    // Any other tag goes to input.b. A false result ends reading, keeping the
                    // fields gathered so far.
                    if (!input.b(tag)) {
                        return this;
                    }

            }
        } while (true);
    }
}
