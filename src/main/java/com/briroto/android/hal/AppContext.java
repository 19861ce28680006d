package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.briroto.android.hal.gms.common.PlayServices;

import java.util.Iterator;
import java.util.List;

final class AppContext implements Platform
{
    public AppContext(Context applicationContext)
    {
        context = applicationContext;
        activityTypeMapper = new ActivityTypeMapper();
        appContext = applicationContext;
        PlayServices.initialize();
    }

    @Override
    public final Context getContext()
    {
        return context;
    }

    @Override
    public final TypeMapper getActivityTypeMapper()
    {
        return activityTypeMapper;
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    public static Context appContextOrDefault(Context context)
    {
        Context result;
        if (null != context)
        {
            result = context;
            if (null == AppContext.appContext)
            {
                AppContext.appContext = context;
            }
        }
        else
        {
            result = AppContext.appContext;
        }
        return result;
    }

    public static boolean hasPermission(Context context, String permission)
    {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        return 0 == packageManager.checkPermission(permission, packageName);
    }

    public static List queryReceivers(Context context, String action)
    {
        Intent intent = new Intent(action, null);
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        return packageManager.queryBroadcastReceivers(intent, 0);
    }

    public static boolean hasReceiver(Context context, String action, String receiverName)
    {
        List receiverList = queryReceivers(context, action);
        if (null != receiverList)
        {
            Iterator iterator = receiverList.iterator();
            if (iterator.hasNext())
            {
                ResolveInfo info = (ResolveInfo) iterator.next();
                if (info.activityInfo != null)
                {
                    String baseReceiverName = info.activityInfo.name;
                    if (baseReceiverName != null && baseReceiverName.equals(receiverName))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Context context;
    private TypeMapper activityTypeMapper;
    private static Context appContext;
}
