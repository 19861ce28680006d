/*
 * Builds the list of voice file paths on the loader's background thread. It first adds every entry
 * of the internal voice directory. Only when secondary storage is available does it then add every
 * entry of the external voice directory, and each .vpm file in the voice studio directory whose
 * header passes a check. Paths keep that order, and loadInBackground returns them as a List of
 * String.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garmin.android.obn.client.AvailabilityState;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

final class VoiceFileLoader extends AsyncTaskLoader {
    public VoiceFileLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        return loadVoiceFiles();
    }

    private List loadVoiceFiles() {
        Context context = getContext();
        StorageManager storageManager = GarminMobileApplication.getStorageManager();
        File voiceDir = StorageManager.getVoiceDirectory(context);
        List<String> files = new ArrayList<String>();
        
        if (voiceDir.exists()) {
            // Entries are added with no filter on name or type.
            for (String name : voiceDir.list()) {
                files.add(voiceDir.getAbsolutePath() + "/" + name);
            }
        }

        // The external and voice studio directories are read only when secondary storage reports
        // AVAILABLE.
        if (storageManager.getSecondaryState() == AvailabilityState.AVAILABLE) {
            voiceDir = StorageManager.getExternalVoiceDir(context);

            if (voiceDir.exists()) {
                for (String name : voiceDir.list()) {
                    files.add(voiceDir.getAbsolutePath() + "/" + name);
                }
            }
            voiceDir = StorageManager.getVoiceStudioDir();

            if (voiceDir.exists()) {
                String[] voices = voiceDir.list();
                for (String name : voices) {
                    if (name.endsWith(".vpm")) {
                        // Only the first 28 bytes are read; they hold the header that is
                        // unscrambled and checked below.
                        byte[] buf = new byte[28];
                        FileInputStream is = null;
                        
                        try {
                            File file = new File(voiceDir + "/" + name);
                            StringBuilder sb;
                            int key;
                            int length;

                            is = new FileInputStream(file);
                            is.read(buf, 0, buf.length);
                            key = 0x0000002F7;
                            
                            // The header is stored as 16-bit words XORed with a running key
                            for (int i = 0; i < buf.length; i+=2) {
                                // Each byte pair is read little-endian, so bytes 0x34 and 0x12
                                // give 0x1234, and that value is then XORed with key, since
                                // addition binds tighter than ^. The word is written back in place
                                // and added to key, so every word depends on all the words before
                                // it and the pairs must be handled in order.
                                int word = (buf[i]&0x000000FF) + (buf[i+1]<<8 & 0x0000FF00) ^ key;
                                buf[i] = (byte)(word & 0x000000FF);
                                buf[i+1] = (byte)((word & 0x0000FF00) >> 8);
                                key += word;
                            }

                            sb = new StringBuilder(); 
                            
                            // Up to 8 header bytes form the tag, stopping at a zero byte. Because
                            // "VCTIMG " has 7 characters, the eighth byte must be zero for the
                            // match to succeed.
                            for (int i = 0; i < 8; i++) {
                                if ((char)buf[i] == 0) {
                                    break;
                                }
                                sb.append((char)buf[i]);
                            }
                            // Bytes 24 to 27 are combined little-endian into one 32-bit int.
                            length = (buf[24]&0x000000FF)+(buf[25]<<8&0x0000FF00)+(buf[26]<<16&0x00FF0000)+(buf[27]<<24&0xFF000000);
                            // A file is accepted when the tag matches and that int is 0, or with
                            // any value when the allowAllVoiceStudioFiles resource is true.
                            if (sb.toString().equals("VCTIMG ") && (length == 0 || getContext().getResources().getBoolean(ResBool.allowAllVoiceStudioFiles))) {
                                files.add(voiceDir + "/" + name);
                            }
                        } catch (Exception e) {
                            // Any failure while reading or checking one file is logged and leaves
                            // that file out; the scan moves on to the next name.
                            Log.w("VCT", "Error in validing Voice Studio VCT files. Exception is " + e.toString());
                        } finally {
                            if (is != null) {
                                IoUtils.closeQuietly(is);
                            }
                        }
                    }
                }
            }
        }
        return files;
    }
}
