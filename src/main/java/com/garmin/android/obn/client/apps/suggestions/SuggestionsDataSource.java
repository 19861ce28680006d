/*
 * Supplies suggestion places to a PlaceSourceListener by keeping one PlaceTree per suggestion key.
 * fetchSuggestions copies cached places in the requested bounds into the caller's list, and starts
 * SuggestionFetchTask jobs on one background thread for groups that lack enough places. When a
 * task finishes, onComplete posts a message to the main looper, and handleMessage calls the
 * listener's onSourceChanged there. When InterestStore reports a change, a SuggestionsRefresher
 * reloads the suggestions on its own thread while the refreshing flag is set.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.mpm.cache.PlaceSource;
import com.garmin.android.obn.client.mpm.cache.PlaceSourceListener;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.PlaceTree;
import com.garmin.android.obn.client.util.TaskListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class SuggestionsDataSource implements android.os.Handler.Callback, PlaceSource, TaskListener {
	private HashMap collectorsByGroup = new HashMap();
	/**
	 * Keys with a fetch in flight, so a group is not requested twice at once; locked because both
	 * fetchSuggestions and onComplete change it.
	 */
	private HashSet pendingGroups = new HashSet();
    /**
     * A single thread, so fetch tasks run one after another.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set while a refresher thread runs; SuggestionsRefresher clears it when done.
     */
    final AtomicBoolean refreshing = new AtomicBoolean();
    /**
     * Caps both the groups that add places and the tasks started in one call.
     */
    private int maxTasks = 3;
    private final Context context;
    private final AtomicReference listener = new AtomicReference();
    final Handler handler;

    public SuggestionsDataSource(Context context) {
        this.context = context;
        // Bound to the main looper, so handleMessage and the listener call run on the main thread.
        this.handler = new Handler(context.getMainLooper(), this);
    }

    public final void fetchSuggestions(List list, int minX, int minY, int maxX, int maxY) {
        // The refresh path runs only when the store has changed and this call flips the flag from
        // false to true, and then nothing is added to the list. Otherwise, including while a
        // refresh is already running, cached places are collected as usual.
        if (!InterestStore.getInstance().hasChanged() || !refreshing.compareAndSet(false, true)) {
            List suggestions = InterestStore.getInstance().getSuggestions(false);
            Bounds bounds = new Bounds(minX, minY, maxX, maxY);
            Iterator iter = suggestions.iterator();
            String key;
            int numTasks = 0;
            int numFilled = 0;
    		PlaceTree collector;
        	int previousSize;
        	boolean enoughPlaces;
        	ListenableTask task;
    		Suggestion entry;
            while (iter.hasNext()) {
                entry = (Suggestion) iter.next();
                key = entry.getKey();
                boolean addPending = false;
                synchronized (collectorsByGroup) {
                    collector = (PlaceTree) collectorsByGroup.get(key);
                    if (collector == null) {
                        collector = new PlaceTree();
                        collectorsByGroup.put(key, collector);
                    }
                }
				previousSize = list.size();
				// collectPlaces reports whether the tree already held enough places for these
				// bounds; if not, a fetch is started.
				enoughPlaces = collector.collectPlaces(list, bounds);
				if (list.size() > previousSize) {
					numFilled++;
				}
				synchronized (pendingGroups) {
					if (!enoughPlaces && !pendingGroups.contains(key)) {
						pendingGroups.add(key);
						addPending = true;
					}
				}
				if (addPending) {

					task = new SuggestionFetchTask(context, entry, collector, bounds);
					task.addListener(this);
					task.start(executor);
					numTasks++;
				}
				// Stops after 3 groups have added places or 3 tasks were started, whichever comes
				// first.
				if (numFilled < maxTasks && numTasks < maxTasks) {
					continue;
				}
				break;
            }
        } else {
        	new Thread(new SuggestionsRefresher(this)).start();
        }
    }

	public final void setListener(PlaceSourceListener listener) {
		this.listener.set(listener);
	}

	public final boolean handleMessage(Message msg) {
		boolean retval = false;
		if (msg.what == 6154324) {
			PlaceSourceListener l = (PlaceSourceListener) listener.get();
            if (l != null) {
                l.onSourceChanged(this);
            }
			retval = true;
		}
		return retval;
	}

	@Override
	public final void onComplete(ListenableTask task) {
		task.removeListener(this);
        String key = ((SuggestionFetchTask) task).query.getKey();
        synchronized (pendingGroups) {

           // Cleared before the result is read, so a failed or empty fetch can be requested again
           // by the next fetchSuggestions call.
           pendingGroups.remove(key);
        }
        
		try {
            PlaceList placelist = (PlaceList)task.get();
            // Only a usable response triggers a change message; a null result from
            // SuggestionFetchTask sends nothing.
            if (placelist != null && placelist.isUsable()) {
            	handler.sendEmptyMessage(6154324);
            }
        } catch (ExecutionException ee) {
			android.util.Log.e("SuggestionsDataSource", "error fetching suggestions", ee.getCause());
        } catch (InterruptedException ie) {
        	android.util.Log.e("SuggestionsDataSource", "interrupted while fetching suggestions", ie);
        }
	}
}
