/*
 * Runs the login flow and the periodic batched posting of jobs and location points to the server.
 * state is 1 before login, 2 while logging in, 3 once active and 4 after a reported response.
 * authenticate picks token activation or password login, and putLong stores a new token and
 * activates. activate starts the first batch. startBatch gathers invite syncs, group events,
 * deferred actions and location chunks into pendingEndpoints and sends at most 16 per
 * BatchRequest2. pendingRequest blocks new batches until onSucceeded or onFailed returns the
 * failed jobs. computeInterval and scheduleUpdate then repost pollTask.
 */
package com.briroto.android.core;

import com.briroto.android.common.Scheduler;
import com.briroto.android.api.Group;
import com.briroto.android.api.Badge;
import com.briroto.android.api.Container;
import com.briroto.android.api.Ready;
import com.briroto.android.api.Roster;
import com.briroto.android.api.Slot;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.DeviceInfo;
import java.util.LinkedList;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import java.util.Enumeration;

final class ServerPost implements RequestConfig, ResultSink, BatchListener {
    private LocationBuffer locations;
    private SortableVector pendingEndpoints;
    private Session2 session;

    private Ready eventQueue;
    private Preferences account;
    private GroupService authenticator;

    private Runnable pollTask;
    private Runnable scheduledBatch;

    private HttpJob pendingRequest;
    private String baseUrl;
    private String v2Url;
    private String queryParams;

    private String username;
    private String password;
    private String token;

    private boolean ready;
    /**
     * True when jobs were left over from the last send; startBatch then skips gathering new jobs
     * and sends the leftovers first.
     */
    private boolean batchInProgress;
    private boolean forceFlag;
    /**
     * True while the location buffer held more than 610 points and the rest still has to go out in
     * later chunks.
     */
    private boolean chunkPending;
    private int state;
    /**
     * Delay in milliseconds before pollTask runs again; always at most timeout once
     * computeInterval has run.
     */
    private int interval;
    /**
     * Event flags collected by addPendingFlags and sent together by flushPendingFlags.
     */
    private int pendingFlags;
    private int timeout;
    /**
     * Time of the last successful post; onTick compares it against 5000 ms.
     */
    private long lastPostTime;

    public ServerPost() {
        pendingEndpoints = new SortableVector(16);
        batchInProgress = false;
        chunkPending = false;
        locations = new LocationTrail();
        ready = true;
        state = 1;
        lastPostTime = 0;
        timeout = 30000;
        interval = 30000;
        pendingFlags = 0;
        forceFlag = false;
    }

