/*
 * Runnable that reloads the helper's VCT when the saved voice path differs from the last one
 * loaded, then wakes awaitVoicePath waiters.
 */
package com.garmin.android.obn.client.service.nav;

import com.garmin.android.obn.client.settings2.SettingsPrefs;

final class VoicePathUpdater implements Runnable {
    final NavSoundHelper helper;

    VoicePathUpdater(NavSoundHelper helper) {
        this.helper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.helper.voicePathLock.lock();
        try {
            String newPath = SettingsPrefs.getVoicePath(this.helper.context);
            // A null last path never equals the new one, which forces a load.
            String oldPath = this.helper.lastVoicePath.getAndSet(newPath);
            if (!newPath.equals(oldPath)) {
                this.helper.vct.loadData(newPath);
            }
            // Signalled even when nothing loaded, so waiters recheck isLoaded.
            this.helper.voicePathReady.signalAll();
        } finally {
            this.helper.voicePathLock.unlock();
        }
    }
}
