/*
 * Central session object that creates, wires and tears down the SDK's modules. The constructor
 * stores settings and builds the core modules. start() builds motdUrl, creates the timer and a
 * two-thread worker queue, and attaches every module to this session; stop() reverses this and
 * clears the listeners. Secondary modules are created lazily by their getters and attached at once
 * only if started; start() attaches those that already exist. adjustActiveRefs counts callers
 * wanting activity and drives setActive, which pushes the active flag to every module and may
 * flush pending work. Every event leaves through onEvent to the ListenerSink.
 */
package com.briroto.android.core;

import com.briroto.android.common.Properties;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Measure;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Sink;
import com.briroto.android.api.Engine;
import com.briroto.android.api.Registry;
import com.briroto.android.api.Stream;
import com.briroto.android.api.Messenger;
import com.briroto.android.api.Model;
import com.briroto.android.api.PollFilter;
import com.briroto.android.api.Channel;
import com.briroto.android.api.Rank;
import com.briroto.android.api.Ready;
import com.briroto.android.api.Status;
import com.briroto.android.api.Storage;
import com.briroto.android.api.Token;
import com.briroto.android.api.Ticket;
import com.briroto.android.api.Profile;
import com.briroto.android.core.UserManager;
import com.briroto.android.hal.DeviceInfo;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.Platform;
import com.briroto.android.hal.ResponseHandler;
import com.briroto.android.hal.SessionHelper;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;
import com.briroto.android.common.Measure;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Properties;
import com.briroto.android.common.Scheduler;

