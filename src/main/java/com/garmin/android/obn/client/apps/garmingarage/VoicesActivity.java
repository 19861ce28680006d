/*
 * Hosts the voice list and download screens and keeps the user's voice choice in memory until back
 * is pressed on the list. The initial and selected path and personality are read from settings at
 * creation, and fragments read and change the selection through the public getters and setters.
 * Leaving from the list stops playback and writes only the values that differ from the initial
 * ones to the default shared preferences. On the download screen, back is offered to that fragment
 * first.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.garmin.android.obn.client.app.GarminFragmentActivity;
import com.garmin.android.obn.client.settings2.SettingsPrefs;

public class VoicesActivity extends GarminFragmentActivity {
    private static final String VOICE_PERSONALITY_KEY = "voice_personality";
    private static final String VOICE_PATH_KEY = "voice_path";
    
    private int initialPersonality;
    private String initialPath;
    private int selectedPersonality;
    private String selectedPath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);        
        super.onCreate(savedInstanceState);
       
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new VoiceListFragment();
            // The activity's intent extras are passed on as the list fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
        
        // These are read fresh on every onCreate, including after recreation, so an unsaved
        // selection is replaced by the stored settings.
        initialPath = SettingsPrefs.getVoicePath(this);
        initialPersonality = SettingsPrefs.getVoicePersonality(this);
        selectedPath = SettingsPrefs.getVoicePath(this);
        selectedPersonality = SettingsPrefs.getVoicePersonality(this);
    }
    
    @Override
    public void onBackPressed() {
        boolean processed = false;
        FragmentManager fm = getSupportFragmentManager();
        Fragment contentFragment = fm.findFragmentById(android.R.id.content);
        if (contentFragment instanceof GarageDownloadFragment) {
            if (((GarageDownloadFragment)contentFragment).confirmCancelDownload()) {
                processed = true;
            }
        } else if (contentFragment instanceof VoiceListFragment) {
            VoiceListFragment voiceList = (VoiceListFragment)contentFragment;
            voiceList.stopPlayback();
            
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            if (initialPersonality != selectedPersonality) { 
                // The personality is stored as a string: 2 is written as "2".
                editor.putString(VOICE_PERSONALITY_KEY, String.valueOf(selectedPersonality));
            }
            
            // initialPath.equals is called directly, so a null path from getVoicePath would throw
            // here.
            if (!initialPath.equals(selectedPath)) {
                editor.putString(VOICE_PATH_KEY, selectedPath);
            }
            
            // The edit is committed even when neither value changed.
            editor.commit();
        }

        // After saving on the list screen, back always continues to the default handling.
        if (processed == false) {
            super.onBackPressed();
        }
    }
    
    public final String getSelectedPath() {
        return selectedPath;
    }
    
    public final int getSelectedPersonality() {
        return selectedPersonality;
    }
    
    public final void setSelectedPath(String path) {
        selectedPath = path;
    }
    
    public final void setSelectedPersonality(int personality) {
        selectedPersonality = personality;
    }
}