    @Override
	public final void initialize(Session2 ptr, Properties props) {
        session = ptr;
        eventQueue = session.getReady();
        account =  (Preferences) session.getPreferences();
        // Both base URLs end with a slash, so request classes can append relative paths directly.
        baseUrl = ptr.getHost() + StringUtil.literal("/");
        v2Url = ptr.getHost() + StringUtil.literal("/v2/");
        
        Platform deviceContext = session.getPlatform();
        StringBuilder queryBuilder = new StringBuilder(512);
        queryBuilder.append("app=");
        queryBuilder.append(StringUtil.urlEncode(DeviceInfo.getAppLabel(deviceContext.getContext())));
        queryBuilder.append("&ver=");
        queryBuilder.append(DeviceInfo.getAppVersion(deviceContext.getContext()));
        queryBuilder.append("&api=");
        queryBuilder.append(2);
        queryBuilder.append('.');
        queryBuilder.append(13);
        queryBuilder.append('.');
        queryBuilder.append(70);
        queryBuilder.append("&os=");
        queryBuilder.append(DeviceInfo.getPlatform());
        queryBuilder.append("&osver=");
        queryBuilder.append(DeviceInfo.getOsVersion());
        queryBuilder.append("&device=");
        queryBuilder.append(StringUtil.urlEncode(DeviceInfo.getDeviceModel()));
        queryBuilder.append("&build=");
        queryBuilder.append(PlatformUtil.platform);
        queryBuilder.append("&tz=");
        
        // The sign comes from the seconds, and hours and minutes are made positive and padded to
        // two digits; for example -19800 s gives -330 min, then "-05:30", and 3600 s gives
        // "01:00".
        long tzSeconds = DeviceInfo.getTimezoneOffset();
        long tzMins = tzSeconds / 60L;
        long tzHours = Math.abs(tzMins / 60L);
        long tzMinutes = Math.abs(tzMins % 60L);
        
        if (tzSeconds < 0) {
            queryBuilder.append('-');
        }
        if (tzHours < 10L) {
            queryBuilder.append('0');
        }
        queryBuilder.append(tzHours);
        queryBuilder.append(':');
        if (tzMinutes < 10L) {
            queryBuilder.append('0');
        }
        queryBuilder.append(tzMinutes);
        queryBuilder.append("&locale=");
        queryBuilder.append(DeviceInfo.getLocale());
        queryBuilder.append("&region=");
        queryBuilder.append(DeviceInfo.getLocaleCode());
        queryParams = queryBuilder.toString();
        
        // A single runnable is kept so that clearScheduledUpdate can cancel the same instance that
        // scheduleUpdate posted.
        pollTask =  new PostRunnable((RequestConfig) StringUtil.identity(this));
        lastPostTime = System.currentTimeMillis();
        
        if (null != props) {
            username = props.getString(StringUtil.literal("un"));
            password = props.getString(StringUtil.literal("psw"));
            token =  account.getToken();

            String key = props. getString(StringUtil.literal("key"));
            // Stored credentials are overwritten only when the key passed in props differs from
            // the session's API key.
            if (false == StringUtil.equal(key, session.getApiKey())) {
                account.setCredentials(username, password);
            }
        }
        authenticator = new ResourceLoader();
        // The authenticator reports back through onResult, which forwards to onResponse.
        authenticator.onResponse((ResultSink) StringUtil.identity(this));
        authenticator.setSession(ptr);
    }

    @Override
	public final void release() {
        // clearScheduledUpdate runs before session and pollTask are nulled, because it needs both
        // to find and cancel the posted task.
        authenticator.clear();
        authenticator = null;
        
        clearScheduledUpdate();
        pollTask = null;
        scheduledBatch = null;
        eventQueue = null;
        session = null;
        account = null;
        pendingRequest = null;
        token = null;
    }

    @Override
	public final void onNetworkChanged(boolean isUp) {
        // Acts only when the network comes back, nothing is in flight and the session is active.
        // If the account has lost its token, login restarts from state 1.
        if (isUp && false == hasActiveRequest() && 3 == state) {
            token = account.getToken();
            if (null == token) {
                state = 1;
                authenticate();
            }
        }
    }

    @Override
	public final boolean isReady() {
        return ready;
    }

    @Override
	public final void addLocation(long ts, Measure loc) {
        // The count before and after isInRange, which uses a 48-hour window, gives the number of
        // points dropped, and that number is logged.
        locations.addLocation(loc);
        int chunkBeforeCount = locations.getCount();
        if (locations.isInRange(ts, 172800000L)) {
            int locationCount = chunkBeforeCount - locations.getCount();
            Logger.log(4, StringUtil.literal("[ServerPost.addLocation] Locations were lost: ") + StringUtil.toStr(locationCount));
        }

        if (false == session.isActive()) {
            // Only logs how long ago the last post was; nothing is sent here.
            long delta = ts - lastPostTime;
            Logger.log(3, StringUtil.literal("[ServerPost.addLocation] last posted:") + StringUtil.toStr(delta));
        }
    }

    @Override
	public final String getBaseUrl() {
        return baseUrl;
    }

    @Override
	public final String getV2Url() {
        return v2Url;
    }

    @Override
	public final String getQueryParams() {
        return queryParams;
    }

    @Override
	public final void setTimeout(int ms) {
        timeout = ms;
    }

