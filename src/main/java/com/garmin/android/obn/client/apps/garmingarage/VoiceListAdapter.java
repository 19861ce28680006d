/*
 * Backs a single-choice voice list. Position 0 is a fixed TTS entry, and positions 1 and up map to
 * voices[position - 1]. selectedIndex holds a list position, not a voices index, and the row at
 * that position is drawn checked. Position 1 shows a fixed label, while later rows show a name cut
 * from the file path.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;

import java.util.List;

final class VoiceListAdapter extends BaseAdapter {
    private Context context;
    private List voices;
    /**
     * Starts at 0, so the TTS entry is checked until another selection is made.
     */
    private int selectedIndex;

    public VoiceListAdapter(Context context) {
        this.context = context;
    }

    public final void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    public final void selectVoice(String voiceFilePath) {
        // Paths are compared with equals, and the first match wins among duplicates. A match at
        // index i selects list position i + 1. A path not found leaves the selection unchanged.
        for (int index = 0; voices != null && index < voices.size(); index++) {
            if (((String) voices.get(index)).equals(voiceFilePath)) {
                setSelectedIndex(index + 1);
                break;
            }
        }
    }

    public final void setVoices(List fileNames) {
        this.voices = fileNames;
        notifyDataSetChanged();
    }

    public final void removeVoice(int position) {
        // Positions 0 and 1 cannot be removed. A selection below the removed row shifts up by one
        // so it stays on the same voice; for example, removing position 2 with selectedIndex 4
        // leaves 3.
        if (position > 1) {
            voices.remove(position - 1);
            if (position < selectedIndex) {
                selectedIndex--;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        // One extra row for the TTS entry; with no voices set, only that row exists.
        return voices == null ? 1 : voices.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return getVoicePath(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    // List positions are shifted by one because of the leading entry at position 0
    public final String getVoicePath(int position) {
        // Position 0 also returns the first voice path, the same as position 1.
        return position == 0 ? (String) voices.get(0) : (String) voices.get(position - 1);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(LayoutIds.voiceListItem, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);

        if (position == 0) {
            textView.setText(StringIds.ttsVoiceLabel);
        } else if (position == 1) {
            textView.setText(StringIds.firstVoiceFileLabel);
        } else {
            // The label is the text after "Voices/", or after "vpm/" when "Voices/" is absent,
            // with ".vpm" removed; for example, "/a/Voices/voice1.vpm" shows "voice1".
            String[] parts = getVoicePath(position).split("Voices/");
            
            if (parts.length <= 1) {
                parts = getVoicePath(position).split("vpm/");
            }
            textView.setText(parts[1].replace(".vpm", ""));
        }
        textView.setChecked(selectedIndex == position);

        TextView secondLine = (TextView) convertView.findViewById(android.R.id.text2);

        // The summary line is hidden with GONE on other rows because a recycled view may still
        // show it from position 0.
        if (position == 0) {
            secondLine.setText(StringIds.ttsVoiceSummary);
            secondLine.setVisibility(View.VISIBLE);
        } else {
            secondLine.setVisibility(View.GONE);
        }
        return convertView;
    }
}
