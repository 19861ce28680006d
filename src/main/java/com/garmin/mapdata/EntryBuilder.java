package com.garmin.mapdata;

public final class EntryBuilder extends com.b.a.i {

	private int bits;
	private Object label = "";
	private int weight;
	private BannerType displayType = BannerType.BANNER;
	private ButtonState priority = ButtonState.NORMAL;
	private DisplayOptions attachment = DisplayOptions.getDefaultInstance();

	EntryBuilder() {
	}

	static EntryBuilder access$600() {
		return new EntryBuilder();
	}

	@Override
	public final com.b.a.i b() {
		return cloneBuilder();
	}

	private EntryBuilder cloneBuilder() {
		EntryBuilder builder = EntryBuilder.access$600();
		Entry forecast = buildPartial();
		if (forecast != Entry.getDefaultInstance()) {
			if (forecast.hasLabel()) {
				String l = forecast.getLabel();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 1;
				builder.label = l;
			}
			if (forecast.hasWeight()) {
				int v = forecast.getWeight();
				builder.bits |= 2;
				builder.weight = v;
			}
			if (forecast.hasDisplayType()) {
				BannerType l = forecast.getDisplayType();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 4;
				builder.displayType = l;
			}
			if (forecast.hasPriority()) {
				ButtonState l = forecast.getPriority();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 8;
				builder.priority = l;
			}
			if (forecast.hasAttachment()) {
				DisplayOptions other = forecast.getAttachment();
				if ((builder.bits & 16) == 16
						&& builder.attachment != DisplayOptions.getDefaultInstance()) {
					builder.attachment = DisplayOptions
							.newBuilder(builder.attachment).mergeFrom(other).build();
				} else {
					builder.attachment = other;
				}
				builder.bits |= 16;

			}
		}
		return builder;
	}

	public final Entry buildPartial() {
		Entry result = new Entry('\u0000');
		int from_bits = bits;
		int to_bits = 0;
		if ((from_bits & 1) == 1) {
			to_bits = to_bits | 1;
		}
		result.label = label;
		if ((from_bits & 2) == 2) {
			to_bits = to_bits | 2;
		}
		result.weight = weight;
		if ((from_bits & 4) == 4) {
			to_bits = to_bits | 4;
		}
		result.displayType = displayType;
		if ((from_bits & 8) == 8) {
			to_bits = to_bits | 8;
		}
		result.priority = priority;
		if ((from_bits & 16) == 16) {
			to_bits = to_bits | 16;
		}
		result.attachment = attachment;
		result.bits = to_bits;
		return result;
	}

	private EntryBuilder mergeFromStream(com.b.a.d stream, com.b.a.g format) {
		for (;;) {
			int tag = stream.a();
			switch (tag) {
			case 0:
				return this;
			case 10: {
				bits |= 1;
				label = stream.f();
				break;
			}
			case 16: {
				bits |= 2;
				weight = stream.g();
				break;
			}
			case 24: {
				int rawValue = stream.h();
				BannerType v = BannerType.fromCode(rawValue);
				if (v != null) {
					bits |= 4;
					displayType = v;
				}
				break;
			}
			case 32: {
				int rawValue = stream.h();
				ButtonState v = ButtonState.forNumber(rawValue);
				if (v != null) {
					bits |= 8;
					priority = v;
				}
				break;
			}
			case 42: {
				DisplayOptionsBuilder attachmentBuilder = DisplayOptions.newBuilder();
				boolean check = (bits & 16) == 16;
				if (check) {
					attachmentBuilder.mergeFrom(attachment);
				}
				stream.a(attachmentBuilder, format);
				DisplayOptions i = attachmentBuilder.build();
				if (i == null)
					throw new NullPointerException();
				attachment = i;
				bits |= 16;

				break;
			}
			default: {
				{
					if (stream.b(tag)) {
						continue;
					} else {
						return this;
					}
				}
			}
			}
		}
	}

	// Interface implementations
	@Override
	public final com.b.a.p b(com.b.a.d d, com.b.a.g g) {
		return mergeFromStream(d, g);
	}

	@Override
	public final com.b.a.b a(com.b.a.d d, com.b.a.g g) {
		return mergeFromStream(d, g);
	}

	@Override
	public final com.b.a.b c() {
		return cloneBuilder();
	}

	@Override
	public final Object clone() {
		return cloneBuilder();
	}
}