    @Override
	public final void authenticate() {
        // Does nothing outside state 1. A stored token wins over a user name and password. With
        // neither, state becomes 2, and an unknown API key group is reported at once as response
        // 4.
        if (1 == state) {
            if (null != token) {
                activate();
            }
            else if (null != username && null != password) {
                loginWithPassword();
            }
            else {
                state = 2;
            	if (false == authenticator.isGroupKnown(session.getApiKey())) {
                    onResponse(4, null);
            	}
            }
        }
    }

    /**
     * State 2 is set before addGroup; a false return is reported as response 32, which moves state
     * to 4.
     */
    private void loginWithPassword() {
        state = 2;
        session.getApiKey();
        if (false == authenticator.addGroup(username, password)) {
        	onResponse(32, null);
        }
    }

    private void activate() {
        // State 3 must be set first, because startBatch below returns early in any other state.
        state = 3;
        
        TicketManager roster = (TicketManager) session.getRoster();
        Ticket user = (Ticket) roster.getSelfUser();
        if (user.isComplete() == false) {
            roster.cancelTicket(user);
        }

        InternalReady queue = (InternalReady) session.getReady();
        queue.startSync(true);

        ((InternalModel)session.getModel()).requestLoad();
        
        startBatch();
        session.onEvent(session, 1, 8, null);
    }

    @Override
	public final int getState() {
        return state;
    }

    @Override
	public final String getToken() {
        return token;
    }

    /**
     * Saves the new credentials, updates the roster filter and raises an event before the login
     * starts.
     */
    @Override
	public final void putString(String u, String p) {
        username = u;
        password = p;

        TicketManager roster = (TicketManager) session.getRoster();
        roster.setFilter(username, true);

        session.onEvent(session, 1, 2, null);
        loginWithPassword();
    }

    /**
     * Credentials are saved only when the account has no callback; the token is stored with the
     * server time before activation starts the first batch.
     */
    @Override
	public final void putLong(String newToken, long serverTime) {
        if (account.getCallback() == null) {
            account.setCredentials(username, password);
        }

        account.setToken(newToken, serverTime);
        token = newToken;
        activate();
    }

    @Override
	public final void onResult(boolean restricted, int type, Badge entity) {
        onResponse(type, entity);
    }

    @Override
	public final void onResponse(int p0, Badge p1) {
        // State 4 stops both startBatch and authenticate, which act only in states 3 and 1.
        state = 4;
        
        session.onEvent(session, 1, p0, p1);
        session.checkReady();
    }

    @Override
	public final void addEndpoint(BatchItem item, boolean doSchedule) {
        pendingEndpoints.addElement(item);
        if (doSchedule) {
            if (null == scheduledBatch && 0 != pendingEndpoints.size() && 3 == state) {
                scheduledBatch =  new PostRunnable((RequestConfig) StringUtil.identity(this));

                Scheduler scheduler = session.getScheduler();
                scheduler.post(scheduledBatch);
            }
        }
    }

    @Override
	public final boolean enqueueEndpoint(BatchItem job, int mode) {
    	boolean isTaskScheduled = true;
        // Jobs sent this way run on the timer as their own EndpointRequest and never join a batch;
        // the method always returns true.
        session.getTimer().schedule(  new EndpointRequest((RequestConfig) StringUtil.identity(this), job), mode);
        return isTaskScheduled;
    }

    @Override
	public final boolean removeEndpoint(BatchItem item) {
        boolean found =  pendingEndpoints.removeElement(item);
        // An item is cancelled only if it was still waiting, so items already sent are left alone.
        if (found) {
            item.cancel();
        }
        return found;
    }

    @Override
	public final boolean hasPendingWork() {
        // The location threshold is the interval in seconds; for example, an interval of 30000 ms
        // needs 30 buffered points.
        return pendingEndpoints.size() > 0 || locations.getCount() >= interval/1000 || chunkPending;
    }

    @Override
	public final boolean hasLocations() {
        return locations.getCount() > 0;
    }

    @Override
	public final boolean isChunkPending() {
        return chunkPending;
    }

