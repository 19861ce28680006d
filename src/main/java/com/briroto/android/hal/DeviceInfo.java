package com.briroto.android.hal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.briroto.android.hal.util.HexUtil;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

public final class DeviceInfo
{
    private static Locale defaultLocale = Locale.getDefault();

    public static String newUuid()
    {
        return UUID.randomUUID().toString();
    }
    
    public static double randomDouble()
    {
        return Math.random();
    }

    public static long currentThreadId()
    {
        return Thread.currentThread().getId();
    }

    public static String randomHex()
    {
        return String.format("%08X",(new Random()).nextInt());
    }

    public static String getAppId(Context context)
    {
        String result = "unknown_id";
        try
        {
            return context.getPackageName();
        }
        catch (Throwable t) { }
        return result;
    }
    
    public static String getAppLabel(Context context)
    {
        String result = "unknown";
        try
        {
            result = (String)context.getPackageManager().
                getApplicationLabel(context.getPackageManager().
                        getApplicationInfo(context.getPackageName(),0));
        }
        catch (Throwable t) { }
        return result;
    }

    public static String getAppVersion(Context context)
    {
        String result = "1.0.0";
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);           
            result = pInfo.versionName + "." + pInfo.versionCode;
        }
        catch (Throwable t) { }
        return result;
    }

    public static String getMarket()
    {
        return ((Build.MANUFACTURER.equals("Amazon")) ? "kindleadm" : "google");
    }

    public static String getPlatform()
    {
        return "android";
    }        
    
    public static String getOsVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }
        
    public static String getBrand()
    {
        return StringUtil.sanitize(android.os.Build.BRAND);
    }
    
    public static String getModel()
    {
        return StringUtil.sanitize(android.os.Build.MODEL);
    }
    
    public static String getDeviceModel()
    {
        return StringUtil.sanitize(android.os.Build.MODEL);
    }

    public static long getTimezoneOffset()
    {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getOffset(System.currentTimeMillis()) / 1000);
    }
    
    public static String getLocale()
    {
        Locale locale = Locale.getDefault();
        return ((null != locale) ? (locale.toString()) : "xx_xx");
    }
    
    public static String getLocaleCode()
    {
        Locale locale = Locale.getDefault();
        return ((null != locale) ? (locale.toString()) : "xx_xx");
    }

    public static String formatTimestamp(long timestamp)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));        
    }

    public static String sha1Hex(byte[] data)
    {
        String result = null;        
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data,0,data.length); 
            byte[] hashed = md.digest();          
            result = HexUtil.toHex(hashed,0);         
        }
        catch (Throwable t)
        {
            
        }
        return result;
    }

    public static String sha1(String value)
    {
        String result = null;        
        try
        {
            byte[] raw = value.getBytes("UTF-8");
            result = sha1Hex(raw);         
        }
        catch (Throwable t)
        {
            
        }
        return result;
    }
}
