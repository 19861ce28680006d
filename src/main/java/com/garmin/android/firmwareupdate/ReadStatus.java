/*
 * Outcomes of a chunk read; readChunk itself returns only READ_OK or READ_EOF.
 */
package com.garmin.android.firmwareupdate;

enum ReadStatus {
    READ_OK,
    READ_ERR,
    READ_SEG,
    READ_BLNK,
    READ_ALL_ERASE,
    READ_EOF,
    READ_EOF_ERR
};
