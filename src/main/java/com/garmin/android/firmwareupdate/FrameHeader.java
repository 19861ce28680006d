/*
 * Carries the command, length byte and unescaped payload that processFrame decodes from one frame.
 */
package com.garmin.android.firmwareupdate;

final class FrameHeader {
    public short command;
    public short length;
    public byte[] payload;
}
