package com.briroto.android.hal;

import com.briroto.android.core.Logger;

import java.lang.reflect.Method;

/**
 * This class is used to work around the fact that class android.telephony.SmsMessage
 * only exists on newer platforms.
 */
public final class SmsMessageCompat
{
    private static boolean _initialized = false;
    private static Class _smsMessageClass = null;
    private static Method _timestampMethod = null;
    private static Method _createFromPduMethod = null;
    private static Method _bodyMethod = null;
    private static Method _addressMethod = null;
    private static void init()
    {
        if (!_initialized) {
            _initialized = true;
            try {
                _smsMessageClass = Class.forName("android.telephony.SmsMessage");
            } catch (Throwable ex) {
            }
            if (_smsMessageClass == null) {
                try {
                    _smsMessageClass = Class.forName("android.telephony.gsm.SmsMessage");
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
            if (_smsMessageClass != null) {
                Logger.log(1, "Using " + _smsMessageClass + " to read SMS");
                try {
                    _createFromPduMethod =  _smsMessageClass
                        .getMethod("createFromPdu", new Class[] { byte[].class });
                    _timestampMethod =  _smsMessageClass
                        .getMethod("getTimestampMillis", (Class[])null);
                    _bodyMethod =  _smsMessageClass
                        .getMethod("getDisplayMessageBody", (Class[])null);
                    _addressMethod = _smsMessageClass
                        .getMethod("getDisplayOriginatingAddress", (Class[])null);
                } catch (Throwable ex) {
                    Logger.logException(ex, false);
                }
            }
        }
    }
    public static Object createFromPdu(byte[] pdu)
    {
        init();
        Object smsMessage = null;
        if (_createFromPduMethod != null) {
            try {
                smsMessage = _createFromPduMethod.invoke(null, new Object[] { pdu });
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return smsMessage;
    }
    public static String getBody(Object smsMessage)
    {
        init();
        String body = null;
        if (_bodyMethod != null) {
            try {
                body = (String)_bodyMethod.invoke(smsMessage, (Object[])null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return body;
    }
    public static String getAddress(Object smsMessage)
    {
        init();
        String addr = null;
        if (_addressMethod != null) {
            try {
                addr = (String)_addressMethod.invoke(smsMessage, (Object[])null);
            } catch (Throwable ex) {
                Logger.logException(ex, false);
            }
        }
        return addr;
    }
}
