package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ForecastBuilder extends com.b.a.i {
	private int bits;
	private Object text = "";
	private com.garmin.mapdata.services.Category type = com.garmin.mapdata.services.Category.WEATHER_CONDITIONS;
	private boolean enabled = true;
	private List<BannerType> items = Collections.emptyList();
	private List<DisplayOptions> extras = Collections.emptyList();

	ForecastBuilder() {
	}

	static ForecastBuilder access$600() {
		return new ForecastBuilder();
	}

	@Override
	public final com.b.a.i b() {
		return cloneBuilder();
	}

	private ForecastBuilder cloneBuilder() {
		return new ForecastBuilder().mergeFrom(buildPartial());
	}

	public final Forecast buildPartial() {
		Forecast result = new Forecast('\u0000');
		int from_bits = bits;
		int to_bits = 0;
		if ((from_bits & 1) == 1) {
			to_bits = to_bits | 1;
		}
		result.text = text;
		if ((from_bits & 2) == 2) {
			to_bits = to_bits | 2;
		}
		result.type = type;
		if ((from_bits & 4) == 4) {
			to_bits = to_bits | 4;
		}
		result.enabled = enabled;
		if ((bits & 8) == 8) {
			items = Collections.unmodifiableList(items);
			bits = bits & ~8;
		}
		result.items = items;
		if ((bits & 16) == 16) {
			extras = Collections.unmodifiableList(extras);
			bits = bits & ~16;
		}
		result.extras = extras;
		result.bits = to_bits;
		return result;
	}

	public final ForecastBuilder mergeFrom(Forecast other) {
		if (other != Forecast.getDefaultInstance()) {
			if (other.hasText()) {
				String l = other.getText();
				if (l == null)
					throw new NullPointerException();
				bits = bits | 1;
				text = l;
			}
			if (other.hasType()) {
				com.garmin.mapdata.services.Category l = other.getType();
				if (l == null)
					throw new NullPointerException();
				bits = bits | 2;
				type = l;
			}
			if (other.hasEnabled()) {
				boolean v = other.getEnabled();
				bits = (bits | 4);
				enabled = v;
			}
			if (!other.items.isEmpty()) {
				if (items.isEmpty()) {
					items = other.items;
					bits = bits & ~8;
				} else {
					ensureItemsIsMutable();
					items.addAll(other.items);
				}
			}
			if (!other.extras.isEmpty()) {
				if (extras.isEmpty()) {
					extras = other.extras;
					bits = bits & ~16;
				} else {
					ensureExtrasIsMutable();
					extras.addAll(other.extras);
				}
			}
		}
		return this;
	}

	private ForecastBuilder mergeFromStream(com.b.a.d d, com.b.a.g g) {
		for (;;) {
			int tag = d.a();
			switch (tag) {
			case 0:
				return this;
			case 10: {
				bits |= 1;
				text = d.f();
				break;
			}
			case 16: {
				int rawValue = d.h();
				com.garmin.mapdata.services.Category v = com.garmin.mapdata.services.Category.fromCode(rawValue);
				if (v != null) {
					bits |= 2;
					type = v;
				}
				break;
			}
			case 24: {
				bits |= 4;
				enabled = d.e();
				break;
			}
			case 32: {
				BannerType v = BannerType.fromCode(d.h());
				if (v != null) {
					addItem(v);
				}
				break;
			}
			case 34: {
				// packed list of banner types
				int length = d.j();
				int temp = d.c(length);

				while (d.m() > 0) {
					BannerType v = BannerType.fromCode(d.h());
					if (v != null) {
						addItem(v);
					}
				}
				d.d(temp);

				break;
			}
			case 42: {
				DisplayOptionsBuilder builder = DisplayOptions.newBuilder();
				d.a(builder, g);
				DisplayOptions i = builder.build();
				if (i == null)
					throw new NullPointerException();
				ensureExtrasIsMutable();
				extras.add(i);

				break;
			}
			default: {
				{
					if (d.b(tag)) {
						continue;
					} else {
						return this;
					}
				}
			}
			}
		}
	}

	private void ensureItemsIsMutable() {
		if ((bits & 8) != 8) {
			items = new ArrayList<BannerType>(items);
			bits = bits | 8;
		}
	}

	private ForecastBuilder addItem(BannerType c) {
		if (c == null)
			throw new NullPointerException();
		this.ensureItemsIsMutable();
		items.add(c);
		return this;
	}

	private void ensureExtrasIsMutable() {
		if ((bits & 16) != 16) {
			extras = new ArrayList<DisplayOptions>(extras);
			bits = bits | 16;
		}
	}

	@Override
	public final com.b.a.b a(com.b.a.d d, com.b.a.g g) {
		return ((ForecastBuilder) mergeFromStream(d, g));
	}

	@Override
	public final com.b.a.p b(com.b.a.d d, com.b.a.g g) {
		return ((ForecastBuilder) mergeFromStream(d, g));
	}

	@Override
	public final com.b.a.b c() {
		return ((com.b.a.b) cloneBuilder());
	}

	@Override
	public final Object clone() {
		return cloneBuilder();
	}
}
