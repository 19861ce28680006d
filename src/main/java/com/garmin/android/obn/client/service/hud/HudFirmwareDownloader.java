/*
 * Downloads a firmware file on a background thread, writes it to a local path, reports percent
 * progress to the update activity, and afterwards checks the file's MD5 against the expected
 * value. doInBackground runs the copy loop and returns true on success or false on any exception.
 * onPostExecute, back on the UI thread, then starts the firmware check, offers a retry when the
 * digest differs, or reports a device error.
 */
package com.garmin.android.obn.client.service.hud;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class HudFirmwareDownloader extends AsyncTask {
    private HudFirmwareUpdateActivity activity;
    private String url = "";
    private String destinationPath = "";
    private String expectedMd5 = "";

    public HudFirmwareDownloader(final HudFirmwareUpdateActivity activity, String url, String md5, String path) {
        this.activity = activity;
        this.url = url;
        this.destinationPath = path;
        this.expectedMd5 = md5;
    }

    /**
     * Runs off the UI thread; the Boolean from downloadFirmware becomes onPostExecute's argument.
     */
    @Override
    protected Object doInBackground(final Object[] params) {
        return downloadFirmware();
    }

    @Override
    protected void onPostExecute(final Object result) {
        // True here means the download loop finished without an exception, false that it failed.
        final Boolean aborted = (Boolean) result;
        super.onPostExecute(aborted);
        if (aborted) {
            final String md5 = computeFileMd5(destinationPath);
            Log.i(TAG, "Original firmware md5  : " + expectedMd5);
            Log.i(TAG, "Downloaded firmware md5: " + md5);

            // The compare ignores case because the computed hex is uppercase; a null digest from a
            // failed read never matches, so the retry dialog is shown.
            if (expectedMd5.equalsIgnoreCase(md5)) {
                this.activity.startFirmwareCheck();
            } else {
                this.activity.showRetryDialog();
            }
        } else {
            this.activity.onDeviceError();
        }
    }

    @Override
    protected void onProgressUpdate(final Object[] values) {
        // publishProgress is given one-element Integer arrays, so element 0 is the percent.
        final Integer[] progress = (Integer[]) values;

        super.onProgressUpdate(progress);
        this.activity.updateProgress(progress[0]);
    }

    private Boolean downloadFirmware() {
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            // After connect, getContentLength is -1 if the server sent no length, which turns off
            // progress; openStream below opens a separate connection for the body.
            connection.connect();

            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream());
            output = new FileOutputStream(destinationPath);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // Long math keeps total*100 from overflowing; for example 512 of 2048 bytes
                    // gives 51200/2048 = 25.
                    publishProgress(new Integer[]{(int) (total * 100 / fileLength)});
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            // Any failure, from a bad URL to a write error, yields false and so a device error in
            // onPostExecute.
            e.printStackTrace();
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {}
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {}
            }
        }

        return true;
    }

    private static final String TAG = HudFirmwareDownloader.class.getSimpleName();

    /**
     * Returns the file's MD5 as uppercase hex, or null if the file can't be read or MD5 is
     * unavailable.
     */
    private static String computeFileMd5(String filename) {
        InputStream inputStream = null;
        String md5Sum = null;
        try {
            inputStream = new FileInputStream(filename);
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            while (bytesRead != -1) {
                bytesRead = inputStream.read(buffer);
                if (bytesRead > 0) {
                    messageDigest.update(buffer, 0, bytesRead);
                }
            }
            md5Sum = toHexString(messageDigest.digest());
        } catch (final Exception e) {
            Log.e(TAG, "Failed to compute md5 of " + filename, e);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (final Exception e) {}
                inputStream = null;
            }
        }

        return md5Sum;
    }

    private static String toHexString(byte[] bytes) {
        String hexResult = "";
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: 0x0A
            // gives 266, then "10a", then "0a".
            hexResult += Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return hexResult.toUpperCase();
    }
}
