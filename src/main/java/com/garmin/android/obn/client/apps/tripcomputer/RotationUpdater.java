/*
 * Animates the compass about every 20 ms. Each run eases displayHeading toward heading and, while
 * the route arrow is visible, eases displayBearing toward bearing. It then stores rotation
 * matrices in the image tags and applies them through CompassView.applyMatrix. It reads and writes
 * CompassView's package fields directly and reschedules itself on the view's handler even before
 * any heading exists.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;

final class RotationUpdater implements Runnable
{
    CompassView compass;
    
    RotationUpdater(CompassView compass)
    {
        this.compass = compass;
    }
    
    @Override
    public final void run()
    {
        long time = SystemClock.uptimeMillis();
        // No frame is drawn while heading is NaN. lastUpdateTime is left unchanged, so the first
        // real frame sees a large gap and jumps straight to the target.
        if (!Float.isNaN(compass.heading))
        {
            
            long timeElapsed = time - compass.lastUpdateTime;
            compass.lastUpdateTime = time;
            
            // compute raw shortest angle from current position to new position
            float currentRotation = compass.displayHeading;
            // Both angles are normalized to 0..360 before taking the difference. The loop handles
            // negative values and % handles values over 360, e.g. a displayHeading of 375 becomes
            // 15.
            while (currentRotation < 0)
            {
                currentRotation += 360;
            }
            currentRotation %= 360;
            float newRotation = compass.heading;
            while (newRotation < 0)
            {
                newRotation += 360;
            }
            newRotation %= 360;
            float offset = newRotation - currentRotation;
            // Takes the short way round: a current angle of 350 and a target of 10 give -340,
            // which is corrected to +20.
            if (offset < -180)
            {
                offset += 360;
            }
            else if (offset > 180)
            {
                offset -= 360;
            }
            
            // compute incremental position
            float scaledOffset = Math.min(1, (timeElapsed / 100f) * 0.5f );

            // update current position
            currentRotation += offset * scaledOffset;
            // Each frame covers elapsed/200 of the remaining gap, capped at the whole gap. A 20 ms
            // frame moves 10%, so 350 heading toward 10 becomes 352. The stored value may leave
            // 0..360 and is normalized on the next run.
            compass.displayHeading = currentRotation;
            
            Matrix matrix = new Matrix();
            // The rotation is negative so the dial turns opposite to the heading.
            matrix.postRotate(-currentRotation);
            ((CompassViewTag) compass.dialImage.getTag()).rotationMatrix = matrix;
            CompassView.applyMatrix(compass.dialImage);
            
            if (compass.routeImage.getVisibility() == View.VISIBLE)
            {
                // compute raw shortest angle from current bearing to new bearing
                currentRotation = compass.displayBearing;
                while (currentRotation < 0)
                {
                    currentRotation += 360;
                }
                currentRotation %= 360;
                newRotation = compass.bearing;
                while (newRotation < 0)
                {
                    newRotation += 360;
                }
                newRotation %= 360;
                offset = newRotation - currentRotation;
                if (offset < -180)
                {
                    offset += 360;
                }
                else if (offset > 180)
                {
                    offset -= 360;
                }
                
                // update current bearing
                currentRotation += offset * scaledOffset;
                compass.displayBearing = currentRotation;
                
                // update bearing relative to current heading
                currentRotation = compass.displayHeading - compass.displayBearing;
                // The arrow is rotated by bearing minus heading, which is the destination's angle
                // relative to the current heading.
                matrix = new Matrix();
                matrix.postRotate(-currentRotation);
                ((CompassViewTag) compass.routeImage.getTag()).rotationMatrix = matrix;
                CompassView.applyMatrix(compass.routeImage);
            }
        }
        // Removing and then calling postAtTime leaves one pending run. Only onDetachedFromWindow
        // removes it without posting it again.
        compass.handler.removeCallbacks(compass.updateTask);
        compass.handler.postAtTime(compass.updateTask, time + 20);
    }
    
}
