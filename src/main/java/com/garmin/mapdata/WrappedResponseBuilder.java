/*
 * Builds WrappedResponse messages that hold one StatusCode, either read from a stream under tag 8
 * or merged from another message. Bit 1 of bitField records that a status was set. buildPartial
 * copies the status and that bit into the message's result and bits fields, and cloneBuilder sends
 * a partial copy through mergeFrom into a new builder.
 */
package com.garmin.mapdata;

public final class WrappedResponseBuilder extends com.b.a.i {
	private int bitField;
	private StatusCode status;

	static WrappedResponseBuilder create() {
		return new WrappedResponseBuilder();
	}

	@Override
	public final com.b.a.b a(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		return mergeFromStream(stream);
	}

	@Override
	public final com.b.a.i b() {
		return cloneBuilder();
	}

	@Override
	public final com.b.a.p b(com.b.a.d stream, com.b.a.g extensionRegistryLite) {
		return mergeFromStream(stream);
	}

	@Override
	public final com.b.a.b c() {
		return cloneBuilder();
	}

	@Override
	public final Object clone() {
		return cloneBuilder();
	}

	WrappedResponseBuilder() {
		// When no status is set, the message still carries OK, but with bit 1 clear, so hasResult
		// reports false.
		this.status = StatusCode.OK;
	}

	private WrappedResponseBuilder cloneBuilder() {
		return new WrappedResponseBuilder().mergeFrom(buildPartial());
	}

	public final WrappedResponse buildPartial() {
		WrappedResponse partial = new WrappedResponse('\0');
		int bits = 0;

		if ((this.bitField & 1) == 1) {
			bits |= 1;
		}

		partial.result = this.status;
		partial.bits = bits;
		return partial;
	}

	public final WrappedResponseBuilder mergeFrom(WrappedResponse other) {
		// Merging the default instance changes nothing; otherwise a set result overwrites the
		// status.
		if (other == WrappedResponse.getDefaultInstance())
			return this;
		if (other.hasResult()) {
			StatusCode value = other.getResult();
			if (value == null) {
				throw new NullPointerException();
			}
			this.bitField |= 1;
			this.status = value;
		}
		return this;
	}

	private WrappedResponseBuilder mergeFromStream(com.b.a.d stream) {
		while (true) {
			// Tag 0 ends the read; any tag other than 8 goes to stream.b, and a false result from
			// it also ends the read.
			int tag = stream.a();
			switch (tag) {
			case 0: {
				return this;
			}

			default: {
				if (!stream.b(tag)) {
					return this;
				}

				break;
			}

			case 8: {
				int arg;
				StatusCode value;
				arg = stream.h();
				value = StatusCode.forNumber(arg);
				// Unknown enum numbers are skipped.
				if (value != null) {
					this.bitField |= 1;
					this.status = value;
				}

				break;
			}
			}
		}
	}
}
