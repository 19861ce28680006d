/*
 * ResponseReaderBuilder fills ResponseReader fields from a stream or by copying, and buildPartial
 * moves them into a new instance. Its bits differ from the message's: 1 is status, 2 sequence, 4
 * ownership of a mutable envelope list, and 8 total. buildPartial maps bit 8 to the message's bit
 * 4, and it uses up bit 4 by wrapping the list unmodifiable. buildParsed adds the isInitialized
 * check and rethrows any failure unwrapped through sneakyThrow.
 */
package com.garmin.mapdata;

public final class ResponseReaderBuilder extends com.b.a.i {
    /**
     * When an envelope is uninitialized, it throws the result of new com.b.a.q().a(). The catch
     * passes that, and any other throwable, to sneakyThrow, so callers see the original type
     * without a checked declaration.
     */
    static ResponseReader buildParsed(ResponseReaderBuilder builder) {
        try {
            final com.garmin.mapdata.ResponseReader result = builder.buildPartial();
            if (!result.isInitialized()) {
                throw new com.b.a.q().a();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static ResponseReaderBuilder create() {
        return new ResponseReaderBuilder();
    }

    @Override
    public final com.b.a.b a(com.b.a.d stream, com.b.a.g extensions) {
        return mergeFromStream(stream, extensions);
    }

    @Override
    public final com.b.a.i b() {
        return copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d stream, com.b.a.g extensions) {
        return mergeFromStream(stream, extensions);
    }

    @Override
    public final com.b.a.b c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    ResponseReaderBuilder() {
    }

    /**
     * A fresh builder's envelope list is empty, so the envelopes are always adopted by reference
     * with bit 4 cleared, and the first later add copies them.
     */
    private ResponseReaderBuilder copy() {
        final ResponseReaderBuilder builder = new ResponseReaderBuilder();
        final com.garmin.mapdata.ResponseReader result = buildPartial();
        if (result != com.garmin.mapdata.ResponseReader.getDefaultInstance()) {
            if (result.hasStatus()) {
                final com.garmin.mapdata.ResponseCode value = result.getStatus();
                if (value == null) {
                    throw new NullPointerException();
                }
                builder.bits |= 1;
                builder.status = value;
            }
            if (result.hasSequence()) {
                final long sequence = result.getSequence();
                builder.bits |= 2;
                builder.sequence = sequence;
            }
            if (!result.envelopes.isEmpty()) {
                if (builder.envelopes.isEmpty()) {
                    builder.envelopes = result.envelopes;
                    builder.bits &= ~4;
                }
                else {
                    builder.ensureMutableEnvelopes();
                    builder.envelopes.addAll(result.envelopes);
                }
            }
            if (result.hasTotal()) {
                final long total = result.getTotal();
                // Total goes back to builder bit 8 rather than message bit 4, because bit 4 here
                // is the list-ownership flag.
                builder.bits |= 8;
                builder.total = total;
            }
        }
        return builder;
    }

    private com.garmin.mapdata.ResponseCode status = com.garmin.mapdata.ResponseCode.OK;

    private long sequence;

    @SuppressWarnings(value = "unchecked")
    private java.util.List envelopes = java.util.Collections.emptyList();

    /**
     * Copies every value whatever its bits. Afterwards the builder and the result share one
     * unmodifiable envelope list with bit 4 clear, so a later add first copies the list and never
     * changes the returned message.
     */
    final ResponseReader buildPartial() {
        com.garmin.mapdata.ResponseReader result = new ResponseReader('\0');
        int bits = this.bits;
        int to_bits = 0;
        if ((bits & 1) == 1) {
            to_bits |= 1;
        }
        result.status = status;
        if ((bits & 2) == 2) {
            to_bits |= 2;
        }
        result.sequence = sequence;
        // Uses this.bits because the ownership flag is cleared on the builder itself; the local
        // snapshot serves only the has-bits.
        if ((this.bits & 4) == 4) {
            envelopes = java.util.Collections.unmodifiableList(envelopes);
            this.bits = (this.bits & ~4);
        }
        result.envelopes = envelopes;
        if ((bits & 8) == 8) {
            to_bits |= 4;
        }
        result.total = total;
        result.bits = to_bits;
        return result;
    }

    private ResponseReaderBuilder mergeFromStream(
        com.b.a.d stream,
        com.b.a.g extensions)
    {
        while (true) {
            final int tag = stream.a();
            switch (tag) {
            case 0:
                return this;
            // Unknown status numbers are dropped: forNumber returns null, the bit stays clear and
            // the previous status remains. Example: on a fresh builder, value 7 leaves status as
            // OK and hasStatus false.
            case 8: {
                    com.garmin.mapdata.ResponseCode value;
                    value = com.garmin.mapdata.ResponseCode.forNumber(stream.h());
                    if (value != null) {
                        bits |= 1;
                        status = value;
                    }
                }
                break;
            case 16:
                bits |= 2;
                sequence = stream.b();
                break;
            // Each envelope tag appends. Envelopes are made with buildPartial, with no
            // initialization check, which leaves that check to buildParsed.
            case 26: {
                    final com.garmin.mapdata.Envelope2Builder builder = com.garmin.mapdata.Envelope2.newBuilder();
                    stream.a(builder, extensions);
                    final com.garmin.mapdata.Envelope2 envelope = builder.buildPartial();
                    if (envelope == null) {
                        throw new NullPointerException();
                    }
                    ensureMutableEnvelopes();
                    envelopes.add(envelope);
                }
                break;
            case 32:
                bits |= 8;
                total = stream.b();
                break;
            // A tag that stream.b accepts is skipped and reading continues; a refused tag ends the
            // merge, just as tag 0 does.
            default:
                if (stream.b(tag)) {
                    break;
                }
                else {
                    return this;
                }
            }
        }
    }

    private void ensureMutableEnvelopes() {
        if ((bits & 4) != 4) {
            envelopes = new java.util.ArrayList(envelopes);
            bits |= 4;
        }
    }

    // Rethrows any throwable without having to declare checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private long total;

    private int bits;
}
