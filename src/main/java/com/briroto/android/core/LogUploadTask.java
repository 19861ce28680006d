package com.briroto.android.core;

/**
 * Uploads the log files of earlier runs, off the caller's thread.
 */
final class LogUploadTask implements Runnable
{
    @Override
    public final void run()
    {
        Logger.uploadLogs();
    }
}
