package com.briroto.android.core;

import com.briroto.android.hal.ErrorHandler;
import com.briroto.android.hal.Lock;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.StringUtil;

/**
 * CrashReporter can be used to capture crash information and push it up as diagnostics.
 */
final class CrashReporter extends ErrorHandler
{
    ///// Static Members //////////////////////////////////////////////////////////////////

    public static void init()
    {
        // If logging is not enabled, or we've already been inited, nothing to do
        if ((null == s_instance) && Logger.isEnabled())
        {
            // Created only once, and only when logging is enabled; until then attach and detach do
            // nothing.
            s_instance = new CrashReporter();
        }
    }

    public static void attach( Messenger in_messenger )
    {
        if (null != s_instance)
        {
            s_lock.lock();
            try
            {
                // We only allow the first one to attach
                if (null == s_instance.messenger)
                {
                    // The first messenger attached wins; later ones are ignored until detach
                    // clears it.
                    s_instance.messenger = in_messenger;
                }
            }
            catch (Exception e)
            {
                Logger.logException( e, false );
            }
            // Exceptions are caught inside the try, so the unlock is still reached after one is
            // thrown.
            s_lock.unlock();
        }
    }

    public static void detach( Messenger in_messenger )
    {
        if (null != s_instance)
        {
            s_lock.lock();
            try
            {
                // Clear the messenger if it matches, if not the messenger may have
                // already been replaced
                if (s_instance.messenger == in_messenger)
                {
                    // Only the messenger currently attached can clear the slot.
                    s_instance.messenger = null;
                }
            }
            catch (Exception e)
            {
                Logger.logException( e, false );
            }
            s_lock.unlock();
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Constructors and Public Methods
////////////////////////////////////////////////////////////////////////////////////////////////////

    public CrashReporter()
    {
        // Initialize
        m_reporting = false;
    }

    ///// ErrorHandler Members ////////////////////////////////////////////////////////////

    @Override
    public final void onError( String in_reason )
    {
        // Make sure we only process a single error at one time
        if (false == m_reporting)
        {
            // Guard against reentrant calls while reporting
            m_reporting = true;
            // m_reporting stops an error raised while reporting from recursing into onError.
            try
            {
                // Put up a log message
                Logger.logError( in_reason );

                // Write the error out
                Logger.writeToFile( in_reason, StringUtil.text( "err" ), true );

                // If we have a messenger, notify it that we crashed
                if (null != messenger)
                {
                    // With DiagnosticsReporter as messenger, this queues a "crash" record for
                    // every valid ticket.
                    messenger.remove( StringUtil.text( "crash" ) );
                }
            }
            catch (Exception e)
            {
                Logger.logException( e, true );
            }
            m_reporting = false;
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
////// Instance Member Data
////////////////////////////////////////////////////////////////////////////////////////////////////

    private static CrashReporter   s_instance;            // The singleton instance
    private static Lock             s_lock = ObjectFactory.newLock(); // Serialize access from multiple threads
    private Messenger              messenger;            // Messenger to push up crash diagnostics
    private boolean                 m_reporting;           // Currently busy reporting
}
