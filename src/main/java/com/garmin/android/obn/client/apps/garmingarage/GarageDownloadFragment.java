/*
 * Shows one downloadable voice or vehicle item, lets the user preview a voice sample, and
 * downloads the item through a ZipDownloadLoader with id 0. Item data comes from the GarageData
 * constructor, and extras from the hosting activity's intent override it when the view is built. A
 * download click restarts the loader, and onCreateLoader and onLoadFinished toggle the loading
 * flag, the progress bar and the download button. In voice mode the result goes to the hosting
 * VoicesActivity, which then leaves the screen; otherwise the path is returned to the calling
 * activity as its result. Back-stack changes and error dialogs run through the handler as messages
 * 21, 22 and 23, and releasePlayer frees the MediaPlayer and resets the loader, which cancels an
 * unfinished download.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.widget.ConfirmDialogFragment;

import java.io.IOException;

/**
 * View is for providing information about either new voices or new vehicles avatars
 * and downloading them.
 */
public final class GarageDownloadFragment extends Fragment implements
        MediaPlayer.OnPreparedListener, Handler.Callback,
        LoaderManager.LoaderCallbacks<Object>, View.OnClickListener {

    /**
     * True from onCreateLoader until onLoadFinished. While it is set, confirmCancelDownload shows
     * its dialog and the player callbacks leave the shared progress bar visible.
     */
    private boolean loading;
    private ProgressBar progressBar;
    private ImageButton playButton;
    private Button downloadButton;
    /**
     * Package-private so DownloadDialogListener can post to it. It stays null until
     * onActivityCreated runs.
     */
    Handler handler;

    /**
     * Name of the avatar.
     */
    private String name;

    /**
     * Download url of the avatar.
     */
    private String url;

    /**
     * Url of audio for play in voice mode.
     */
    private String audioUrl;

    /**
     * Size of stored avatar.
     */
    private int size;

    /**
     * Description of avatar.
     */
    private String description;

    /**
     * State of audio player.
     */
    private boolean prepared;
    /**
     * Created on the first play click and released by onError, releasePlayer or onDestroy. The
     * prepared flag says whether it can be started at once.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Voice mode or vehicle avatar mode.
     */
    boolean isVoiceMode;
    /**
     * Kept so that message 21 can dismiss a cancel dialog that is still showing.
     */
    private ConfirmDialogFragment dialog;

    /**
     * Constructs a new fragment with empty parameter.
     */
    public GarageDownloadFragment() {
    }

    /**
     * Constructs a new fragment with parameter. Used for voice mode.
     *
     * @param voice
     *            Contains information for voice.
     */
    public GarageDownloadFragment(final GarageData voice) {
        // Only this constructor sets audioUrl, so the play controls appear only for fragments
        // built from GarageData with a non-empty preview URL.
        name = voice.getName();
        url = voice.getUrl();
        // parseInt throws NumberFormatException if the size string is not a decimal integer.
        size = Integer.parseInt(voice.getSize());
        description = voice.getDescription();
        audioUrl = voice.getPreviewUrl();
        isVoiceMode = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.garage_download, null);
        TextView nameText = (TextView) v.findViewById(ViewIds.item_name);
        TextView sizeText = (TextView) v.findViewById(ViewIds.item_size);
        TextView descText = (TextView) v.findViewById(ViewIds.item_description);

        Intent intent = getActivity().getIntent();

        // Views are looked up again on every view creation, because a retained instance gets a new
        // view after a configuration change.
        progressBar = (ProgressBar) v.findViewById(ViewIds.progress_bar);

        // Intent extras take precedence over constructor values. An absent extra leaves the field
        // unchanged.
        if (intent.hasExtra("EXTRA_NAME")) {
            name = intent.getStringExtra("EXTRA_NAME");
        }

        if (intent.hasExtra("EXTRA_URL")) {
            url = intent.getStringExtra("EXTRA_URL");
        }

        if (intent.hasExtra("EXTRA_SIZE")) {
            size = Integer.parseInt(intent.getStringExtra("EXTRA_SIZE"));
        }

        if (intent
                .hasExtra("EXTRA_IMAGE_DATA")) {

            byte[] imageData = intent.getByteArrayExtra(
                    "EXTRA_IMAGE_DATA");
            // If the bytes are not an image, decodeByteArray returns null and the image view stays
            // empty.
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageData, 0,
                    imageData.length);
            ImageView imageView = (ImageView) v.findViewById(ViewIds.item_image);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageBitmap(imageBitmap);
        } else {
            ((ImageView) v.findViewById(ViewIds.item_image)).setVisibility(View.GONE);
        }

        // An empty description extra is ignored, so a description from the constructor is kept.
        if (intent.hasExtra("EXTRA_DESCRIPTION")
                && !intent.getStringExtra("EXTRA_DESCRIPTION")
                        .equals("")) {
            description = intent.getStringExtra("EXTRA_DESCRIPTION");
        }

        downloadButton = (Button) v.findViewById(ViewIds.download_button);
        downloadButton.setOnClickListener(this);

        nameText.setText(name);
        sizeText.setText(Formatter.formatFileSize(getActivity()
                .getApplicationContext(), size));
        descText.setText(description);

        // Without a preview URL, playButton stays null and no player is ever created.
        if (!TextUtils.isEmpty(audioUrl)) {
            playButton = (ImageButton) v.findViewById(ViewIds.play_button);
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(this);
            v.findViewById(ViewIds.play_section).setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Shows popup dialog, which demands confirmation of cancelling a running download.
     *
     * @return true if the dialog was shown
     */
    public boolean confirmCancelDownload() {
        // Returns false without showing anything when no download is running.
        if (loading) {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setTitle(getString(StringIds.cancel_download_title));
            if (isVoiceMode) {
                dialog.setMessage(getString(StringIds.cancel_voice_download_message));
            } else {
                dialog.setMessage(getString(StringIds.cancel_vehicle_download_message));
            }
            // A positive click stops the download through DownloadDialogListener.
            dialog.setClickListener(new DownloadDialogListener(this));
            dialog.setPositiveText(getString(StringIds.cancel_download_confirm));
            dialog.setNegativeText(getString(StringIds.cancel_download_dismiss));
            dialog.show(getFragmentManager(), "download_warning");
            // Remembered so that message 21 can dismiss it if the download finishes while it is
            // open.
            this.dialog = dialog;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained instance keeps loading, the player and the item fields across configuration
        // changes.
        setRetainInstance(true);
        handler = new Handler(this);

        // After recreation during a download, initLoader reconnects to the existing loader 0
        // instead of starting a new one, and the new view's progress bar is shown again.
        if (loading) {
            getLoaderManager().initLoader(0, null, this);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // On the first click the player is created and prepared asynchronously. Later clicks
        // restart playback once it is prepared.
        if (v.getId() == ViewIds.play_button) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        // The field is cleared only if the failing player is the current one, so
                        // an older instance cannot wipe a newer player.
                        if (mp == mediaPlayer) {
                            mediaPlayer = null;
                            prepared = false;
                        }
                        playButton.setEnabled(true);
                        if (!loading) {
                            progressBar.setVisibility(View.GONE);
                        }
                        showErrorDialog();
                        // Returning true marks the error as handled, so no OnCompletionListener
                        // call follows.
                        return true;
                    }
                });

                try {
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(audioUrl));
                } catch (IllegalArgumentException | SecurityException
                        | IllegalStateException | IOException e) {
                    // When setDataSource fails, the player is discarded so the next click starts
                    // over with a new one.
                    mediaPlayer.release();
                    mediaPlayer = null;
                    showErrorDialog();
                    return;
                }

                mediaPlayer.prepareAsync();
                prepared = false;
            }
            if (prepared) {
                mediaPlayer.start();
            } else {
                // The button stays disabled while preparing, so no second click arrives before
                // onPrepared re-enables it.
                playButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // The only other view registered here is the download button. restartLoader discards
            // any previous loader 0 and builds a new one through onCreateLoader.
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playButton.setEnabled(true);
        // The progress bar is shared with the download, so it stays visible while loading is true.
        if (!loading) {
            progressBar.setVisibility(View.GONE);
        }
        prepared = true;
        mp.start();
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        progressBar.setVisibility(View.VISIBLE);
        downloadButton.setEnabled(false);
        loading = true;
        // The voice-mode flag selects the target directory inside ZipDownloadLoader.
        ZipDownloadLoader loader = new ZipDownloadLoader(getActivity(),
                url, isVoiceMode);
        // forceLoad starts the background download right away.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        String path = (String) data;
        progressBar.setVisibility(View.GONE);
        loading = false;
        downloadButton.setEnabled(true);
        // A null or empty path is how ZipDownloadLoader reports failure, cancellation or
        // unavailable storage.
        if (TextUtils.isEmpty(path)) {
            // Unzipping was unsuccessful or download was canceled.
            handler.sendEmptyMessage(23);
        } else {
            // Voice mode hands the file to VoicesActivity and leaves the screen change to message
            // 21. Vehicle mode returns the path as file_path and finishes the activity.
            if (isVoiceMode) {
                ((VoicesActivity) getActivity()).setSelectedPath(path);
                ((VoicesActivity) getActivity())
                        .setSelectedPersonality(1);
                handler.sendEmptyMessage(21);
            } else {
                Intent intent = new Intent();
                intent.putExtra("file_path", path);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    @Override
    public void onDestroy() {
        // Frees the player even if no back-stack message has released it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Sent by DownloadDialogListener after the user confirms cancelling in voice mode.
        case 22: // go back to the previous fragment
            // The back stack is changed only while the fragment is resumed. The player and loader
            // are released either way.
            if (isResumed()) {
                getFragmentManager().popBackStack();
            }
            releasePlayer();
            return true;

        // Pops every entry up to and including the one named select, then closes any cancel dialog
        // left open.
        case 21: // downloaded voice was selected
            if (isResumed()) {
                getFragmentManager().popBackStack(
                        "select",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            releasePlayer();
            return true;

        // Sent by onLoadFinished when no file path came back.
        case 23: // download failed
            showErrorDialog();
            return true;
        }
        // Other codes return false, which leaves them to the handler's own handleMessage.
        return false;
    }

    /**
     * Shows error dialog.
     */
    private void showErrorDialog() {
        // Only a negative label is set here, and DownloadDialogListener answers any non-positive
        // click by just dismissing the dialog.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle(getString(StringIds.download_error_title));
        dialog.setMessage(getString(StringIds.download_error_message));
        dialog.setClickListener(new DownloadDialogListener(this));
        dialog.setNegativeText(getString(StringIds.download_error_dismiss));
        dialog.show(getFragmentManager(), "download_error");
    }

    /**
     * Release resource with player and current loader.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            // playButton is not null here, because a player exists only after a play click.
            playButton.setEnabled(false);
        }

        // Resetting loader 0 makes ZipDownloadLoader see isReset(), stop copying and delete its
        // partial file.
        Loader<Object> loader = getLoaderManager().getLoader(0);
        if (loader != null) {
            loader.reset();
        }
    }

}
