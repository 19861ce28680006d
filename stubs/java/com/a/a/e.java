package com.a.a;

import android.os.Bundle;

/**
 * Stand-in for the social SDK's login listener (the sign-in service can't be reached from here):
 * a(Bundle) on success with the redirect's values, a(f) on a dialog error, a(a) on a connection
 * error, a() when the user cancels.
 */
public interface e {
    void a(Bundle values);

    void a(f error);

    void a(a error);

    void a();
}
