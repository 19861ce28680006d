/*
 * Static store for the Twitter login state in the default shared preferences: a logged-in flag
 * plus the access token and secret. saveTokens writes all three together and clearLogin removes
 * all three together. init must be called with a context before any other method, because each one
 * goes through prefs.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class TwitterSettings
{
    private static SharedPreferences prefs;
    private static Context context;
    private static SocialListener helper;

    public static void init(Context ctx)
    {
        context = ctx;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        helper = null;
    }

    public static void clearLogin()
    {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.remove("twitter.logged.in");
        editor.remove("twitter.auth.token");
        editor.remove("twitter.auth.secret");
        editor.commit();
    }

    public static Boolean isLoggedIn()
    {
        // False until saveTokens runs, and false again after clearLogin.
        return Boolean.valueOf(prefs.getBoolean("twitter.logged.in", false));
    }

    public static void saveTokens(String accessToken, String accessSecret)
    {
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("twitter.logged.in", true);
        editor.putString("twitter.auth.token", accessToken);
        editor.putString("twitter.auth.secret", accessSecret);
        editor.commit();
    }

    public static String getToken()
    {
        // Null when no token has been saved or after clearLogin; getTokenSecret behaves the same
        // way.
        return prefs.getString("twitter.auth.token", null);
    }

    public static String getTokenSecret()
    {
        return prefs.getString("twitter.auth.secret", null);
    }
}
