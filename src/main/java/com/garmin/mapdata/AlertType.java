/*
 * Enumerates three alert kinds, each tied to a fixed integer that getNumber returns and forNumber
 * maps back; AlertsBuilder uses forNumber while parsing and drops integers it does not know.
 */
package com.garmin.mapdata;

import com.b.a.k;

public enum AlertType
{
    CREDIT_CARD_EXPIRING(0),
    CREDIT_CARD_SETUP_ERROR(1),
    DEVICE_NOT_REGISTERED(2);
    
    public final int getNumber()
    {
        return this.value;
    }
    
    /**
     * Returns null for any value outside 0 to 2, such as 3, and callers skip that value rather
     * than fail.
     */
    public static AlertType forNumber(int value)
    {
        switch (value)
        {
            case 0:
                return CREDIT_CARD_EXPIRING;
            case 1:
                return CREDIT_CARD_SETUP_ERROR;
            case 2:
                return DEVICE_NOT_REGISTERED;
            default:
                return null;
        }
    }
    
    private static k VALUE_CONVERTER = new AlertTypeConverter();
    
    private final int value;
    
    private AlertType(int value)
    {
        this.value = value;
    }
}
