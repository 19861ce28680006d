package com.briroto.android.hal.gms.location;

import android.content.Intent;

/**
 * Plain stand-in for the Play services activity result: reads the detected activity from the
 * intent extras "activity_type" and "activity_confidence".
 */
public final class ActivityRecognitionResult
{
    public static boolean hasResult(Intent intent)
    {
        return (null != intent) && intent.hasExtra("activity_type");
    }

    public static ActivityRecognitionResult extractResult(Intent intent)
    {
        return hasResult(intent) ? new ActivityRecognitionResult(new DetectedActivity(
            intent.getIntExtra("activity_type", 4), intent.getIntExtra("activity_confidence", 0))) : null;
    }

    private ActivityRecognitionResult(DetectedActivity activity)
    {
        m_activity = activity;
    }

    public DetectedActivity getMostProbableActivity()
    {
        return m_activity;
    }

    private DetectedActivity m_activity;
}