    private void scheduleUpdate() {
        // Returns quietly after release, when session or pollTask is null.
        if (null == session || null == pollTask) {
            return;
        }
        
        clearScheduledUpdate();
        session.isActive();
        
    	// Reposts the poll only while the session reports ready, and publishes the chosen interval
    	// as an event.
    	if (session.checkReady()) { 
            Scheduler scheduler = session.getScheduler();
            scheduler.postDelayed(pollTask, interval);
            eventQueue.onEvent(session, 5, 16, Long.valueOf(interval));
        }
    }

    private void clearScheduledUpdate() {
        if (null == session || null == pollTask) {
            return;
        }
        
        Scheduler scheduler = session.getScheduler();
        scheduler.cancel(pollTask);
    }

    @Override
	public final void onTick() {
        // If 5 seconds or more have passed since the last post, send now; otherwise wait for a new
        // interval.
        long delta = session.getTime() - lastPostTime;
        if (delta >= 5000L) {
        	if (session.checkReady()) {
                startBatch();
            }
        }
        else {
            computeInterval();
            scheduleUpdate();
        }
    }

    @Override
	public final void startBatch() {
        // Cleared first so addEndpoint can post a new batch even when this call returns early.
        scheduledBatch = null;
        // An early return skips scheduleUpdate, so no poll is set while a request is in flight;
        // onSucceeded reschedules instead.
        if (null == session || (hasActiveRequest() || state != 3)) {
            return;
        }
        try  {
            clearScheduledUpdate();
            
            if (false == batchInProgress) {
            	boolean isActive = session.isActive();
            	// Invites and groups are gathered only while the session is active and no location
            	// chunk is still waiting.
            	if (isActive && !chunkPending) {
                	// Handle invites.
                	Roster roster = session.getRoster();
                	Enumeration userIt = session.getRoster().getAllUsers();
                	while (userIt.hasMoreElements()) {
                		Ticket user = (Ticket)userIt.nextElement();
                		if (!user.isActive()) {
                			continue;
                		}
                		Session rttSession = (Session)user.getPrimaryTicket();
                		// Roster version 1 adds one job per active user, for the primary ticket.
                		// Other versions add one per open, unexpired ticket and mark which of them
                		// is the primary.
                		if (1 == roster.getVersion()) {
                        	if (null != rttSession && !rttSession.isExpired()) {
                    			InviteSyncJob syncJob = new InviteSyncJob(session, user, rttSession, true, forceFlag);
                    			pendingEndpoints.addElement(syncJob);
                        	}
                		} else {
                    		ItemList recipients = user.getTickets();
                    		int rttSessions = recipients.size();
                    		for (int i = 0; i < rttSessions; ++i) {
                    			Session slotSession = (Session)recipients.get(i);
                    			if (!slotSession.isOpen() || slotSession.isExpired()) {
                    				continue;
                    			}
                    			boolean isRttSession = (rttSession == slotSession);
                    			InviteSyncJob syncJob = new InviteSyncJob(session, user, slotSession, isRttSession, forceFlag);
                    			pendingEndpoints.addElement(syncJob);
                    		}
                		}
                	}

                	// Handle groups.
            		Enumeration recipientIt = session.getRegistry().getGroups();
            		while (recipientIt.hasMoreElements()) {
            			Recipient recipient = (Recipient)recipientIt.nextElement();
                        // Only groups in state 4 that have a session get an events request and
                        // deferred actions.
                        if (4 == recipient.getState() && recipient.getSession() != null) {
                        	// Include 'get events' request.
                			GroupEventsRequest eventsJob = new GroupEventsRequest(session, recipient);
                			pendingEndpoints.addElement(eventsJob);

                        	// Include deferred actions for group sessions.
                			ItemList sessions = recipient.getItems();
                    		int rttSessions = sessions.size();
                    		for (int i = 0; i < rttSessions; ++i) {
                    			InternalSlot entry = (InternalSlot)sessions.get(i);
                    			Ticket user = (Ticket)entry.getUser();
                    			Session sess = (Session)entry.getTicket();
                    			// A job is added only when the entry has the self user, a
                    			// session, and at least one of the 0x12 flag bits.
                    			if (!user.isActive() || null == sess || 0 == (sess.getState() & 0x12)) {
                    				continue;
                    			}
                    			DeferredAction action = new DeferredAction(session, recipient, entry, user, sess);
                    			pendingEndpoints.addElement(action);
                    		}
                        }
            		}
            	}
            	
                int chunkBeforeCount = locations.getCount();
                if (0 != chunkBeforeCount) {
                    // Large buffers are sent 610 points at a time; for example, 1000 points send
                    // 610 now and leave 390, and chunkPending forces another batch.
                    if (chunkBeforeCount > 610) {
                        Logger.log(3, "[ServerPost.doPost] First chunk of location points is prepared");
                        chunkPending = true;
                        
                        LinkedList primaryStorageJobs = locations.getPrimaryStorage();
                        LinkedList secondaryStorageJobs =  new LinkedList();
                        for (int i = 0; i < 610; ++i) {
                            Measure firstOne = (Measure) primaryStorageJobs.getFirst();
                            primaryStorageJobs.removeFirst();
                            secondaryStorageJobs.addLast(firstOne);
                        }
                        
                        LocationChunkRequest chunkJob =  new LocationChunkRequest(session, null, secondaryStorageJobs);
                        pendingEndpoints.addElement(chunkJob);
                    }
                    else {
                        // Everything fits in one chunk, so the whole storage is handed over, the
                        // buffer is replaced with an empty one and the model is told the flush
                        // finished.
                        chunkPending = false;
                        
                        LocationChunkRequest chunkJob =  new LocationChunkRequest(session, null, locations.getPrimaryStorage());
                        pendingEndpoints.addElement(chunkJob);
                        locations =  new LocationTrail();
                        
                        ((InternalModel)session.getModel()).flushCompleted();
                    }
                }
                else if (session.updateConnectivity()) {
                    ((InternalModel)session.getModel()).flushCompleted();
                }
            }
            
            if (hasPendingWork()) {
            	eventQueue.onEvent(session, 5, 32, null);
            	
                batchInProgress = false;
                
                // Sends at most 16 jobs per request; for example, 20 pending jobs send 16 now and
                // keep 4, with batchInProgress set so the next call skips gathering.
                int batchLimit = 16;
                int airCounter = pendingEndpoints.size();
                if (batchLimit < airCounter) {
	                Logger.log(3, "[ServerPost.startBatch] First chunk of api endpoints is prepared");
	                batchInProgress = true;
	                SortableVector vector = new SortableVector(batchLimit);
	                for (int i = 0; i < batchLimit; ++i) {
	                    vector.addElement((BatchItem) pendingEndpoints.elementAt(i));
	                }
	                pendingEndpoints.removeRange(0, batchLimit);
	                
	                pendingRequest =  new BatchRequest2(session, (BatchListener) StringUtil.identity(this), vector);
	                session.getRoutes().enqueue(pendingRequest);
                }
                else if (0 != airCounter){
                    // When 16 or fewer jobs wait, the whole vector is handed to the request and a
                    // fresh one takes its place.
                    SortableVector endpoints = pendingEndpoints;
                    pendingEndpoints =  new SortableVector();
                    
                    pendingRequest =  new BatchRequest2(session, (BatchListener) StringUtil.identity(this), endpoints);
                    session.getRoutes().enqueue(pendingRequest);
                }
            }
        }
        catch(java.lang.Exception ex) {
            // Exceptions are logged and not rethrown, so the poll below is still rescheduled.
            Logger.logException(ex, true);
        }
        scheduleUpdate();
    }

