/*
 * Acts on the confirm button of a single-choice firmware list: the checked row picks one of three
 * firmware pairs, each copied from raw resources into files named SYS.bin and secbbsys.bin, and
 * then a message with arg1 set to 3 goes to the activity's static handler, the same signal
 * FirmwareUnzipTask sends after unzipping.
 */
package com.garmin.android.obn.client.service.hud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.garmin.android.obn.client.FirmwareFiles;

/**
 * Listener for firmware option choice.
 */
final class FirmwareChoiceListener implements DialogInterface.OnClickListener {
    final HudFirmwareUpdateActivity activity;
    
    FirmwareChoiceListener(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {        
        AlertDialog dialogCast = (AlertDialog)dialog;
        // With no row checked the position is -1, no case matches and nothing is copied, yet the
        // message below is still sent.
        switch(dialogCast.getListView().getCheckedItemPosition()) {
            case 0:
                this.activity.copyRawResource(FirmwareFiles.firstSysBin, "SYS.bin");
                this.activity.copyRawResource(FirmwareFiles.firstSecbbsysBin, "secbbsys.bin");
                break;
            case 1:
                this.activity.copyRawResource(FirmwareFiles.secondSysBin, "SYS.bin");
                this.activity.copyRawResource(FirmwareFiles.secondSecbbsysBin, "secbbsys.bin");
                break;
            case 2:
                this.activity.copyRawResource(FirmwareFiles.thirdSysBin, "SYS.bin");
                this.activity.copyRawResource(FirmwareFiles.thirdSecbbsysBin, "secbbsys.bin");
                break;
        }
        
        Message message = new Message();
        message.arg1 = 3;
        HudFirmwareUpdateActivity.handler.sendMessage(message);
    }
}
