/*
 * Fetches place icons in the background into the fragment's imageCache, keyed by icon URL. A URL
 * already in the map is skipped. Otherwise the icon is read from a file under "FoursquareCache" in
 * the storage directory, or downloaded and, when secondary storage is available, written there.
 * Each new icon is stored in the map and progress is published, so the UI thread refreshes the
 * adapter, which reads the same map. Failures for one place are logged and the loop moves on.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class ImageLoaderTask extends AsyncTask<Place, Object, Void> {

    private Context context;
    /**
     * Supplies imageCache and adapter. onLoadFinished sets the adapter before starting this task,
     * so progress updates find it.
     */
    final FoursquarePlaceListFragment fragment;

    public ImageLoaderTask(FoursquarePlaceListFragment parent, Context context) {
    	fragment = parent;
        this.context = context;
    }

    @Override
    protected final Void doInBackground(Place... params) {

        // Places are handled one after another in array order.
        for (Place p : params) {
            BitmapDrawable bmpDrawable = null;
            InputStream is = null;
            try {
                String url = PlaceSocial.getIconUrl(p);
                if (url != null) {
                    // The lock covers only the lookup, so file and network I/O never hold it while
                    // the adapter reads on the UI thread.
                    synchronized (fragment.imageCache) {
                        if (fragment.imageCache.containsKey(url)) {
                            continue;
                        }
                    }
                    StorageManager manager = GarminMobileApplication.getStorageManager();
                    File foursquareDir = new File(StorageManager.getStorageDirectory(this.context), "FoursquareCache");
                    if (!foursquareDir.exists()) {
                        foursquareDir.mkdirs();
                    }

                    // Cache file name is built from the last two URL path segments
                    String fileName = null;
                    // Example: a URL whose path ends in /food/cafe.png gives food_cafe.png. With
                    // fewer than three parts, fileName stays null.
                    String[] urlParts = url.split("/");
                    if (urlParts.length > 2) {
                        String prefix = urlParts[urlParts.length - 2];
                        String suffix = urlParts[urlParts.length - 1];
                        fileName = prefix + "_" + suffix;
                    }
                    File target = new File(foursquareDir, fileName);
                    // Disk hit: the file is read into memory and decoded. An exception is logged
                    // and leaves bmpDrawable null, so nothing is cached.
                    if (target.exists()) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        BufferedOutputStream writeStream = new BufferedOutputStream(buffer, 4096);
                        FileInputStream readStream = null;
                        try {
                            readStream = new FileInputStream(target);
                            IoUtils.copy(readStream, writeStream);
                            writeStream.flush();
                            byte[] data = buffer.toByteArray();
                            bmpDrawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
                        } catch (Exception e) {
                            Log.d("FoursqaureSearchlist", "Caught exception in ImageLoaderTask* "+e);

                        } finally {
                            if (readStream != null) {
                                IoUtils.closeQuietly(readStream);
                            }
                            IoUtils.closeQuietly(writeStream);
                        }
                    } else {
                        is = new BufferedInputStream(new URL(url).openStream(), 4096);
                        // Network miss: the whole reply is buffered so the same bytes can be
                        // decoded and also written to the cache file.
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        BufferedOutputStream writeStream = new BufferedOutputStream(buffer, 4096);
                        FileOutputStream cacheStream = null;
                        try {
                            IoUtils.copy(is, writeStream);
                            writeStream.flush();
                            byte[] data = buffer.toByteArray();
                            bmpDrawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
                            // Store the image in the cache directory when storage is available
                            if (manager.getSecondaryState() == AvailabilityState.AVAILABLE) {
                                cacheStream = new FileOutputStream(target);
                                cacheStream.write(data);
                                cacheStream.flush();
                            }
                        } catch (IOException e) {
                            // A failed read or cache write is logged. If decoding succeeded before
                            // a failed write, the icon still goes into the map.
                            Log.d("FoursqaureSearchlist", "Caught exception in ImageLoaderTask " + e);
                        } finally {
                            if (cacheStream != null) {
                                IoUtils.closeQuietly(cacheStream);
                            }
                            IoUtils.closeQuietly(writeStream);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // A malformed URL or failed connection leaves this place without an icon, so the
                // adapter keeps showing the placeholder.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the network stream whether or not the download succeeded.
                if (is != null) {
                    IoUtils.closeQuietly(is);
                }
            }

            if (bmpDrawable != null) {
                synchronized (fragment.imageCache) {
                    // The key is the same icon URL that the adapter looks up.
                    fragment.imageCache.put(PlaceSocial.getIconUrl(p), bmpDrawable);
                }

                // One progress update per new icon; the values are null because onProgressUpdate
                // ignores them.
                this.publishProgress((Object[]) null);
            }
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object... values) {
        // Runs on the UI thread and redraws the rows so loadCachedIcon picks up the new drawables.
        fragment.adapter.notifyDataSetChanged();
    }

}
