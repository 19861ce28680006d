package com.briroto.android.hal;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches exceptions no thread handled: once made, it is the default handler; onError gets the
 * stack trace as text, then the handler that was in place before takes over.
 */
public abstract class ErrorHandler implements Thread.UncaughtExceptionHandler
{
    protected ErrorHandler()
    {
        m_previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public abstract void onError(String reason);

    @Override
    public final void uncaughtException(Thread thread, Throwable error)
    {
        try
        {
            StringWriter text = new StringWriter();
            error.printStackTrace(new PrintWriter(text));
            onError(text.toString());
        }
        catch (Throwable t)
        {
        }
        if (null != m_previous)
        {
            m_previous.uncaughtException(thread, error);
        }
    }

    private Thread.UncaughtExceptionHandler m_previous;
}
