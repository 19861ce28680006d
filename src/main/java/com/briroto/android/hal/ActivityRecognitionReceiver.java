package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.hal.gms.location.ActivityRecognitionResult;
import com.briroto.android.hal.gms.location.DetectedActivity;

import java.util.Iterator;
import java.util.Map;

final class ActivityRecognitionReceiver extends BroadcastReceiver
{
    ActivityRecognitionReceiver(ActivityRecognitionMonitor outer)
    {
        m_owner = outer;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        try
        {
            if (ActivityRecognitionResult.hasResult(intent))
            {
                DetectedActivity alarm = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
                if (alarm != null)
                {
                    int alarmType;
                    switch (alarm.getType())
                    {
                        case 0:
                            alarmType = 1;
                            break;

                        case 1:
                            alarmType = 2;
                            break;

                        case 2:
                            alarmType = 3;
                            break;

                        case 3:
                            alarmType = 4;
                            break;

                        case 5:
                            alarmType = 5;
                            break;

                        case 4:
                        default:
                            alarmType = 0;
                            break;
                    }
                    alarm.getConfidence();
                    MotionListener listener;
                    for (Iterator iterator = m_owner.m_listeners.entrySet().iterator(); iterator.hasNext(); listener.onStateChanged(alarmType))
                    {
                        listener = (MotionListener)((Map.Entry)iterator.next()).getKey();
                    }

                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    final ActivityRecognitionMonitor m_owner;
}