    private boolean hasActiveRequest() {
        return (null != pendingRequest);
    }

    /**
     * Failed jobs are placed ahead of jobs queued in the meantime, so they go out first; for
     * example, failed [a, b] and pending [c] become [a, b, c].
     */
    private void restorePending(SortableVector failedJobs) {
    	if (session != null) {
    		// Dispatch any pending event flags.
    		flushPendingFlags();
    	}
    	
        // Clearing the request is what lets startBatch run again.
        pendingRequest = null;

        int n = (null != failedJobs)? failedJobs.size() : 0;
        if (n > 0) { 
        	batchInProgress = true;
            Enumeration enumeration = pendingEndpoints.elements();
            while (enumeration.hasMoreElements()) {
                failedJobs.addElement(enumeration.nextElement());
            }
            pendingEndpoints = failedJobs;
        }
    }

    @Override
	public final void onSucceeded(SortableVector failedJobs) {
        // Sends again at once if work remains, otherwise waits one interval; lastPostTime is
        // updated only on success.
        restorePending(failedJobs);
        
        if (null != session) {
            computeInterval();
            if (hasPendingWork()) {
            	startBatch();
            }
            else {
            	scheduleUpdate();
            }
            
            lastPostTime = session.getTime(); 
        }
    }

    @Override
	public final void onFailed(SortableVector failedJobs) {
    	// Only restores the jobs; no batch or poll is started from here.
    	restorePending(failedJobs);
    }

