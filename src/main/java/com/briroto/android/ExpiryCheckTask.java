/*
 * Timer task that BrirotoSession runs every 1000 ms; on each tick with an active ticket, it clears
 * the ticket once server time passes its expiry, then notifies listeners with state 10.
 */
package com.briroto.android;

import android.util.Log;

import java.util.Date;
import java.util.TimerTask;

final class ExpiryCheckTask extends TimerTask {

    final BrirotoSession owner;
    
    ExpiryCheckTask(BrirotoSession owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Check for expired Briroto
        if (owner.hasActiveTicket()) {
            // Expiry 5000 at server time 5200 gives -200 and clears; an exact tie does not.
            if (owner.ticket.getExpiresAt() - owner.platform.getTime() < 0) {
                owner.clearTicket();
            }
            
            Log.e("OpenGl", new Date().toLocaleString());
        	
        	// Sent even right after clearTicket(), which has already sent state 2.
        	owner.notifyListeners(10);
        }
    }
}
