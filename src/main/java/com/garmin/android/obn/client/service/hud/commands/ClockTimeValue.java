package com.garmin.android.obn.client.service.hud.commands;

import android.text.format.DateFormat;

import com.garmin.android.command.TrafficEtaCommand;
import com.garmin.android.obn.client.GarminMobileApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implementation of TrafficEtaCommand for our use.
 */
public final class ClockTimeValue extends TrafficEtaCommand {
    public ClockTimeValue(long time, boolean incidentRelative, boolean trafficActive) {
        super();
        if(!incidentRelative) {
            // Clock time, with the hour in the device's 12/24-hour setting
            Date dateObject = new Date(time);
            if(DateFormat.is24HourFormat(GarminMobileApplication.getContext())) {
                firstValue = (short)dateObject.getHours();
            }
            else {
                // The "h" pattern gives 1-12, so midnight and noon show as 12, never 0.
                firstValue = Short.parseShort(new SimpleDateFormat("h").format(dateObject));
            }
            secondValue = (short)dateObject.getMinutes();
        }
        else {
            // Time given in seconds: whole hours, then the remaining minutes plus one
            firstValue = (short)(int)Math.floor(time / 3600.0F);
            secondValue = (short)(int)(Math.floor((time - firstValue * 3600) / 60.0F) + 1.0);
        }
        eta = true;
        // alternate is true only for the incident-relative form.
        alternate = incidentRelative;
        active = trafficActive;
    }

    public ClockTimeValue() {}
}
