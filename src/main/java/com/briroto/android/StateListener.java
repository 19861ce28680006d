package com.briroto.android;

/**
 * Application should implement this interface 
 * in order to receive Briroto events/state changes
 *
 * @see BrirotoSession#addListener(StateListener)
 *
 */
public interface StateListener {
    
    /**
     * Called for all {@code BrirotoSession}
     * events/state changes
     *
     * @param state event/state identifier
     */
    void onStateChanged(int state);
    
}
