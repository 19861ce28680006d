package com.a.a;

/** Stand-in for the social SDK's error when the service can't be reached. */
public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
