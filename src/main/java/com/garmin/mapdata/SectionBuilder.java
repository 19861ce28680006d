package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SectionBuilder extends com.b.a.i {

	private int bits;
	private Object name = "";
	private com.garmin.mapdata.services.Category type = com.garmin.mapdata.services.Category.WEATHER_CONDITIONS;
	private Object summary = "";
	private List<Entry> entries = Collections.emptyList();
	private Object footer = "";

	SectionBuilder() {
	}

	static SectionBuilder access$600() {
		return new SectionBuilder();
	}

	@Override
	public final com.b.a.i b() {
		return cloneBuilder();
	}

	private SectionBuilder cloneBuilder() {
		SectionBuilder builder = SectionBuilder.access$600();
		Section forecast = buildPartial();
		if (forecast != Section.getDefaultInstance()) {
			if (forecast.hasName()) {
				String l = forecast.getName();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 1;
				builder.name = l;
			}
			if (forecast.hasType()) {
				com.garmin.mapdata.services.Category l = forecast.getType();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 2;
				builder.type = l;
			}
			if (forecast.hasSummary()) {
				String l = forecast.getSummary();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 4;
				builder.summary = l;
			}
			if (!forecast.entries.isEmpty()) {
				if (builder.entries.isEmpty()) {
					builder.entries = forecast.entries;
					builder.bits = builder.bits & -9;
				} else {
					builder.ensureEntriesIsMutable();
					builder.entries.addAll(forecast.entries);
				}
			}
			if (forecast.hasFooter()) {
				String l = forecast.getFooter();
				if (l == null)
					throw new NullPointerException();
				builder.bits |= 16;
				builder.footer = l;
			}
		}
		return builder;
	}

	public final Section buildPartial() {
		Section result = new Section('\u0000');
		int from_bits = bits;
		int to_bits = 0;
		if ((from_bits & 1) == 1) {
			to_bits = to_bits | 1;
		}
		result.name = name;
		if ((from_bits & 2) == 2) {
			to_bits = to_bits | 2;
		}
		result.type = type;
		if ((from_bits & 4) == 4) {
			to_bits = to_bits | 4;
		}
		result.summary = summary;
		if ((bits & 8) == 8) {
			entries = Collections.unmodifiableList(entries);
			bits = bits & ~8;
		}
		result.entries = entries;
		// builder bit 16 (footer) maps to message bit 8; builder bit 8 tracks list mutability
		if ((from_bits & 16) == 16) {
			to_bits = to_bits | 8;
		}
		result.footer = footer;
		result.bits = to_bits;
		return result;
	}

	private SectionBuilder mergeFromStream(com.b.a.d stream, com.b.a.g format) {
		for (;;) {
			int tag = stream.a();
			switch (tag) {
			case 0:
				return this;
			case 10: {
				bits |= 1;
				name = stream.f();
				break;
			}
			case 16: {
				int rawValue = stream.h();
				com.garmin.mapdata.services.Category v = com.garmin.mapdata.services.Category.fromCode(rawValue);
				if (v != null) {
					bits |= 2;
					type = v;
				}
				break;
			}
			case 26: {
				bits |= 4;
				summary = stream.f();
				break;
			}
			case 66: {
				EntryBuilder g = Entry.newBuilder();
				stream.a(g, format);
				Entry i = g.buildPartial();
				if (i == null)
					throw new NullPointerException();
				ensureEntriesIsMutable();
				entries.add(i);

				break;
			}
			case 74: {
				bits |= 16;
				footer = stream.f();
				break;
			}

			default: {
				if (!stream.b(tag))
					return this;
			}
			}
		}
	}

	private void ensureEntriesIsMutable() {
		if ((bits & 8) != 8) {
			entries = new ArrayList<Entry>(entries);
			bits |= 8;
		}
	}

	// Interface implementations
	@Override
	public final com.b.a.b a(com.b.a.d d, com.b.a.g g) {
		return mergeFromStream(d, g);
	}

	@Override
	public final com.b.a.p b(com.b.a.d d, com.b.a.g g) {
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
