package com.briroto.android.hal;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.common.Controller;
import com.briroto.android.common.Scheduler;
import com.briroto.android.common.Subject;
import com.briroto.android.common.Tag;
import com.briroto.android.common.Viewport;
import com.briroto.android.core.RequestHandler;

public final class ObjectFactory
{
    public static Platform newPlatform(Context context)
    {
        return new AppContext(context);
    }
    
    public static Scheduler newScheduler()
    {
        return new HandlerExecutor();
    }
    
    public static Lock newLock()
    {
        return new LockImpl();
    }
    
    public static Semaphore newSemaphore()
    {
        return new SemaphoreImpl();
    }

    public static Startable newRunnableTask(Runnable task, Scheduler clock)
    {
        return new RepeatingTask(task, clock);
    }

    public static Keychain newKeychain(Context context)
    {
        return new KeychainStore(context);
    }

    public static Settings newSettings(Context context)
    {
        return new PreferenceStore(context);
    }

    public static FileStore openStorage(Context context, String name, boolean exclusive_mode)
    {
        return FileCache.openCache(context, name, exclusive_mode);
    }
    
    public static FileStore openStream(Context context, String name, boolean exclusive_mode)
    {
        return FileCache.createCache(context, name, exclusive_mode);
    }

    public static Tag newImage(BitmapDrawable image)
    {
        return new ImageProcessor(image);        
    }

    public static Tag loadImage(String url)
    {
        ImageProcessor image = new ImageProcessor(url);        
        return (null != image.getDrawable()) ? image : null;        
    }
    
    public static Connection newConnection()
    {
        return new HttpConnection();
    }

    public static Controller newLocationProvider(Context context)
    {
        // Use fused provider if available
        return ((LocationProviderFuse.isAvailable(context)) ? new LocationProviderFuse(context) : new LocationProvider(context));
    }

    public static Subject newProximityProvider(Context context)
    {
        return ((FusedProximityProvider.isAvailable(context)) ? new FusedProximityProvider(context) : new ProximityProvider(context));
    }
    
    public static boolean hasFusedProximity(Context context)
    {
        return FusedProximityProvider.isAvailable(context);
    }

    public static Viewport newLocationSettings(int presetId)
    {
        return LocationProvider.createSettings(presetId);
    }

    public static MotionMonitor newMotionMonitor(Context context)
    {
        return new ActivityRecognitionMonitor(context);
    }

    public static Battery newBatteryProvider(Context context)
    {
        return new BatteryProvider(context);
    }

    public static ResponseHandler newSmsSender(Context context)
    {
        return new SmsSender(context);        
    }

    public static SmsScanner newSmsInboxScanner(Context context)
    {
        return new SmsInboxScanner(context);        
    }

    public static SessionHelper newSessionHelper()
    {
        return new ServiceWrapper();
    }

    public static RequestHandler newRequest(Context context, Scheduler clock, String release_id)
    {
        return new AuthRequest(context,clock,release_id);
    }
    
    public static IdentifierProvider newWifiStateMonitor(Context context)
    {
        return new WifiStateMonitor(context);
    }
    
    public static DataSource newContactProfileSource(Context context)
    {
        return new ContactProfileSource(context);
    }
 }
