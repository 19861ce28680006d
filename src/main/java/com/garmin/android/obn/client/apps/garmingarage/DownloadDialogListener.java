/*
 * Handles the buttons of the fragment's dialogs: a positive click ends the download, posting
 * message 22 in voice mode or finishing the activity otherwise, and any other click only dismisses
 * the dialog.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.DialogInterface;

/**
 * Implements OnClickListener interface for listener of accept dialog.
 */
final class DownloadDialogListener implements DialogInterface.OnClickListener {
    final GarageDownloadFragment owner;

    DownloadDialogListener(final GarageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
        dialog.dismiss();
        if (owner.isVoiceMode) {
            owner.handler.sendEmptyMessage(22);
        } else {
            owner.getActivity().finish();
        }
    } else {
        dialog.dismiss();
    }
    }
}
