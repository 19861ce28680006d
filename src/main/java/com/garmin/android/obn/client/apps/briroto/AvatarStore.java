/*
 * Keeps one avatar image at a fixed path under the app data directory, and builds the sender
 * display name from preferences. Reading, writing, deleting and the existence check each recompute
 * the path through getAvatarPath, so they all act on the same file. getAvatar does not return null
 * when the file is missing; it substitutes a bundled default drawable instead.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StorageManager;
import com.garmin.android.obn.client.StringIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarStore {
    private static final String TAG = AvatarStore.class.getSimpleName();

    /**
     * Used for the data directory, for resources and for the default shared preferences.
     */
    private Context context;

    public AvatarStore(Context c) {
        context = c;
    }

    public final boolean deleteAvatar() {
        boolean result = false;
        File f = new File(getAvatarPath());
        // Returns false both when there is no file to delete and when the delete itself fails.
        if (f.exists()) {
            result = f.delete();
        }
        return result;
    }

    public final BitmapDrawable getAvatar() {
        BitmapDrawable result = null;
        try {
            File f = new File(getAvatarPath());
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(getAvatarPath());
                // decodeFile yields null for data it cannot read; result then stays null and the
                // default below applies.
                if (bitmap != null) {
                    result = new BitmapDrawable(bitmap);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occured: " + e.toString());
        }

        // Reached when the file is missing, cannot be decoded, or an exception was caught, so
        // callers always get a drawable.
        if (result == null) {
            result = (BitmapDrawable)context.getResources().getDrawable(DrawableIds.briroto_default_avatar);
        }
        return result;
    }

    public final boolean hasAvatar() {
        return new File(getAvatarPath()).exists();
    }

    public final boolean saveAvatar(BitmapDrawable avatar) {
        try {
            if (avatar != null) {
                File avatarFile = new File(getAvatarPath());
                // Creates the briroto subdirectory on the first save; without it the output stream
                // could not be opened.
                avatarFile.getParentFile().mkdirs();
                FileOutputStream os = new FileOutputStream(avatarFile);
                try {
                    // Compresses at quality 100 into the fixed path; the finally block closes the
                    // stream even if compress or flush throws.
                    avatar.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }
                return true;
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Returned for a null avatar and after an I/O failure.
        return false;
    }

    private String getAvatarPath() {
        GarminMobileApplication.getStorageManager();
        // Appends a fixed relative file name to the data directory, so every method resolves the
        // same file.
        String path = StorageManager.getDataDirectory(context) + "/briroto/briroto_avatar.png";
        return path;
    }

    public final String getDisplayName() {
        String result = "";
        String resultName = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String brirotoUsername = prefs.getString("briroto_username", "");
        // Blank or whitespace-only usernames are skipped, which leaves only the sender text. For
        // username "bob" the result is the sender text, a space, the separator text, a space, then
        // "bob".
        if (!brirotoUsername.trim().equals("")) {
            resultName = " " + context.getString(StringIds.briroto_sender_separator) + " " + brirotoUsername;
        }

        result = context.getString(StringIds.briroto_sender) + resultName;
        return result;
    }
}
