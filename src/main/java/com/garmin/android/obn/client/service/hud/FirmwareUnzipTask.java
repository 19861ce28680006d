/*
 * Unzips firmwareUpdate.zip through the activity on an AsyncTask worker thread, posts a handler
 * message with arg1 3 on success, and on the UI thread calls onDeviceError when the unzip failed.
 */
package com.garmin.android.obn.client.service.hud;

import android.os.AsyncTask;
import android.os.Message;

final class FirmwareUnzipTask extends AsyncTask {
    final HudFirmwareUpdateActivity activity;
    
    FirmwareUnzipTask(HudFirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... voids) {
        return this.unzipFirmware();
    }

    @Override
    protected final void onPostExecute(Object bool) {
        Boolean b = (Boolean)bool;
        super.onPostExecute(b);
        // False only when unzipFirmware threw; success needs nothing here because the handler
        // message already went out.
        if(!b.booleanValue()) {
            this.activity.onDeviceError();
        }
    }
    
    private Boolean unzipFirmware() {
        try {
            Thread.currentThread().setName("Unzip the firmware files");
            this.activity.unzipFirmware("firmwareUpdate.zip");
            Message message = new Message();
            message.arg1 = 3;
            HudFirmwareUpdateActivity.handler.sendMessage(message);
            return Boolean.valueOf(true);
        }
        catch(Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
    }
}
