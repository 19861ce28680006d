/*
 * Turns a navigation instruction into spoken audio in a temporary file. writeTo asks buildRecord
 * for bytes, which looks up the title's phrase list in the VCT, picks one entry using the subtitle
 * or detail index and the title's play count, splits that entry into word indexes and gets wave
 * data from the VCT. False is returned when nothing can be built.
 */
package com.garmin.android.obn.client.sound;

import com.garmin.android.obn.client.nav.NavText;
import com.garmin.android.obn.client.nav.VCT;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * <code>DataFileWriter</code> is a sound source class which generates and writes VCT generated
 * data to a temporary file.
 */
public final class DataFileWriter extends TempFileSoundSource {
    private final VCT vct;

    private final NavText routeRequest;

    /**
     * Constructor.
     * @param vct the voice data source
     * @param routeRequest the text to be spoken
     */
    public DataFileWriter(VCT vct, NavText routeRequest) {
        setTemporary(true);
        this.vct = vct;
        this.routeRequest = routeRequest;
    }

    /*
     * @see com.garmin.android.obn.client.sound.TempFileSoundSource#writeTo(java.io.FileOutputStream)
     */
    @Override
    final boolean writeTo(FileOutputStream out) throws IOException {
        if(vct.isLoaded()) {
            final OutputStream bos = new BufferedOutputStream(out);
            try {
                // A null record returns false; the finally block still closes the buffer, which
                // also closes out.
                byte[] data = buildRecord();
                if(data != null) {
                    final InputStream bis = new ByteArrayInputStream(data);
                    IoUtils.copy(bis, bos);
                    bos.flush();
                    return true;
                }
            }
            finally {
                IoUtils.closeQuietly(bos);
            }
        }
        return false;
    }

    /**
     * Generate a VCT data array from the route request text.
     * @return data
     */
    private byte[] buildRecord() {

        List phrase = vct.getPhrase(routeRequest.title);
        byte[] data = null;
        int ordinal = -1;
        String phraseText = null;

        final String title = routeRequest.title;

        // A subtitle takes precedence and is matched as a distance; otherwise detail is matched as
        // an ordinal. ordinal stays -1 when neither is set.
        if(routeRequest.subtitle != null) {
            ordinal = vct.indexOfDistance(routeRequest.subtitle);
        } else if(routeRequest.detail != null) {
            ordinal = vct.indexOfOrdinal(routeRequest.detail);
        }

        if(phrase != null && phrase.size() > 0) {
            if(phrase.size() == 1) {
                phraseText = (String)phrase.get(0);
            } else {
                String patternString = (String)phrase.get(0);
                // Pattern entries have the form -mask followed by space-separated word indexes,
                // e.g. -3 12 40 7.
                if(patternString.startsWith("-")) {
                    int shift = 0;
                    // the mask id follows the leading '-'
                    int mask = Integer.parseInt(patternString.substring(patternString.indexOf("-")+1, patternString.indexOf(" ")));
                    if(ordinal >= 0) {
                        // Each ordinal selects a block of variants: with a word count of 3 and
                        // ordinal 2, shift starts at 6.
                        shift = VCT.getWordCount(mask) * ordinal;
                    }

                    int numberOfPlay = vct.getPlayCount(title);
                    // Within the block the play count rotates variants. For example, mask 3 with
                    // count 7 adds 7 % 3 = 1. Mask 5 adds nothing on even counts, and for count 9
                    // adds 9 % 3 + 1 = 1. A mask outside 0 to 7 adds nothing.
                    switch (mask) {   // pick the variant from the play count
                        case 0x0: shift += numberOfPlay % 2; break;
                        case 0x1: if (numberOfPlay % 10 == 0) shift++; break;
                        case 0x2: if (numberOfPlay % 100 == 0) shift++; break;
                        case 0x3: shift += numberOfPlay % 3; break;
                        case 0x4: shift += numberOfPlay % 4; break;
                        case 0x5:
                            if (numberOfPlay % 2 == 0) break;
                            int temp = numberOfPlay % 5;
                            shift += (temp == 3 || temp == 4) ? numberOfPlay % 3 + 1: 1; break;
                        case 0x6: if (numberOfPlay % 5 == 4) shift += numberOfPlay % 4 + 1; break;
                        case 0x7: shift += numberOfPlay % 10; break;
                    }
                    // Incremented after the choice, so the next call for this title may pick
                    // another variant.
                    vct.incrementPlayCount(title);
                    patternString = (String)phrase.get(shift);
                    // Drops the -mask prefix, keeping only the word indexes.
                    phraseText = (patternString.substring(patternString.indexOf(" ") + 1));
                } else {
                    if(ordinal != -1) {
                        phraseText = (String)phrase.get(ordinal);
                    } else {
                        // Several plain entries need an ordinal to choose one; without it no audio
                        // is made.
                        return null;
                    }
                }
            }
            String phraseTemp[] = phraseText.split(" ");
            int wordIndexes[] = new int[phraseTemp.length];
            int index = 0;
            for(String index2 : phraseTemp) {
                // E.g. 12 40 7 becomes {12, 40, 7}; a non-numeric token throws
                // NumberFormatException.
                wordIndexes[index++] = Integer.parseInt(index2);
            }
            data = vct.getWavObject(wordIndexes);
        }

        return data;
    }
}
