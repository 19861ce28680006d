/*
 * Records the device log to a timestamped text file by launching the logcat command as a child
 * process. startLogging does nothing unless the logging_enabled preference is true. Otherwise it
 * builds the file path from the storage directory, a base-name preference and the current local
 * time, tries to enable the kernel main log, and spawns logcat filtered by the level preference.
 * The process is kept in the static field that stopLogging later destroys, so a second successful
 * start replaces the reference and only the newest process can be stopped.
 */
package com.garmin.android.obn.client.util.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public final class LogcatRecorder {
    /**
     * Null until a successful exec and set back to null once stopLogging destroys it; a failed
     * exec leaves any earlier value in place.
     */
    static Process process = null;

    /**
     * Start logging the logcat on a file named:
     * base_file_name_year-month-day_hour-min-sec.txt
     */
    public static void startLogging(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        boolean logging_enabled = prefs
                .getBoolean("logging_enabled", false);
        if (!logging_enabled)
            return;

        String filename = prefs.getString(
                "logging_base_file_name", "StreetPilot");
        String logging_level = prefs.getString("logging_level",
                "V");
        StringBuilder curr_time = new StringBuilder();

        GarminMobileApplication.getStorageManager();
        filename = StorageManager.getStorageDirectory(context).getAbsoluteFile()
                + "/" + filename;

        Calendar now = Calendar.getInstance();
        curr_time.append(now.get(Calendar.YEAR));
        curr_time.append("-");

        // Calendar.MONTH counts from zero, hence the +1; each field below is zero-padded to two
        // digits, so a month of 3 becomes 03.
        int month = now.get(Calendar.MONTH) + 1;
        if (month < 10)
            curr_time.append("0").append(month);
        else
            curr_time.append(month);
        curr_time.append("-");

        int day = now.get(Calendar.DAY_OF_MONTH);
        if (day < 10)
            curr_time.append("0").append(day);
        else
            curr_time.append(day);
        curr_time.append("_");

        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour < 10)
            curr_time.append("0").append(hour);
        else
            curr_time.append(hour);
        curr_time.append("-");

        int min = now.get(Calendar.MINUTE);
        if (min < 10)
            curr_time.append("0").append(min);
        else
            curr_time.append(min);
        curr_time.append("-");

        int sec = now.get(Calendar.SECOND);
        if (sec < 10)
            curr_time.append("0").append(sec);
        else
            curr_time.append(sec);
        curr_time.append(".txt");

        // curr_time already ends in .txt, so this only joins the base name and the timestamp with
        // an underscore.
        filename += "_" + curr_time;

        // Enable the kernel's main log and set its priority
        try {
            // Both sysfs writes are skipped when the file is missing, and their IOExceptions are
            // only logged, so logcat starts either way.
            File myFile = new File("/sys/kernel/logger/log_main/enable");
            if (myFile.exists()) {
                FileOutputStream fOut = new FileOutputStream(myFile);
                try {
                    fOut.write('1'); // set to 1
                } finally {
                    fOut.close();
                }
            }
        } catch (java.io.IOException e) {
            Log.e("Logger", "Exception : " + e.toString());
        }
        try {
            File myFile1 = new File("/sys/kernel/logger/log_main/priority");
            if (myFile1.exists()) {
                FileOutputStream fOut1 = new FileOutputStream(myFile1);
                try {
                    fOut1.write('2'); // set to 2
                } finally {
                    fOut1.close();
                }
            }
        } catch (java.io.IOException e1) {
            Log.e("Logger", "Exception : " + e1.toString());
        }
        // -f sends output to the file, -v threadtime sets the line format, and *:level applies the
        // chosen priority to every tag; the default V lets all priorities through.
        String[] commandLine = { "logcat", "-f", filename, "-v", "threadtime",
                "*:" + logging_level };

        try {
            process = Runtime.getRuntime().exec(commandLine);
            Log.i("Logger", "Logs will be saved in the file : " + filename);
            Log.i("Logger",
                    "Loggin on the process : " + process.toString());
        } catch (IOException e) {
            Log.e("Logger", "Unable to start loggin");
            e.printStackTrace();
        }
    }

    public static void stopLogging() {
        // exitValue() throws while the process is still running (or if there
        // is none), which leads to it being destroyed
        try {
            // If the process has already exited, exitValue returns normally and nothing is
            // destroyed or cleared.
            Log.i("Logger", "Check process state: " + process.exitValue());
        } catch (Exception e) {
            Log.i("Logger",
                    "Closing the process : " + e.toString());
            // The null check matters because a NullPointerException from a missing process also
            // lands in this catch.
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
    }

}
