/*
 * Enum with a single constant OK numbered 0; forNumber maps 0 back to OK and returns null for any
 * other number, which ResultBuilder uses to skip unknown status values.
 */
package com.garmin.mapdata;

public enum Status2
{
    OK(0),;
    
    private final int number;
    
    public final int getNumber() {
        return this.number;
    }
    
    public static Status2 forNumber(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return Status2.OK;
            }
        }
    }
    
    private Status2(final int number) {
        this.number = number;
    }
    
    private static com.b.a.k VALUE_MAP;
    
    static {
        Status2.VALUE_MAP = new StatusValueMap2();
    }
}
