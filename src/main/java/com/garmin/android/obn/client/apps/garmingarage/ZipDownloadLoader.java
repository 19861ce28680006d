/*
 * Runs in the background to download a zip archive from the URL, copy its first entry into the
 * voice or vehicle directory, and return the absolute path of the written file. A missing entry,
 * unavailable secondary storage, an entry name pointing outside the directory, a loader reset or
 * an I/O error each leave the result null. GarageDownloadFragment treats a null result as a failed
 * download. Reset is checked before the file is created and after each chunk is written, and a
 * reset during the copy deletes the partial file.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loader that fetches a compressed zip file from a remote location, extracts its first entry,
 * and stores it on the device storage.
 */
final class ZipDownloadLoader extends AsyncTaskLoader<Object> {

    private String url;
    private boolean useExternalStorage;

    public ZipDownloadLoader(Context context, String url, boolean useExtStorage) {
        super(context);
        this.url = url;
        useExternalStorage = useExtStorage;
    }

    @Override
    public Object loadInBackground() {
        return downloadAndUnzip();
    }

    private String downloadAndUnzip() {
        String path = null;
        FileOutputStream os = null;
        ZipInputStream s = null;
        // The copy runs in 4096-byte chunks, so a cancel is noticed after at most one more chunk.
        byte[] buff = new byte[4096];
        try {
            s = new ZipInputStream(new BufferedInputStream(
                    new java.net.URL(url).openStream(),
                    4096));
            // Only the first entry of the archive is extracted.
            ZipEntry zipEntry = s.getNextEntry();
            if (zipEntry != null) {
                String filename = zipEntry.getName();
                if (GarminMobileApplication.getStorageManager().getSecondaryState() == AvailabilityState.AVAILABLE) {
                    if (isReset()) {
                        return path;
                    }
                    // useExternalStorage comes from the fragment's voice mode, so voices go to the
                    // external voice directory and vehicles to the vehicle directory.
                    File dir = useExternalStorage ? StorageManager.getExternalVoiceDir(getContext()) :
                        StorageManager.getVehicleDirectory(getContext());
                    File f = new File(dir, filename);
                    // Reject entry names that point outside the target directory.
                    if (dir != null && !f.getCanonicalPath().startsWith(
                            dir.getCanonicalPath() + File.separator)) {
                        return path;
                    }
                    os = new FileOutputStream(f);
                    int c;
                    while ((c = s.read(buff, 0, buff.length)) != -1) {
                        os.write(buff, 0, c);
                        if (isReset()) {
                            // The download has been canceled so remove the file.
                            IoUtils.closeQuietly(os);
                            f.delete();
                            return path;
                        }
                    }
                    // The path is set only after the whole entry has been copied.
                    path = f.getAbsolutePath();
                    IoUtils.closeQuietly(os);
                }
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The streams are also closed here when the method returns early or an exception is
            // thrown.
            if (os != null) {
                IoUtils.closeQuietly(os);
            }
            if (s != null) {
                IoUtils.closeQuietly(s);
            }
        }

        return path;
    }
}
