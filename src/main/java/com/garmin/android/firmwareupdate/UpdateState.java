/*
 * States of the firmware update command, from the first product request through to Done, plus
 * Error, which any state can reach.
 */
package com.garmin.android.firmwareupdate;

enum UpdateState {
  None, SecBb, SecBbConfirm, StartRegionTransfer, WaitRegionStatusMessage, 
  FileTransfer, XmitPkt, EndRegionTransfer, Done, Error
};
