/*
 * Downloads a set of images keyed by index, keeps a copy of each decodable image in cacheDir, and
 * reports each one to the shared ResultContainer as a ThumbnailResult. Indexes are processed in
 * ascending order, so results arrive sorted even though the map is unordered. A file already in
 * the cache is decoded from disk instead of being fetched. Each URL gets up to two download
 * attempts, and a null bitmap is still reported when both fail.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.util.ResultContainer;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Callable that fetches images from remote locations and caches them on disk.
 */
public final class ImageFetcher implements Callable<ResultContainer> {

    private final HashMap<Integer, String> urlsByIndex;
    private final ResultContainer sink;
    private final File cacheDir;

    public ImageFetcher(HashMap<Integer, String> urls,
            ResultContainer sink,
            File cacheDir) {
        this.urlsByIndex = urls;
        this.sink = sink;
        this.cacheDir = cacheDir;
    }

    private ResultContainer fetchImages() throws IOException {

        ResultContainer sink = this.sink;
        // The loop walks a shallow copy of the map, so later changes to the caller's map do not
        // affect it.
        HashMap<Integer, String> urlsMap =
                (HashMap<Integer, String>) urlsByIndex.clone();
        ArrayList<Integer> keyset = new ArrayList<Integer>(
                urlsMap.keySet());
        Collections.sort(keyset);
        int maxIndex = keyset.size();

        for (int i = 0; i < maxIndex; i++) {
            // Thread.interrupted also clears the flag. The loop stops early and returns only the
            // results added so far.
            if (Thread.interrupted()) {
                // If we were interrupted, bail out.
                break;
            }
            Integer index = keyset.get(i);
            String url = urlsMap.get(index);
            byte[] imageBytes = null;
            Bitmap data = null;
            StorageManager storages = GarminMobileApplication.getStorageManager();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The cache name is the text after the last separator, so a URL ending in /img/car.png
            // is cached as car.png. Two URLs that end in the same name share one file.
            String name = url.substring(url.lastIndexOf(File.separator) + 1);
            File file = new File(cacheDir, name);

            if (!file.exists()) {
                // There are up to two tries. An IOException while copying, or data that does not
                // decode, leads to the second try, and the loop ends early once a bitmap decodes.
                for (int j = 0; j < 2; j++) {
                    // An IOException from opening the connection is outside the inner try, so it
                    // leaves call() and ends the whole fetch.
                    BufferedInputStream input =
                            new BufferedInputStream(
                                    new java.net.URL(url).openStream(),
                                    4096);

                    try {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        BufferedOutputStream dataPayload =
                                new BufferedOutputStream(output,
                                        4096);
                        FileOutputStream stream = null;
                        try {
                            IoUtils.copy(input, dataPayload);
                            dataPayload.flush();
                            imageBytes = output.toByteArray();
                            data =
                                    BitmapFactory.decodeByteArray(imageBytes, 0,
                                            imageBytes.length);
                            // Bytes are cached only if they decode as an image and secondary
                            // storage is available.
                            if (data != null
                                    && storages.getSecondaryState() == AvailabilityState.AVAILABLE) {
                                File imageFile = new File(cacheDir, name);
                                stream = new FileOutputStream(imageFile);
                                stream.write(imageBytes);
                                stream.flush();
                            }
                        } finally {
                            if (stream != null) {
                                IoUtils.closeQuietly(stream);
                            }
                            IoUtils.closeQuietly(dataPayload);
                        }
                    } catch (IOException e) {
                        Log.d("ImageFetcher", "Caught exception in ImageFetcher::call: " + e);
                    } finally {
                        IoUtils.closeQuietly(input);
                    }
                    if (data != null) {
                        break;
                    }
                }
            } else {
                data = BitmapFactory.decodeFile(file.getAbsolutePath());
                }

            // The result is added even when data is null, so every processed index gets an entry.
            sink.addResult(new ThumbnailResult(data, index));
        }

        // Returns the same container that was passed to the constructor.
        return sink;
    }

    @Override
    public ResultContainer call() throws IOException {
        return fetchImages();
    }
}
