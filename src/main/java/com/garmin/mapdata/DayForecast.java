/*
 * Holds one day as an optional condition category and a list of Note2 hour entries, which
 * DayForecastBuilder fills in through package-private fields. Bit 1 of presenceBits records
 * whether condition was set. isInitialized and the size method g cache their results in memo
 * fields. The writer a calls g first, then emits the condition as field 1 and one field 2 entry
 * per hour.
 */
package com.garmin.mapdata;

import com.b.a.e;
import com.b.a.h;
import com.b.a.o;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class DayForecast extends h {
    private static final DayForecast DEFAULT_INSTANCE = new DayForecast((byte) 0);
    com.garmin.mapdata.services.Category condition_;
    List hours;
    /**
     * Bit 1 marks condition as set; the builder assigns it in build.
     */
    int presenceBits;
    /**
     * -1 means not computed yet, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not computed; after the first call the cached size is returned, so the fields must
     * not change once built.
     */
    private int memoizedSize = -1;

    static {
        // The shared default sets no presence bit, so hasCondition is false even though
        // getCondition returns WEATHER_CONDITIONS.
        DEFAULT_INSTANCE.condition_ = com.garmin.mapdata.services.Category.WEATHER_CONDITIONS;
        DEFAULT_INSTANCE.hours = Collections.emptyList();
    }

    // Used by the builder; the parameter only selects this constructor.
    DayForecast(char unused) {
        this();
    }

    private DayForecast() {
        super((byte) 0);
    }

    // Used for the default instance.
    private DayForecast(byte unused) {
    }

    public static DayForecast getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasCondition() {
        return (this.presenceBits & 1) == 1;
    }

    public final com.garmin.mapdata.services.Category getCondition() {
        return this.condition_;
    }

    /**
     * True only when condition is present and every hour entry is itself initialized; a condition
     * plus one hour without text gives false.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == (byte) -1) {
            if (!hasCondition()) {
                isInitialized = (byte) 0;
            } else {
                isInitialized = (byte) 1;
                for (int i = 0; i < this.hours.size(); i++) {
                    if (!((Note2) this.hours.get(i)).isInitialized()) {
                        isInitialized = (byte) 0;
                        break;
                    }
                }
            }
            this.memoizedIsInitialized = isInitialized;
            isInitialized = this.memoizedIsInitialized;
        }
        if (isInitialized == (byte) 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void a(e output) throws IOException {
        // Computes and caches the size before any field is written.
        g();
        if ((this.presenceBits & 1) == 1) {
            output.c(1, this.condition_.getCode());
        }
        for (int i = 0; i < this.hours.size(); i++) {
            output.a(2, (o) this.hours.get(i));
        }
    }

    @Override
    public final int g() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.presenceBits & 1) == 1) {
            // The condition is sized by its code, matching the c(1, code) write above.
            size2 = 0 + e.g(1, this.condition_.getCode());
        }
        int i = size2;
        // Each hour adds its own tagged size for field 2; an empty list adds nothing.
        for (int i2 = 0; i2 < this.hours.size(); i2++) {
            i += e.b(2, (o) this.hours.get(i2));
        }
        this.memoizedSize = i;
        return i;
    }

    public static DayForecastBuilder newBuilder() {
        return new DayForecastBuilder();
    }
}
