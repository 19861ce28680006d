package com.a.a;

/** Stand-in for the social SDK's error reported by the login dialog; a() is its message. */
public class f extends Throwable {
    public f(String message) {
        super(message);
    }

    public String a() {
        return getMessage();
    }
}
