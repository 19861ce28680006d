/*
 * Defines one status, OK, numbered 0. forNumber returns OK for 0 and null for any other number.
 */
package com.garmin.mapdata;

public enum StatusCode5 {
    OK;

    public final int getNumber() {
        return number;
    }

    StatusCode5() {
        number = 0;
    }


    private final int number;



    public static StatusCode5 forNumber(int value) {
        switch (value) {
            case 0:
                return OK;
            default:
                return null;
        }
    }


    private static com.b.a.k PARSER = new StatusCodeParser2();
}
