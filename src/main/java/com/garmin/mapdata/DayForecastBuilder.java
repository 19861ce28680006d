/*
 * Collects a condition category and a list of Note2 hours, then produces DayForecast objects. Bit
 * 1 of bitField marks condition as set, and bit 2 means hours is this builder's own ArrayList that
 * it may change. The list is shared with merged messages until the builder first has to add an
 * entry, and then it is copied. build wraps the list as unmodifiable and clears bit 2, so a later
 * addition copies again instead of changing a built DayForecast.
 */
package com.garmin.mapdata;

import com.b.a.b;
import com.b.a.d;
import com.b.a.g;
import com.b.a.i;
import com.b.a.p;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DayForecastBuilder extends i {
    /**
     * Bit 1: condition set. Bit 2: hours is a private, mutable ArrayList.
     */
    private int bitField;
    private com.garmin.mapdata.services.Category condition_ = com.garmin.mapdata.services.Category.WEATHER_CONDITIONS;
    private List hours = Collections.emptyList();

    DayForecastBuilder() {
    }

    /**
     * Builds and merges into a new builder; since build clears bit 2, both builders share the
     * frozen hours list and each copies it before its next addition.
     */
    private DayForecastBuilder snapshot() {
        return new DayForecastBuilder().mergeFrom(build());
    }

    @Override
    public final Object clone() {
        return snapshot();
    }

    public final DayForecast build() {
        DayForecast result = new DayForecast('\0');
        int from_bitField0_ = this.bitField;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ = 0 | 1;
        }
        result.condition_ = this.condition_;
        // Freezes the list so the built DayForecast and this builder can share it; the mask -3
        // clears only bit 2, so the next addition makes a copy first.
        if ((this.bitField & 2) == 2) {
            this.hours = Collections.unmodifiableList(this.hours);
            this.bitField &= -3;
        }
        result.hours = this.hours;
        result.presenceBits = to_bitField0_;
        return result;
    }

    private DayForecastBuilder mergeFrom(DayForecast other) {
        if (other != DayForecast.getDefaultInstance()) {
            if (other.hasCondition()) {
                com.garmin.mapdata.services.Category condition = other.getCondition();
                if (condition == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 1;
                this.condition_ = condition;
            }
            // An empty list in other adds nothing. If this list is empty, other's list is adopted
            // as is and bit 2 is cleared so it is copied before any change; otherwise both are
            // joined in an owned copy, so 2 hours plus 3 gives 5.
            if (!other.hours.isEmpty()) {
                if (this.hours.isEmpty()) {
                    this.hours = other.hours;
                    this.bitField &= -3;
                } else {
                    if ((this.bitField & 2) != 2) {
                        this.hours = new ArrayList(this.hours);
                        this.bitField |= 2;
                    }
                    this.hours.addAll(other.hours);
                }
            }
        }
        return this;
    }

    /**
     * Reads tags until 0 or until input.b returns false. Tag 8 holds the condition code and tag 18
     * one hour entry. Each hour is parsed into a fresh NoteBuilder2 and appended, so repeated tags
     * add up.
     */
    private DayForecastBuilder mergeFrom(d input, g registry) {
		while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    int rawValue = input.h();
                    // A code with no Category leaves condition and bit 1 unchanged.
                    com.garmin.mapdata.services.Category liveServiceType = com.garmin.mapdata.services.Category.fromCode(rawValue);
                    if (liveServiceType != null) {
                        this.bitField |= 1;
                        this.condition_ = liveServiceType;
                    }
                    continue;
                case 18:
                    NoteBuilder2 note2Builder = Note2.newBuilder();
                    input.a(note2Builder, registry);
                    Note2 value = note2Builder.build();
                    if (value == null) {
                        throw new NullPointerException();
                    } else {
                        // The first addition after sharing or after build makes a private
                        // ArrayList.
                        if ((this.bitField & 2) != 2) {
                            this.hours = new ArrayList(this.hours);
                            this.bitField |= 2;
                        }
                        this.hours.add(value);
                    }
                    continue;
                    default:
                        // Unhandled tags go to input.b; a true result keeps reading.
                        if (input.b(tag)) {
                            continue;
                        }
                        return this;
            }
        }
    }

    @Override
    public final b c() {
        return snapshot();
    }

    @Override
    public final i b() {
        return snapshot();
    }

    @Override
    public final p b(d input, g registry) {
        return mergeFrom(input, registry);
    }

    @Override
    public final b a(d input, g registry) {
        return mergeFrom(input, registry);
    }
}
