/*
 * Plays one voice preview on its own thread. For index 0 it has the shared TTS engine speak a
 * sample sentence; for other indexes it plays a sample file through the supplied MediaPlayer. File
 * paths come from the shared paths and fromInternal arrays. When no path is cached, the preview
 * audio for voiceName is written to a temp file or, failing that, to an app-private file, and the
 * result is stored back so later threads for the same index reuse it. Every access to those
 * arrays, the player and the stopped flag happens under the lock passed in, and that lock is how
 * stopPlayback and run coordinate.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.media.MediaPlayer;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.nav.TTS;
import com.garmin.android.obn.client.nav.VCT;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class SoundPlayerThread extends Thread {
    private final Context context;
    private final int index;
    private final MediaPlayer player;
    private final String[] paths;
    private final boolean[] fromInternal;
    /**
     * Guards paths, fromInternal, the player calls and stopped, and is shared with every other
     * holder of the same arrays and player.
     */
    private final Object lock;
    /**
     * Set only by stopPlayback and checked right before the player is started.
     */
    private boolean stopped;
    private final String voiceName;

    public SoundPlayerThread(Object lock, Context context, int index, MediaPlayer mediaPlayer,
            String[] paths, boolean[] fromInteral, String voiceName) {
        super(SoundPlayerThread.class.getSimpleName());
        this.context = context;
        this.index = index;
        this.player = mediaPlayer;
        this.paths = paths;
        this.fromInternal = fromInteral;
        this.lock = lock;
        this.voiceName = voiceName;
    }

    /**
     * This takes the same lock as the start sequence in run. A stop that gets there first keeps
     * the sample from starting, and a later stop halts a sample that is playing.
     */
    public final void stopPlayback() {
        synchronized (lock) {
            stopped = true;
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    @Override
    public void run() {
        // Index 0 is the TTS entry. Nothing is queued if the engine is already speaking, and the
        // player and arrays are left alone.
        if (this.index == 0) {
            TTS tts = GarminMobileApplication.getTts();
            if (!tts.isPlaying()) {
                byte[] wavData = tts.getOrSynthesize(context, context.getString(StringIds.ttsSampleText));
                tts.playMessage(context.getString(StringIds.ttsSampleText), wavData, false);
            }
        } else {
            boolean internal;
            String path;
            // Read under the lock because other threads may write the same slots.
            synchronized (lock) {
                path = paths[index];
                internal = fromInternal[index];
            }
            // A missing or empty path means the preview has not been written yet. If VCT returns
            // no data, path stays empty and nothing plays.
            if ((path == null || path.length() == 0)) {
                byte[] wavData = VCT.getPreviewWavData(voiceName);
                if (wavData != null) {
                    path = writeTempFile(wavData);
                    // A failed temp write gives null, so the bytes go to app-private storage
                    // instead. That returns a bare file name, and internal records that the name
                    // must be resolved with getFileStreamPath.
                    if (path == null) {
                        path = writeInternalFile(wavData);
                        internal = true;
                    }
                }
            }
            if (path != null && path.length() > 0) {
                synchronized (lock) {
                    paths[index] = path;
                    fromInternal[index] = internal;
                }
                // Internal names are relative to the app's files directory; all other paths are
                // absolute.
                File soundFile = (internal ? context.getFileStreamPath(path) : new File(path));
                FileInputStream in = null;
                try {
                    synchronized (lock) {
                        // reset clears any earlier sample before the new data source is set, and
                        // prepare runs synchronously on this thread while the lock is held.
                        if (!stopped) {
                            in = new FileInputStream(soundFile);
                            player.reset();
                            player.setDataSource(in.getFD());
                            player.prepare();
                            player.start();
                        }
                    }
                } catch (IOException e) {
                    // Playback of this sample is skipped
                } finally {
                    if (in != null) {
                        IoUtils.closeQuietly(in);
                    }
                }
            }
        }
    }

    /**
     * Writes the bytes to a new file in the storage manager's temp directory, named with prefix
     * grm and suffix tmp, and returns its absolute path. Any exception, including one raised while
     * locating the directory, yields null.
     */
    private String writeTempFile(byte[] wavData) {
        String result = null;
        FileOutputStream out = null;
        try {
            File tmpFile = File.createTempFile("grm", "tmp", GarminMobileApplication.getStorageManager().getTempDirectory(context));
            out = new FileOutputStream(tmpFile);
            copyToStream(out, wavData);
            result = tmpFile.getAbsolutePath();
        } catch (Exception e) {
            // null result lets the caller fall back to internal storage
        } finally {
            if (out != null) {
                IoUtils.closeQuietly(out);
            }
        }
        return result;
    }

    /**
     * Closing the buffered stream also closes out, so the callers' later closeQuietly calls on out
     * repeat that close. The result is true whenever nothing is thrown, and no caller reads it.
     */
    private static boolean copyToStream(FileOutputStream out, byte[] wavData) throws IOException {
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
        try {
            IoUtils.copy((new ByteArrayInputStream(wavData)), bufferedOut);
            bufferedOut.flush();
        } finally {
            IoUtils.closeQuietly(bufferedOut);
        }
        return true;
    }

    private String writeInternalFile(byte[] wavData) {
        FileOutputStream out = null;
        // The name comes from the current time in milliseconds. It is returned as a bare name, not
        // a path.
        String fileName = "sound" + System.currentTimeMillis();
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            copyToStream(out, wavData);
            return fileName;
        } catch (IOException e) {
            // On failure null comes back, and run then plays nothing.
            fileName = null;
        } finally {
            if (out != null) {
                IoUtils.closeQuietly(out);
            }
        }
        return fileName;
    }
}
