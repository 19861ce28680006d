/*
 * Progress snapshot that updateProgress fills: percent, elapsed and remaining seconds, and bytes
 * per second, all starting at zero.
 */
package com.garmin.android.firmwareupdate;

public final class TransferProgress
{
    public int elapsedSeconds;
    public int remainingSeconds;
    public int bytesPerSecond;
    public long percent;

	public TransferProgress() {
	    elapsedSeconds = 0;
	    remainingSeconds = 0;
	    bytesPerSecond = 0;
	    percent            = 0;
	}
}