    @Override
	public final void setToken(String token) {
        // Acts only while active, and only if the token given matches the current one or none is
        // held. It queues flag 64, clears the token and account, and logs in again from state 1.
        if (3 == state && (null == this.token || this.token.equals(token))) {
            addPendingFlags(64);
            
            state = 1;
            this.token = null;
            account.reset();
            
            authenticate();
        }
    }

    @Override
	public final void addPendingFlags(int flags) {
        pendingFlags |= flags;
    }

    @Override
	public final void flushPendingFlags() {
        // All collected flags go out as one event and are then cleared.
        if (0 != pendingFlags) {
            session.onEvent(session, 1, pendingFlags, null);
            pendingFlags = 0;
        }
    }

    /**
     * The result is the smaller of timeout and a preferred period. When the session is inactive,
     * the timeout is used. When active, the account's post rate is kept if anything is sharing;
     * otherwise the period becomes 60000 when a group is in state 4, or 30000. For example, a
     * timeout of 30000 with only an active group gives 30000.
     */
    private void computeInterval() {
        int n = timeout;
        session.checkReady();
        
        if (session.isActive()) {
            int preferenceInterval = (int)account.getPostRatePeriod();
            boolean isSharing = false;
            
            // Check users for an active ticket that is shared or pinged.
            Enumeration enumeration = session.getRoster().getAllUsers();
            while (enumeration.hasMoreElements()) {
                Ticket user = (Ticket) enumeration.nextElement();
                Session tmpSession = (Session) user.getPrimaryTicket();
                if (user.isActive() && null != tmpSession && 0 != (tmpSession.getState() & 0x12)) {
                    isSharing = true;
                    break;
                }
            }
            
            // Otherwise check all groups for members that are sharing.
            if (!isSharing) {
                int groupInterval = -1;
            	enumeration = session.getRegistry().getGroups();
                // The labelled break leaves both loops at the first sharing slot.
                groups:
	            while (enumeration.hasMoreElements()) {
	            	Container container = (Container) enumeration.nextElement();
	                if (4 == container.getState() && ((Recipient)container).getSession() != null) {
	                    groupInterval = 60000;
	                	
	                    ItemList slots = container.getItems();
	                    int len = slots.size();
	                    for (int idx =0; idx < len; ++idx) {
	                    	Slot slot = (Slot)slots.get(idx);
	                    	com.briroto.android.api.Ticket ticket = slot.getTicket();
	                    	if (ticket != null && 0 != (ticket.getState() & 0x12))
	                    	{
	                    		isSharing = true;
	                    		break groups;
	                    	}
	                    }
	                }
	            }

                if (!isSharing) {
                    if (-1 != groupInterval) {
                        preferenceInterval = groupInterval;
                    }
                    else {
                    	preferenceInterval = 30000;
                    }
                }
            }
            
            if (preferenceInterval >= n) {
            	interval = n;
            }
            else {
            	interval = preferenceInterval;
            }
        }
        else {
        	interval = n;
        }
    } 
}
