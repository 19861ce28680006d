/*
 * Fetches spoken audio for a list of phrases in a single block request. fetchSounds builds one
 * form-encoded body with an activity for each phrase. parseSounds sends that body through
 * BlockRequest and maps each phrase to a SoundSource made from its SOUND blocks. call returns that
 * map, or an empty map when every attempt fails.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.res.Resources;

import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.block.BlockRequest;
import com.garmin.android.obn.client.garminonline.block.BlockTable;
import com.garmin.android.obn.client.garminonline.block.Block;
import com.garmin.android.obn.client.garminonline.block.BlockType;
import com.garmin.android.obn.client.garminonline.block.DataBlock;
import com.garmin.android.obn.client.sound.SoundSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class SoundFetchTask implements Callable {
    private final Context context;
    private final ArrayList phrases;

    public SoundFetchTask(Context context, ArrayList phrases) {
        this.context = context;
        this.phrases = phrases;
    }

    @Override
    public final Object call() throws UnsupportedEncodingException {
        return fetchSounds();
    }

    private Map fetchSounds()
                    throws UnsupportedEncodingException {
        final Resources resources = context.getResources();
        // Voice and language are read as integers from resources and sent with every phrase.
        final int voice = resources.getInteger(ResBool.voice);
        final int locale = resources.getInteger(ResBool.language);

        final StringBuilder params = new StringBuilder();
        params.append("cldProtocolVersion=").append(resources.getString(StringIds.cld_protocol_version));

        {
            final ArrayList phrases = this.phrases;
            for (int i = 0, phrasesSize = phrases.size(); i < phrasesSize; i++) {
                final String phrase = (String) phrases.get(i);

                params.append("&activity=activityType:sound");
                // URL-encoding keeps characters such as '&' and '|' in a phrase from splitting the
                // parameters; for example, "Turn left" becomes Turn+left.
                params.append("|text:").append(URLEncoder.encode(phrase, "UTF-8"));
                params.append("|soundType:amr");
                params.append("|soundFlags:0");
                params.append("|language:").append(locale);
                params.append("|voice:").append(voice);
            }
        }

        final byte[] requestData = params.toString().getBytes("UTF-8");

        Map result = null;
        // Makes up to three attempts. Only QueryException triggers a retry; any other
        // exception propagates to the caller.
        for (int retryCount = 0; retryCount < 3; ++retryCount) {
            try {
                result = parseSounds(requestData);
                break;
            } catch (QueryException e) {}
        }

        // Three QueryExceptions leave result null, so the caller gets an empty map instead of
        // null.
        return (result != null) ? result : Collections.emptyMap();
    }

    private HashMap parseSounds(final byte[] data) throws QueryException {
        final HashMap sounds = new HashMap();
        final ArrayList phrases = this.phrases;
        final int phraseCount = phrases.size();
        // Expects one BlockTable per phrase, in phrase order, so that table i belongs to
        // phrases.get(i).
        final List allBlockTables = (List) new BlockRequest(context, data, phraseCount).executeDefault();

        for (int i = 0; i < phraseCount; ++i) {
            // interrupted() clears the flag when it stops the loop, and the sounds gathered so far
            // are still returned as a success.
            if (Thread.interrupted()) {
                break;
            }

            final List blocks = ((BlockTable) allBlockTables.get(i)).getBlocks();
            for (int j = 0, blockCount = blocks.size(); j < blockCount; ++j) {
                // isInterrupted() keeps the flag set, so the phrase loop also sees it and stops.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }

                final Block block = (Block) blocks.get(j);
                if (block.getType() == BlockType.SOUND) {
                    final DataBlock dataBlock = (DataBlock) block;
                    // A phrase with several SOUND blocks, or a repeated phrase, keeps only the
                    // last value put in the map; blocks of other types are ignored.
                    sounds.put(phrases.get(i), SoundSource.forBytes(dataBlock.getData()));
                }
            }
        }

        return sounds;
    }
}
