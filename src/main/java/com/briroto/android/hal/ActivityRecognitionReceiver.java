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
                DetectedActivity activity = ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
                if (activity != null)
                {
                    int motionState;
                    switch (activity.getType())
                    {
                        case 0:
                            motionState = 1;
                            break;

                        case 1:
                            motionState = 2;
                            break;

                        case 2:
                            motionState = 3;
                            break;

                        case 3:
                            motionState = 4;
                            break;

                        case 5:
                            motionState = 5;
                            break;

                        case 4:
                        default:
                            motionState = 0;
                            break;
                    }
                    activity.getConfidence();
                    MotionListener listener;
                    for (Iterator iterator = m_owner.m_listeners.entrySet().iterator(); iterator.hasNext(); listener.onStateChanged(motionState))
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
