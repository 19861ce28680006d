package com.briroto.android.core;

/**
 * Server and API key of the engine last constructed (BrirotoImpl writes both); request URLs
 * are built against them.
 */
final class Config
{
    static String server;

    static String apiKey;

    private Config()
    {
    }
}
