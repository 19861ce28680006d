/*
 * Reloads the interest suggestions off the main thread, clears the owner's refreshing flag so
 * fetching resumes, then posts the change message to the owner's handler.
 */
package com.garmin.android.obn.client.apps.suggestions;

final class SuggestionsRefresher implements Runnable {
	final SuggestionsDataSource owner;
	
	SuggestionsRefresher(SuggestionsDataSource aowner) {
		owner = aowner;
	}
	public final void run() {
		InterestStore.getInstance().getSuggestions(true);
    	owner.refreshing.set(false);
    	owner.handler.sendEmptyMessage(6154324);
	}
}
