/*
 * Gathers the event type, code and level, marking each in bitField with bits 1, 2 and 4. build
 * copies them into a new LogEntryMessage whose flags repeat those bits. Input arrives from
 * mergeFromStream, which reads tags until a zero tag or until input.b rejects one. copy builds the
 * current state and then rebuilds a fresh builder field by field. It has no public mergeFrom, and
 * the a and b overloads ignore their registry argument.
 */
package com.garmin.mapdata;

/**
 * Builder for LogEntryMessage
 */
public final class LogEntryMessageBuilder extends com.b.a.i {
    private LogEventType eventType;
    private int code;
    private int level;
    private int bitField;

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g extensionRegistry) {
        return mergeFromStream(input);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * An empty builder still builds with a non-null eventType, but bit 1 stays clear until a value
     * is read.
     */
    LogEntryMessageBuilder() {
        eventType = LogEventType.OTA_ERROR_LOGGING;
    }

    /**
     * Transfers each field only when its has-method is true, setting the matching bit, so the
     * copy's bitField equals this builder's.
     */
    private LogEntryMessageBuilder copy() {
        LogEntryMessageBuilder builder = new LogEntryMessageBuilder();
        LogEntryMessage other = build();
        // build always returns a new object, so this check never skips the copy.
        if (other != LogEntryMessage.getDefaultInstance()) {
            if (other.hasEventType()) {
                LogEventType eventType = other.getEventType();
                if (eventType == null) {
                    throw new NullPointerException();
                }
                builder.bitField |= 1;
                builder.eventType = eventType;
            }
            if (other.hasCode()) {
                int code = other.getCode();
                builder.bitField |= 2;
                builder.code = code;
            }
            if (other.hasLevel()) {
                int level = other.getLevel();
                builder.bitField |= 4;
                builder.level = level;
            }
        }
        return builder;
    }

    public final LogEntryMessage build() {
        LogEntryMessage logEntryMessage = new LogEntryMessage('\0');
        int resultFlags = 0;
        // Each value is copied unconditionally; only the flag bit depends on bitField. For
        // example, bitField 5 yields flags 5, with code copied as 0 but reported absent.
        if ((bitField & 1) == 1) {
            resultFlags |= 1;
        }
        logEntryMessage.eventType = eventType;
        if ((bitField & 2) == 2) {
            resultFlags |= 2;
        }
        logEntryMessage.code = code;
        if ((bitField & 4) == 4) {
            resultFlags |= 4;
        }
        logEntryMessage.level = level;
        logEntryMessage.flags = resultFlags;
        return logEntryMessage;
    }

    private LogEntryMessageBuilder mergeFromStream(com.b.a.d input) {
        do {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 (1 × 8 + 0). forNumber returns null for any number other than
                // 0, and such a value is dropped: neither bit 1 nor eventType changes.
                case 8:
                    LogEventType eventType;
                    {
                        eventType = LogEventType.forNumber(input.h());
                        if (eventType != null) {
                            bitField |= 1;
                            this.eventType = eventType;
                        }
                        break;
                    }
                // Tags 16 and 24 match fields 2 and 3 written by LogEntryMessage.a. A repeated tag
                // overwrites the earlier value.
                case 16:
                    bitField |= 2;
                    code = input.g();
                    break;
                case 24:
                    bitField |= 4;
                    level = input.g();
                    break;
                default:
                    if (!input.b(tag)) {
                        return this;
                    }

            }
        } while (true);
    }
}
