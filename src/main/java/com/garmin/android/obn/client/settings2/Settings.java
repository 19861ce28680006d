/*
 * Shows the settings menu grid and watches key presses for the character sequence in secretCode.
 * Keys that match any of its characters are swallowed on key down and appended to typedKeys on key
 * up. Once typedKeys equals the whole sequence, OpenDebugSettingsRunnable is posted to the UI
 * thread. Any other printing key clears the progress.
 */
package com.garmin.android.obn.client.settings2;

import android.os.Bundle;
import android.view.KeyEvent;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.menu.MenuDefGridActivity;

public class Settings extends MenuDefGridActivity {
    private static final char[] secretCode = new char[] { 'b', '@', 'n', 'q', '!', 'o' };
    private String typedKeys = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(StringIds.settings_title);
        this.showMenu(ArrayIds.settings_menu);
    }

    /**
     * Consumes key presses that belong to the secret code which opens a hidden menu
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // getMatch returns the character from secretCode that this key can produce with its meta
        // state, or 0 when it can produce none. Only code characters reach the empty cases, and
        // those keys are consumed.
        switch (event.getMatch(secretCode, event.getMetaState())) {
            case 'b':
            case 'B':
            case 'n':
            case 'N':
            case 'q':
            case 'Q':
            case '!':
            case 'o':
            case 'O':
            case '@':
                break;
            default:
                // Non-printing keys such as back pass through without clearing typedKeys.
                if (event.isPrintingKey()) {
                    this.typedKeys = "";
                }
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Collects the secret code entry and opens the hidden menu once it is complete
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (event.getMatch(secretCode, event.getMetaState())) {
            case 'b':
            case 'B':
                this.typedKeys += "b";
                break;
            case 'n':
            case 'N':
                this.typedKeys += "n";
                break;
            case 'q':
            case 'Q':
                this.typedKeys += "q";
                break;
            case '!':
                this.typedKeys += "!";
                break;
            case 'o':
            case 'O':
                this.typedKeys += "o";
                break;
            case '@':
                this.typedKeys += "@";
                break;
            default:
                return super.onKeyUp(keyCode, event);
        }

        // A full match clears typedKeys before opening the hidden menu, so the code can be entered
        // again.
        if ("b@nq!o".equals(this.typedKeys)) {
            this.typedKeys = "";
            runOnUiThread(new OpenDebugSettingsRunnable(this));
        } else if (!"b@nq!o".startsWith(this.typedKeys)) {
            this.typedKeys = "";
        }

        return true;
    }
}
