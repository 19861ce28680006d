package com.briroto.android.core;


/**
 * Facebook, Twitter and Evernote tokens the server sends invites with (implemented by SocialTokenStore).
 */
public interface TokenListener extends com.briroto.android.api.Messenger
{
    void attach(Session2 child);

    void release();

    String getFacebookToken();

    String getTwitterKey();

    String getTwitterSecret();

    String getTwitterToken();

    String getTwitterTokenSecret();

    String getEvernoteToken();
}