/*package*/ final class BrirotoImpl implements Session2
{
    /**
     * Stores settings and builds the core modules only; no module is attached and no thread starts
     * before start(). viewerId is set to null here and nothing else in this class assigns it, so
     * preferences, favorites, contacts and invites all receive a null viewer id.
     */
    public BrirotoImpl(Platform platform, String server, String apiKey) {
        Logger.log(1, "[Briroto.Briroto]");

        this.apiKey = apiKey;
        viewerId = null;
        active = false;
        activeRefs = 0;
        this.platform = platform;
        // Mode 1 is one of the three values setMode accepts.
        mode = 1;
        logLevel = 1;
        paused = false;
        startTime = -1L;
        secure = false;
        beta = false;
        verbose = false;
        traced = false;
        allowed = true;
        quiet = false;
        wasActive = false;
        started = false;
        initialized = false;
        lastOnline = false;
		// These are static fields, so the last BrirotoImpl constructed decides the server, key and
		// platform string that all code reading Config and PlatformUtil sees.
		PlatformUtil.platform = StringUtil.getString("api");
		Config.server = server;
		Config.apiKey = this.apiKey;
		
		Logger.init(this.platform);
		CrashReporter.init();
		scheduler = ObjectFactory.newScheduler();
		systemClock = new SystemClock();
		// Holds the registered listeners; addListener, removeListener, onEvent and putAttribute
		// all go through it, and stop() clears it after sending its stop event.
		listeners = new ListenerSink(StringUtil.getString("Briroto"));
        sessionHelper = ObjectFactory.newSessionHelper();
		preferencesStore = new PreferencesStore();
        serverPost = new ServerPost();
        messageCenter = new MessageCenterModule();
        pollHandler = new DefaultPollHandler();
        diagnostics = new DiagnosticsReporter();
        storage = new HandoffManager();
        // When normalizeHost returns null the stored preferences are not loaded here; host is also
        // the base that setupMotdUrl builds motdUrl from.
        host = UrlParser.normalizeHost(server);
		if (host != null)
        {
            preferencesStore.initFrom(this.platform, viewerId, host, this.apiKey);
        }
    }

    /**
     * Session time comes from the SystemClock, which setActive resets on every change of the
     * active state.
     */
    @Override
    public long getTime() {
        return systemClock.getTime();
    }

    @Override
    public Scheduler getScheduler()
    {
        return scheduler;
    }

    /**
     * Gate for start(): returns true only when a host is set and an API key is present, after
     * building motdUrl as "motd." + host + "/", so host "h1" gives "motd.h1/". A host without a
     * key is reported to listeners as code 1 on filter 1 and returns false; no host returns false
     * without any event.
     */
    private boolean setupMotdUrl(Session2 session) {
        boolean ret = false;
        if (!StringUtil.isEmpty(host)) {
            if (StringUtil.isEmpty(apiKey)) {
                onEvent(session, 1, 1, null);
            } else {
                // Generate MOTD URL
                StringBuilder sb = new StringBuilder(128);
                sb.append("motd.");
                sb.append(host);
                sb.append('/');
                motdUrl = sb.toString();

                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void start()
    {
        // initialized is set once and never cleared, not even by stop(), so this body succeeds at
        // most once per instance and a start() after stop() leaves the session stopped.
        if (!initialized)
        {
            Session2 session = (Session2)StringUtil.cast(this);
            // If this fails nothing is attached and initialized stays false, so start() may be
            // called again later.
            if (setupMotdUrl(session))
            {
                // Set flags.
                started = true;
                initialized = true;
                activeRefs = 0;

                // Start logger
                Logger.addSink(session);

				// Start local storage.
                final Properties props = preferencesStore.getProperties();

                // Start timer queue.
                timer = new DelayedTaskQueue(scheduler);

                // Create worker queue.
                routes = new WorkerQueue(scheduler);
                // Two threads serve the queue that getRoutes() exposes while started; stop() shuts
                // it down and drops it.
                routes.startThreads(2);

                sessionHelper.start(session);

                // Start access to persistent store.
                preferencesStore.attachSession(session);

                // Start message queue.
                serverPost.initialize(session, props);

                // Start message center.
                messageCenter.start(session);

                // Start periodic updates.
                pollHandler.attachSession(session);

                // Start diagnostics reporter
                diagnostics.register(session);

                // Start storage
                storage.attach(session);

                // Start submodules
				if (null != places) places.setSession(session);
				// Only submodules already made through their getters exist here; those getters
				// skip attaching while stopped, so they are attached now, and submodules created
				// later attach themselves in their getters.
				if (null != favorites) favorites.attach(session);
				if (null != sessionController) sessionController.attach(session);
				if (null != invites) invites.setSession(session);
				if (null != ticketProtocol) ticketProtocol.attach(session);

                // Create the linked accounts manager up front if running secure.
                if (preferencesStore.isSecure())
                {
                    // In secure mode the linked-accounts module is created eagerly, and getStream
                    // attaches it at once because started is already true.
                    getStream();
                }

                // Attach crash reporter
                CrashReporter.attach(diagnostics);

				// Start communication.
                serverPost.authenticate();

				// Inform listeners that we're ready.
                int event = preferencesStore.isDebug() ? 16777472 : 256;
                onEvent(session, 1, event, null);
            }
        }
    }

    /**
     * Cancels any pending deactivation, reports code 512 on filter 1 while listeners are still
     * registered, shuts the worker queue, then stops the core modules and every lazily created
     * module that exists. started is cleared first, so getters gated on started return null during
     * teardown. The active flag is left as it was.
     */
    @Override
    public void stop()
    {
        // Only process if currently started.
        if (started)
        {
            // Update diagnostics.
            diagnostics.update(StringUtil.getString("platform"), StringUtil.getString("state"), StringUtil.getString("stopped"));

            // Set flags.
            started = false;
            activeRefs = 0;

            // Remove pending deactivation.
            if (null != deactivateTask)
            {
                // Cancelling here keeps a queued DeactivateTask from calling setActive after
                // teardown; the task also checks started itself.
                scheduler.cancel(deactivateTask);
                deactivateTask = null;
            }

            Session2 session = (Session2)StringUtil.cast(this);

            // Dispatch message saying we've stopped.
            onEvent(session, 1, 512, null);

            // Terminate worker queue.
            routes.shutdown(PlatformUtil.isNotAndroid());
            routes = null;

            // Detach crash reporter
            CrashReporter.detach(diagnostics);

            // Clean up the rest of the modules.
            timer.stop();
            sessionHelper.stop();
            preferencesStore.clear();
            serverPost.release();
            messageCenter.stop();
            pollHandler.stop();
            diagnostics.flush();
            storage.stop();

            // Lazy modules are null unless some getter made them, hence each check; they are not
            // set back to null, so a later getter returns the same instance.
            if (null != account) account.detach();
            if (null != notificationCenter) notificationCenter.stop();
            if (null != userService) userService.startService();
            if (null != ticketProtocol) ticketProtocol.stop();
            if (null != sessionController) sessionController.stop();
            if (null != messenger) messenger.release();
            if (null != linkedAccounts) linkedAccounts.stop();
            if (null != targetHandler) targetHandler.stop();
            if (null != proximityTracker) proximityTracker.stop();
            if (null != favorites) favorites.stop();
            if (null != places) places.stop();
			if (null != contacts) contacts.close();
			if (null != invites) invites.stop();
            if (null != requestManager) requestManager.stop();
            if (null != protocol) protocol.stop();
            if (null != userManager) userManager.refresh();
            if (null != networkManager) networkManager.shutdown();
            if (null != registry) registry.clear();

			// Goodbye cruel world!
            listeners.clearListeners();
            Logger.removeSink(session);
        }
    }

	@Override
	public boolean isStarted()
	{
		return started;
	}
	
    /**
     * Counts callers that want the session active and returns the new count, or -1 when stopped. A
     * rise above 0 cancels any pending deactivation and activates at once; a fall to 0 schedules a
     * DeactivateTask 2000 ms later, so a release and re-acquire within two seconds (1 to 0 to 1)
     * never toggles the active state. Extra decrements clamp at 0 instead of going negative.
     */
    @Override
    public int adjustActiveRefs(boolean increment)
    {
        if (started) {
            activeRefs += increment ? +1 : -1;
            if (activeRefs <= 0) {
                // No active references, go inactive after delay.
                activeRefs = 0;
                // At most one deactivation is queued at a time, and none when already inactive.
                if (active && deactivateTask == null)  {
                    deactivateTask = new DeactivateTask(((BrirotoImpl)StringUtil.cast(this)));
                    scheduler.postDelayed(deactivateTask, 2000L);
                }
            }
            else {
                // At least one active reference, make sure we're activated.
                if (deactivateTask != null) {
                    scheduler.cancel(deactivateTask);
                    deactivateTask = null;
                }
                if (!active) {
                    setActive(true);
                }
            }
            Logger.log(1, "[Briroto.setActive] Active references: " + StringUtil.toStr(activeRefs));
            return activeRefs;
        }
        else {
            return -1;
        }
    }

    /*package*/ void setActive(boolean value) {
        // A call with the current value does nothing. In the code shown it is reached only from
        // adjustActiveRefs and DeactivateTask, both of which check started first; getAccount,
        // getNotificationCenter and getRank below return null unless started.
        if (active != value) {
            boolean postRequestConfig;

            // Save state.
			if (!value)
			{
				// Records whether users or a group are active so the next activation can force a
				// flush; this must run before active is cleared, because shouldStayActive is false
				// whenever active is false.
				wasActive = shouldStayActive();
				preferencesStore.save();
				postRequestConfig = false;
			}
			else
			{
				// On activation a sync starts, and the flush request saved at deactivation is
				// honoured, only when the poll filter is enabled; wasActive is cleared either way.
				if (getFilter().isEnabled()) {
					postRequestConfig = wasActive;
					((InternalReady)getReady()).startSync(true);
				} else {
					postRequestConfig = false;
				}
				wasActive = false;
			}
            // active changes before any module is told, so a module that reads isActive during its
            // own setActive sees the new value.
            active = value;

            // Startup modules.
			timer.setRunning(value);
			sessionHelper.setActive(active);
			serverPost.onNetworkChanged(active);
			storage.setActive(active);
            getAccount().onConnected(active);
            ((InternalNotificationCenter)getNotificationCenter()).setActive(active);
            getSessionController().setActive(active);
            ((Starter)getRank()).setActive(active);

            // Create favorites manager if not created yet
            if (favorites == null)  {
                // Favorites are created on the first activation rather than in start(), and
                // attached only if already started.
                favorites = new FavoritesManager();
                favorites.init(platform, viewerId);
				if (started) {
					favorites.attach((Engine)StringUtil.cast(this));
				}
			}
            favorites.setActive(active);

            ((InternalChannel)getChannel()).start();
            getRoster().setActive(active);
            ((InternalModel)getModel()).saveTickets(active);

            // Request a flush if ready or if our previous state asked for it.
            final boolean handle = checkReady() || postRequestConfig;
            // The flush runs when checkReady() reports work, and that call also refreshes
            // connectivity, channel running state and the poll filter; otherwise it runs only when
            // the last deactivation recorded active users or groups.
            if (handle)
            {
                serverPost.flushPendingFlags();
            }

            // Inform listeners of change.
            onEvent((Engine)StringUtil.cast(this), 65538, 2048, null);

            // Reset clock
            systemClock.resetClock();

            // Update diagnostics.
            String activeState = active ? "active" : "inactive";
			diagnostics.update(StringUtil.getString("platform"), StringUtil.getString("state"), StringUtil.getString(activeState));

            // Add message to log.
            StringBuilder msg = new StringBuilder().append(StringUtil.getString("[Briroto.setActive] active:"));
            // Produces, e.g., "[Briroto.setActive] active:true post:false".
            if (active)
            {
                msg.append("true post:");
            }
            else
            {
                msg.append("false post:");
            }
            if (handle)
            {
                msg.append("true");
            }
            else
            {
                msg.append("false");
            }
            Logger.log(3, msg.toString());
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public Status getStatus()
    {
        return preferencesStore;
    }

    /**
     * Null until start() succeeds; checkReady and setActive dereference the result, so they must
     * only run after that.
     */
    @Override
    public PollFilter getFilter()
    {
        return initialized ? pollHandler : null;
    }

    /**
     * The getters of this pattern return null before start() succeeds, otherwise create their
     * module once and attach it only if started, leaving start() to attach modules created
     * earlier. Because initialized survives stop(), after stop() they still create modules but
     * leave them unattached.
     */
    @Override
    public Channel getChannel()
    {
        InternalChannel handler;
        if (!initialized) {
            handler = null;
        } else {
            if (protocol == null) {
                protocol = new ProtocolHandlerImpl();
                if (started) {
                    protocol.setSession((Session2)StringUtil.cast(this));
                }
            }
            handler = protocol;
        }
        return handler;
    }

    @Override
    public UserManager getRoster()
    {
        UserManager manager;
        if (!initialized) {
            manager = null;
        } else {
            if (userManager == null) {
                userManager = new UserManager();
                if (started) {
                    userManager.updateAccount((Session2)StringUtil.cast(this), preferencesStore.getProperties());
                }
            }
            manager = userManager;
        }
        return manager;
    }

    @Override
    public Model getModel()
    {
        InternalModel manager;
        if (!initialized) {
            manager = null;
        } else {
            if (networkManager == null) {
                networkManager = new TicketHistoryManager();
                if (started) {
                    networkManager.init((Session2)StringUtil.cast(this));
                }
            }
            manager = networkManager;
        }
        return manager;
    }

    @Override
    public Registry getRegistry()
    {
        Connection groups;
        if (!initialized) {
            groups = null;
        } else {
            if (registry == null) {
                registry = new GroupManager();
                if (started) {
                    registry.attachSession((Session2)StringUtil.cast(this));
                }
            }
            groups = registry;
        }
        return groups;
    }

    @Override
    public Ready getReady()
    {
        InternalReady manager;
        if (!initialized) {
            manager = null;
        } else {
            if (requestManager == null) {
                requestManager = new NetworkStateManager();
                if (started) {
                    requestManager.attach((Session2)StringUtil.cast(this));
                }
            }
            manager = requestManager;
        }
        return manager;
    }

    @Override
    public Messenger getMessenger()
    {
        TokenListener result;
        if (!initialized) {
            result = null;
        } else {
            if (messenger == null) {
                messenger = new SocialTokenStore();
                if (started) {
                    messenger.attach((Session2)StringUtil.cast(this));
                }
            }
            result = messenger;
        }
        return result;
    }

    @Override
    public Stream getStream()
    {
        InternalStream result;
        if (!initialized) {
            result = null;
        } else {
            if (linkedAccounts == null) {
                linkedAccounts = new LinkedAccountsManager();
                if (started) {
                    linkedAccounts.attach((Session2)StringUtil.cast(this));
                }
            }
            result = linkedAccounts;
        }
        return result;
    }

    @Override
    public Token getToken()
    {
        ShareTargetProvider result;
        if (!initialized) {
            result = null;
        } else {
            if (targetHandler == null) {
                targetHandler = new ShareTargetHandler();
                if (started) {
                    targetHandler.start((Session2)StringUtil.cast(this));
                }
            }
            result = targetHandler;
        }
        return result;
    }

    /**
     * Unlike the initialized-gated getters, this returns null whenever stopped and attaches on
     * creation unconditionally, since creation happens only while started; getNotificationCenter,
     * getUserService and getAccount work the same way.
     */
    @Override
    public Rank getRank()
    {
        Starter result;
        if (!started) {
            result = null;
        } else {
            if (proximityTracker == null) {
                proximityTracker = new TicketProximityTracker();
                proximityTracker.attach((Session2)StringUtil.cast(this));
            }
            result = proximityTracker;
        }
        return result;
    }

    @Override
    public Storage getStorage()
    {
        return storage;
    }

    /**
     * Created on first use from the platform context whatever the session state; getResponseCount
     * and therefore setMode depend on it.
     */
    @Override
    public ResponseHandler getResponseHandler()
    {
        if (null == responseHandler)
        {
            responseHandler = ObjectFactory.newSmsSender(platform.getContext());
        }
        return responseHandler;
    }

    /**
     * Returns the group object immediately, before any decoding; the work is queued as an
     * InviteJob on serverPost that is handed this same object. Returns null when stopped or when
     * normalization yields null.
     */
    @Override
    public Sink decodeInvite(String code, Profile info)
    {
        Sink group = null;

        // Normalization runs even when stopped; a null result stops all further work.
        code = CodeUtil.normalize(code);

        // Ignore if not running.
        if (started && code != null)
        {
            // Update diagnostics.
            Logger.log(1, "[Briroto.decodeInvite] Code: " + code);

            // Create the group object we'll be decoding.
            group = new EventForwarder();
            group.putAttribute(281474976710657L, code);

            // Send to proper queue.
            InviteJob job = new InviteJob((Session2)StringUtil.cast(this), code, group, 1, info);
            serverPost.addEndpoint(job, true);
        }

        return group;
    }

    /**
     * Parses the URL and acts on each part found: nickname and avatar resolution, group codes,
     * viewer invite codes, a server destination, a ticket, a viewer and a log level. Returns true
     * whenever started with a non-empty value, whichever parts were present.
     */
    @Override
    public boolean openUrl(String value, Profile info)
    {
        boolean ret = false;

        // Ignore if not running or an invalid url.
        if (started && !StringUtil.isEmpty(value))
        {
            // Update diagnostics.
            Logger.log(1, "[Briroto.openUrl] Message: " + value);

            // Parse the URL.
            Engine dispatch = (Engine)StringUtil.cast(this);
            UrlParser parser = new UrlParser();
            parser.parseUrl(value);

            value = parser.getInitialNickname();
            String groups = parser.getInitialAvatar();
            // Resolution runs when either value is non-empty, for example an avatar with no
            // nickname.
            if (started && (!StringUtil.isEmpty(value) || !StringUtil.isEmpty(groups)))
            {
                (new EntryResolver()).resolve((Engine)StringUtil.cast(this), value, groups, null);
            }

            // Check if we have enough information to start up and proceed if valid.
            value = parser.getScreen();
            // Codes are processed only when the URL's screen value is a key the preferences store
            // knows; otherwise listeners get code 32768 on filter 65538 with that screen value as
            // info.
            if (preferencesStore.hasKey(value))
            {
                // If we found group codes, decode them now.
                ItemList codes = parser.getGroups();
                if (codes != null)
                {
                    int size = codes.size();
                    if (size > 0)
                    {
                        SortableVector ids = new SortableVector(size);
                        for (int i=0; i<size; ++i)
                        {
                            // Each group code goes through decodeInvite, which queues its own job;
                            // rejected codes are left out, so the event below can carry fewer
                            // groups than codes, even none.
                            Sink group = decodeInvite((String)codes.get(i), info);
                            if (null != group)
                            {
                                ids.addElement(group);
                            }
                        }
                        onEvent(dispatch, 65538, 1, ids);
                    }
                }

                // Send a command for each viewer code found in the URL.
                codes = parser.getInviteCodes();
                if (codes != null)
                {
                    int size = codes.size();
                    if (size > 0)
                    {
                        SortableVector ids = new SortableVector(size);
                        for (int i=0; i<size; ++i)
                        {
                            String id = (String)codes.get(i);
                            PushSubscription command = new PushSubscription(id, info);
                            // Each viewer code reaches the registry as a PushSubscription on
                            // filter 9 and is collected for the single code 8 event sent after the
                            // loop.
                            getRegistry().onEvent(dispatch, 9, 1, command);
                            ids.addElement(id);
                        }
                        onEvent(dispatch, 65538, 8, ids);
                    }
                }
            }
            else
            {
                // Not ready!  Dispatch notification about the state of the sytem.
                onEvent(dispatch, 65538, 32768, value);
            }

            // The stored destination changes only for a non-empty server value.
            value = parser.getServer();
            if (!StringUtil.isEmpty(value))
            {
                preferencesStore.setDestination(value);
            }

            // If we found a ticket, dispatch it.
            Ticket ticket = parser.build();
            if (ticket != null)
            {
                onEvent(dispatch, 65538, 2, ticket);
            }

            // If we found a destination, dispatch it.
            value = parser.getViewer();
            // Unlike the other parts, an empty viewer string is still dispatched; only null is
            // skipped.
            if (value != null)
            {
                onEvent(dispatch, 65538, 4, value);
            }

			// If we found a log level, update our local storage and dispatch.
            value = parser.getLogLevel();
			if (!StringUtil.isEmpty(value))
			{
				// Update defaults.
				long level = MotdRequest.parseLevel(value);
				// The parsed level is written to both log keys, persisted, and applied to the
				// logger before listeners hear of it.
				Properties props = preferencesStore.getProperties();
				props.putLong(StringUtil.getString("g.fileLog"), level);
				props.putLong(StringUtil.getString("g.dbgLog"), level);
				preferencesStore.save();

				// Adjust log level to the requested one.
				Logger.configure((int)level, (int)level, null);

				// Inform any syslog listeners that a change has occurred.
				int state = 128;
				// Level 5 or higher reports code 256, lower levels 128; for example level 4 gives
				// 128.
				if (5L <= level)
				{
					state = 256;
				}
				onEvent(dispatch, 65538, state, null);
			}

			// Command processed.
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean addTicket(Ticket ticket)
    {
        // Returns false without touching the model when stopped.
        return !started ? false : ((InternalModel)getModel()).addTicket(ticket);
    }

    @Override
    public int getResponseCount() {
        return getResponseHandler().getCount();
    }

    /**
     * Accepts only 1, 2 and 3. Mode 2 is refused while the response handler reports a count of 3,
     * and any other value leaves the mode unchanged.
     */
    @Override
    public void setMode(int value) {
        if (1 == value) {
            mode = value;
        } else if (3 == value) {
            mode = value;
        } else if (2 == value && 3 != getResponseCount()) {
            mode = value;
        }
    }

    @Override
    public int getMode() {
        return mode;
    }
    
    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public int getLevel() {
        return logLevel;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

	@Override
	public long getStartTime()
	{
        return startTime;
    }

    @Override
    public boolean isVerbose() {
        return verbose;
    }

    @Override
    public boolean isTraced() {
        return traced;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isQuiet() {
        return quiet;
    }

    /**
     * True only while active and the roster has active users or the registry has an active group;
     * it feeds wasActive on deactivation and the readiness test in checkReady.
     */
    private boolean shouldStayActive() {
        return ((active) && ((getRoster().hasActiveUsers()) || (getRegistry().hasActiveGroup())));
    }

    /**
     * Online requires both that the preferences allow it and that the model has a due ticket,
     * checked with false. Listeners hear only transitions, 8192 going online and 16384 going
     * offline; lastOnline starts false, so a first online result fires an event and a first
     * offline result does not.
     */
    @Override
    public boolean updateConnectivity()
    {
        // Online only if preferences agree and we have a network connection.
        boolean online = false;
        boolean canConnect = preferencesStore.isOnline();
        if (canConnect)
        {
            online = ((InternalModel)getModel()).hasDueTicket(false);
        }

        // Check if we've changed the online state.
        if (online != lastOnline)
        {
            // Inform listeners of change.
            lastOnline = online;
            int state = lastOnline ? 8192 : 16384;
            onEvent((Engine)StringUtil.cast(this), 65538, state, null);
        }

        return online;
    }

	@Override
	public boolean canSend()
	{
		// Needs active and a due ticket checked with true, unlike the false argument used by
		// updateConnectivity.
		return ((active) && (((InternalModel)getModel()).hasDueTicket(true)));
	}

    /**
     * Besides answering, this updates state: connectivity is refreshed and may emit an event, the
     * channel running state is set to match, and the poll filter is refreshed. Ready means the
     * filter is enabled and at least one of online, active users or groups, able to send, or
     * pending server work holds; offline with pending posts and an enabled filter gives true.
     */
    @Override
    public boolean checkReady() {
        
        // Check the connectivity first.
        boolean online = updateConnectivity();

        ((InternalChannel)getChannel()).setRunning(online);
        ((PollHandler)getFilter()).refresh();
        return ((getFilter().isEnabled()) && (online || shouldStayActive() || canSend() || serverPost.hasPendingWork()));
    }

    /**
     * Does the same channel update as checkReady without the filter refresh or the readiness test.
     */
    @Override
    public void refreshState() {
        ((InternalChannel)getChannel()).setRunning(updateConnectivity());
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String getViewerId() {
        return viewerId;
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public boolean isBlackberry()
    {
        return (beta || DeviceInfo.getPlatform().equals("bb"));
    }

    @Override
    public com.briroto.android.core.Messenger getDiagnostics()
    {
        return diagnostics;
    }

    @Override
    public PlaceList getPlaces()
    {
        // Not gated on initialized, so this and getSessionController(), getInvites() and
        // getDispatcher() can create modules before start(); start() attaches them.
        if (null == places)
        {
            places = new RecipientsSync();
            if (started)
            {
				places.setSession((Engine)StringUtil.cast(this));
            }
        }
        return places;
    }

    @Override
    public ContactList getContacts()
    {
        if (null == contacts)
        {
            contacts = new RecentMessages();
            contacts.open(platform, viewerId);
            if (started)
            {
                // Contacts have no attach step.
                StringUtil.cast(this);
            }
        }
        return contacts;
    }

    @Override
    public SessionController getSessionController()
    {
        if (null == sessionController)
        {
            sessionController = new WifiWatcher();
            if (started)
            {
                sessionController.attach((Session2)StringUtil.cast(this));
            }
        }
        return sessionController;
    }

    @Override
    public InviteList getInvites()
    {
        if (null == invites)
        {
            invites = new PlacesSync();
            invites.start(platform, viewerId);
            if (started)
            {
                invites.setSession((Engine)StringUtil.cast(this));
            }
        }
        return invites;
    }

    @Override
    public NotificationCenter getNotificationCenter()
    {
        InternalNotificationCenter center;
        if (!started) {
            center = null;
        } else {
            if (notificationCenter == null) {
                notificationCenter = new ImageCache();
                notificationCenter.attach((Session2)StringUtil.cast(this));
            }
            center = notificationCenter;
        }
        return center;
    }

    /**
     * Queues a DeviceRegistration job carrying the token on serverPost and leaves the label field
     * untouched; empty tokens and stopped sessions are ignored.
     */
    @Override
    public void setLabel(String deviceToken)
    {
        // Ignore if not ready or an invalid token.
        if ((started) && (!StringUtil.isEmpty(deviceToken)))
        {
            // Update diagnostics.
            Logger.log(2, "[Briroto.registerDeviceToken]");

            // Create a registration job and send it off.
            serverPost.addEndpoint(new DeviceRegistration((Session2)StringUtil.cast(this), deviceToken), true);
        }
    }

    @Override
    public void handleRemoteNotification(String packet) {
        // Ignored while stopped; otherwise the packet is logged and passed to the account module,
        // which is created on demand.
        if (started) {
            Logger.log(2, "[Briroto.handleRemoteNotification] PUSH notification is reveived");
            Logger.logPacket(packet);
            getAccount().onPush(packet);
        }
    }

    @Override
    public boolean isAllowed() {
        return allowed;
    }

    /**
     * How far back ticket history is kept (ms), from the settings ("g.histWin"); -1 keeps the
     * default.
     */
    @Override
    public long getHistoryWindow() {
        Properties props = preferencesStore.getProperties();
        return props.containsKey(StringUtil.literal("g.histWin")) ? props.getLong(StringUtil.literal("g.histWin")) : -1L;
    }

    @Override
    public String getMotdUrl() {
        return motdUrl;
    }

    @Override
    public Properties getProperties() {
        return properties;
    }

    @Override
    public RequestConfig getRequestConfig() {
        return serverPost;
    }

    @Override
    public RouteList getRoutes() {
        // Null while stopped, including the time between construction and start().
        return started ? routes : null;
    }

    @Override
    public TicketProtocol getDispatcher() {
        if (ticketProtocol == null) {
            ticketProtocol = new TicketProtocolHandler();
            if (started) {
                ticketProtocol.attach((Session2)StringUtil.cast(this));
            }
        }
        return ticketProtocol;
    }

    @Override
    public ChainedAuthorizer getAuthorizer() {
        // Created on the first call while started and kept afterwards; stop() leaves the instance
        // in place.
        return !started ? null : authorizer != null ? authorizer : (authorizer = new DefaultAuthorizer());
    }

    @Override
    public UserService getUserService() {
        UserService service;
        if (!started) {
            service = null;
        } else {
            if (userService == null) {
                userService = new PendingSend();
                userService.attach((Session2)StringUtil.cast(this));
            }
            service = userService;
        }
        return service;
    }

    @Override
    public Account getAccount() {
        Account result;
        if (!started) {
            result = null;
        } else {
            if (account == null) {
                account = new NotificationManager(platform);
                account.attach((Session2)StringUtil.cast(this));
            }
            result = account;
        }
        return result;
    }

    @Override
    public Clock getClock() {
        return systemClock;
    }

    @Override
    public Timer getTimer() {
        return timer;
    }

    @Override
    public Preferences getPreferences() {
        return preferencesStore;
    }
    
    /**
     * Timestamps the fix with the session clock, first letting the model update its states from
     * that time when inactive. Online, the fix is queued on serverPost with that time; offline,
     * the channel is stopped and pending flags are flushed if a chunk is pending. The roster
     * always logs the location but records a visit only when both active and online.
     */
    @Override
    public void updateLocation(Measure location)
    {
        // Get the current time for database keying.
        long time = systemClock.getTime();

        if (!active)
        {
            ((InternalModel)getModel()).updateStates(time);
        }
        
        // Check the connectivity
        boolean online = updateConnectivity();

        // Process the location update as required.
        if (online)
        {
            serverPost.addLocation(time, location);
        }
        else
        {
            // Offline.  Inform the protocol.
            ((InternalChannel)getChannel()).setRunning(false);
            
            if (serverPost.isChunkPending())
            {
                serverPost.flushPendingFlags();
            }
        }

        // Save last location.
        UserManager manager = getRoster();
        boolean updateVisit = active && online;
        manager.logLocation(location, online, updateVisit);
    }
    
    @Override
    public void clearLocation()
    {
        // Check the connectivity.
        boolean online = updateConnectivity();
        // Only the offline case acts; online, the connectivity refresh, which may emit an event,
        // is the only effect.
        if (!online)
        {
            // Offline.  Inform the protocol.
            ((InternalChannel)getChannel()).setRunning(false);
        }
    }

    @Override
    public boolean addListener(Listener listener) {
        return listeners.addListener(listener);
    }

    @Override
    public boolean removeListener(Listener listener) {
        return listeners.removeListener(listener);
    }

    @Override
    public ItemList getListeners() {
        return listeners.getListeners();
    }

    @Override
    public void onEvent(Engine source, int filter, int code, Object info)
    {
        // Every event raised in this class passes through here; the sink receives this object as
        // sender together with the original source, filter, code and info.
        listeners.dispatch(((Sink)StringUtil.cast(this)), source, filter, code, info);
    }

    @Override
    public void putAttribute(long delay, Object info)
    {
        listeners.setAttribute(delay, info);
    }

    /**
     * Lazily created modules, from here on and in the fields further down, are null until their
     * getter runs and are never reset to null by stop().
     */
    private InternalModel networkManager;
    private Connection registry;
    private InternalReady requestManager;
    private TokenListener messenger;
    private InternalStream linkedAccounts;
    private ShareTargetProvider targetHandler;
    private ResponseHandler responseHandler;
    private Updater favorites;
    private PlaceList places;
    private ContactList contacts;
    private InviteList invites;
    private Timer timer;
    private RouteList routes;
    private ChainedAuthorizer authorizer;
    private InternalNotificationCenter notificationCenter;
    private UserService userService;
    private Account account;
    private Starter proximityTracker;
    private SessionController sessionController;
    private String label;
    private String motdUrl;
    private Properties properties;
	/*package*/ Runnable deactivateTask;
    private TicketProtocol ticketProtocol;
    private InternalChannel protocol;
    private UserManager userManager;
    private String apiKey;
    private String viewerId;
    /**
     * Changed only by setActive; stop() does not clear it.
     */
    private boolean active;
    /**
     * Never negative, because adjustActiveRefs clamps it to 0.
     */
    private int activeRefs;
    private Platform platform;
    private int mode;
    private int logLevel;
    private boolean paused;
    private long startTime;
    private boolean secure;
    private boolean beta;
    private boolean verbose;
    private boolean traced;
    private boolean allowed;
    private boolean quiet;
    /**
     * Set at deactivation from shouldStayActive and read, then cleared, at the next activation.
     */
    private boolean wasActive;

	// True if currently running.
    /*package*/ boolean started;
    /**
     * Set once by a successful start() and never cleared; gates the lazy getters and lets start()
     * run only once.
     */
    private boolean initialized;
	/**
	 * Last result of updateConnectivity, so that only changes are reported to listeners.
	 */
	private boolean lastOnline;
    private Scheduler scheduler;
    private Clock systemClock;
    private ListenerSink listeners;
    private SessionHelper sessionHelper;
    private Preferences preferencesStore;
    private RequestConfig serverPost;
    private MessageCenter messageCenter;
    private PollHandler pollHandler;
    private com.briroto.android.core.Messenger diagnostics;
    private InternalStorage storage;
    /**
     * Normalized from the server argument; when null, the constructor did not load stored
     * preferences.
     */
    private String host;
}
