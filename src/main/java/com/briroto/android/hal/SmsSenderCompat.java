package com.briroto.android.hal;

import com.briroto.android.core.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This class is used to work around the fact that class android.telephony.SmsManager
 * only exists on newer platforms.
 */
public final class SmsSenderCompat
{
    private static boolean _initialized = false;
    private static Class _smsManagerClass = null;
    private static Method _getDefaultMethod = null;
    private static Method _divideMessageMethod = null;
    private static Method _sendMultipartMethod = null;

    /**
     * Determine if we can support sending text messages.
     *
     * @return  True if this API is supported, false otherwise.
     */
    public static boolean isSupported()
    {
        if (!_initialized) {
            _initialized = true;
            try {
                _smsManagerClass = Class.forName("android.telephony.SmsManager");
            } catch (Throwable ex) {
            }
            if (_smsManagerClass == null) {
                try {
                    _smsManagerClass = Class.forName("android.telephony.gsm.SmsManager");
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
            if (_smsManagerClass != null) {
                Logger.log(1, "Using " + _smsManagerClass + " to send SMS");
                try {
                    _getDefaultMethod =  _smsManagerClass
                        .getMethod("getDefault", (Class[])null);
                    _divideMessageMethod =  _smsManagerClass
                        .getMethod("divideMessage", new Class[] { String.class });
                    _sendMultipartMethod = _smsManagerClass
                        .getMethod("sendMultipartTextMessage", new Class[] { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class });
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
        }
        boolean supported = true;
        if (_getDefaultMethod == null) supported = false;
        if (_divideMessageMethod == null) supported = false;
        if (_sendMultipartMethod == null) supported = false;
        return supported;
    }
    /**
     * Attempt to create an SmsManager object.
     *
     * @return  An SmsManager object if one could be created, null otherwise.
     */
    public static Object createSmsManager()
    {
        isSupported();
        Object smsManager = null;
        if (_getDefaultMethod != null) {
            try {
                smsManager = _getDefaultMethod.invoke(null, (Object[])null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return smsManager;
    }
    /**
     * Takes a message body and divides it into one or more valid SMS message
     * fragments, as an array list.
     *
     * @param smsManager    The SmsManager object to use (created via #createSmsManager).
     * @param text          The message body to be sent.
     * @return  An ArrayList containing one or more valid fragments.
     */
    public static ArrayList divideMessage(Object smsManager, String text)
    {
        isSupported();
        if (_divideMessageMethod != null) {
            try {
                return (ArrayList)_divideMessageMethod.invoke(smsManager, text);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return null;
    }
    /**
     * Sends a multi-part SMS message.
     *
     * @param smsManager    The SmsManager object to use (created via #createSmsManager).
     * @param destination   The destination address of the message.
     * @param parts         An ArrayList of one or more valid message fragments.
     * @param sentIntents   An optional list of intents to fire.
     */
    public static void sendMultipartText(Object smsManager, String destination, ArrayList parts, ArrayList sentIntents)
    {
        isSupported();
        if (_sendMultipartMethod != null) {
            try {
                _sendMultipartMethod.invoke(smsManager, destination, null, parts, sentIntents, null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
    }
}
