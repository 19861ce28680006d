/*
 * Lets the user edit a username and an avatar for the session returned by getBrirotoClient.
 * onCreate wires the text field, restore button and avatar image to this activity and loads the
 * saved username. Tapping the image starts ImagePicker, whose results come back through
 * onActivityResult, first as a picked Uri (request 1) and then as a cropped bitmap (request 2).
 * Each avatar change updates AvatarStore and the session, then updateAvatar redraws the image with
 * rounded corners. The username is saved, and sent to the session, only when the user presses
 * back.
 */
package com.garmin.android.obn.client.settings2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.apps.briroto.AvatarStore;
import com.garmin.android.obn.client.util.media.ImagePicker;
import com.briroto.android.BrirotoSession;

import java.io.File;

/**
 * {@link GarminActivity} to allow edition of the Briroto username and avatar.
 */
public class BrirotoSettingsActivity extends GarminActivity implements OnClickListener, OnEditorActionListener {

    /**
     * Log tag identifier.
     */
    private static final String logTag = BrirotoSettingsActivity.class.getSimpleName();

    /**
     * The Briroto EditText.
     */
    private EditText usernameField;

    /**
     * The selected image Uri
     */
    private Uri imageUri;

    /**
     * Local copy of the avatar: saved after a crop, deleted on restore, and read by updateAvatar
     * for the bitmap and for hasAvatar.
     */
    private AvatarStore brirotoAvatar;

    private ImagePicker imagePicker;

    private ImageView avatarView;

    private Button restoreButton;

    /**
     * Session that receives avatar changes; onBackPressed fetches the client again instead of
     * using this field.
     */
    private BrirotoSession brirotoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android enforces by throwing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.briroto_settings);
        brirotoAvatar = new AvatarStore(this);
        brirotoManager = GarminMobileApplication.getBrirotoClient();
        imagePicker = new ImagePicker(this);

        usernameField = (EditText) findViewById(ViewIds.briroto_username_field);
        usernameField.setOnEditorActionListener(this);

        restoreButton = (Button) findViewById(ViewIds.briroto_restore_avatar_button);
        restoreButton.setOnClickListener(this);

        avatarView = (ImageView) findViewById(ViewIds.briroto_avatar_image);
        avatarView.setOnClickListener(this);

        // Needs avatarView and restoreButton to be assigned already, because it draws into the
        // first and sets the visibility of the second.
        updateAvatar();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String name = prefs.getString("briroto_username", "");
        // An empty saved name leaves the layout's own text in place; either way the cursor is then
        // moved after the last character.
        if(!name.equals("")){
            usernameField.setText(name);
        }
        usernameField.setSelection(usernameField.getText().length());
    }

    /**
     * Copies the stored avatar into a same-sized ARGB bitmap with rounded corners, shows it, and
     * shows the restore button only when a custom avatar is stored.
     */
    private void updateAvatar() {

        Bitmap localAvatar = brirotoAvatar.getAvatar().getBitmap();
        Bitmap resizedAvatar = Bitmap.createBitmap(localAvatar.getWidth(),localAvatar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedAvatar);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, localAvatar.getWidth(), localAvatar.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The opaque rounded rectangle, with corner radii of 10 pixels, acts as a mask. Its grey
        // colour never shows, because SRC_IN below keeps the source pixels only where this mask
        // has alpha.
        canvas.drawRoundRect(rectF, 10, 10, paint);

        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
        // Source and destination rects both cover the whole bitmap, so nothing is scaled; pixels
        // outside the rounded corners stay transparent.
        canvas.drawBitmap(localAvatar, rect, rect, paint);

        avatarView.setImageDrawable(new BitmapDrawable(resizedAvatar));

        if (brirotoAvatar.hasAvatar()) {
            restoreButton.setVisibility(View.VISIBLE);
        } else {
            restoreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The trimmed name is committed before the session update and before super finishes the
        // activity. An entry of only spaces is stored as an empty string, which onCreate then
        // treats as no saved name.
        Editable input = usernameField.getText();
        String strInput = input.toString().trim();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putString("briroto_username",strInput).commit();

        BrirotoSession brirotoSession = GarminMobileApplication.getBrirotoClient();

        // The session gets the name, with one space appended, only while it holds an active
        // ticket; otherwise only the preference changes.
        if (brirotoSession.hasActiveTicket()) {
            String name = strInput + " ";
            brirotoSession.setUsername(name);
        }

        super.onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so the field never passes an editor action on. Only Done
        // and IME_NULL, which a hardware Enter produces, also hide the keyboard and drop focus.
        boolean handled = true;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            // Manually hide the keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
            usernameField.clearFocus();
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick or crop, are ignored and leave
        // the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // User has selected an image file, launch the cropper
                    imageUri = data.getData();
                    // The Uri is kept in imageUri so that its file can be removed once the crop
                    // result arrives.
                    imagePicker.cropImage(imageUri);
                    break;
                case 2:
                    // Cropping complete, store the resulting avatar bitmap
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped image arrives as a Bitmap parcelable under the "data" extra;
                        // it is stored locally and sent to the session before the view is redrawn.
                        Bitmap bitmap = extras.getParcelable("data");

                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        brirotoAvatar.saveAvatar(drawable);
                        brirotoManager.setAvatar(drawable);

                        updateAvatar();
                    }
                    // Runs even when extras is null: the file at the picked Uri's path is deleted
                    // if it exists.
                    if (imageUri != null) {
                        File f = new File(imageUri.getPath());
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two views share this listener and are told apart by id; clicks from any other view do
        // nothing.
        if (v.getId() == ViewIds.briroto_avatar_image) {
            // Launch the image selection activity
            imagePicker.launchPicker(getString(StringIds.briroto_select_avatar));
            Log.i(logTag, "Image select activity should be called");
        } else if (v.getId() == ViewIds.briroto_restore_avatar_button) {
            // Restore default avatar
            brirotoAvatar.deleteAvatar();
            // Redrawing after the delete lets hasAvatar hide the restore button again.
            updateAvatar();

            // Reload Briroto account avatar
            brirotoManager.setAvatar((BitmapDrawable) getResources().getDrawable(DrawableIds.briroto_default_avatar));
            Log.d(logTag, "Avatar restored");
        }
    }
}
