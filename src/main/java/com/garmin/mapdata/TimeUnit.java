/*
 * Enum of DAY, MONTH and YEAR numbered 0, 1 and 2, used as Interval's unit field; getNumber gives
 * the number written out and forNumber maps it back.
 */
package com.garmin.mapdata;

public enum TimeUnit
{
    DAY(0), 
    MONTH(1), 
    YEAR(2),;
    
    private final int number;
    
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * Any number outside 0 to 2 yields null, which IntervalBuilder treats as an unknown value and
     * skips.
     */
    public static TimeUnit forNumber(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return TimeUnit.DAY;
            }
            case 1: {
                return TimeUnit.MONTH;
            }
            case 2: {
                return TimeUnit.YEAR;
            }
        }
    }
    
    private TimeUnit(final int number) {
        this.number = number;
    }
    
    private static com.b.a.k VALUE_MAP;
    
    static {
        TimeUnit.VALUE_MAP = new TimeUnitValueMap();
    }
}
