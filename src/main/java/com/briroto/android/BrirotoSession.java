package com.briroto.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.briroto.android.api.Engine;
import com.briroto.android.api.EngineFactory;
import com.briroto.android.api.Group;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Profile;
import com.briroto.android.api.Ticket;
import com.briroto.android.api.Identity;
import com.briroto.android.core.Factory;
import com.briroto.android.hal.ObjectFactory;
import com.garmin.android.obn.client.StringIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Android Briroto Interface implementation
 */
public class BrirotoSession implements Listener {
    
    private static final String tag = BrirotoSession.class.getSimpleName();
    private ArrayList listeners;
    
    Engine platform;
    private Context context;
    Ticket ticket;
        
    private int duration;
    private String message;
    private String username;
    
    private BitmapDrawable avatar;
    private Identity location;
    private List pendingOps;
    
    private ArrayList entries;
    
    private Timer timer;

    private long firstViewTime = 0;
    
    private boolean started = false;
    /**
     * hasActiveTicket() needs this flag as well as a non-null ticket. TICKET_CREATED sets it, and
     * so does PLATFORM_TICKET_ADDED when the ticket already has invites; createTicket() clears it.
     */
    private boolean ticketReady = false;
    
    /**
     * Briroto creation
     *
     * <p>
     * You will need to pass in the "Application Context" from Android to be able
     * to access Briroto internals. 
     * <code>
     *  private BrirotoSession briroto;
     *  briroto = new BrirotoSession(this);
     * </code>
     *
     * @param context application context from Android OS
     */
    public BrirotoSession(Context context) {
        // context must be set before initDefaults(), which reads a string resource through it and
        // creates pendingOps.
        this.context = context;
        listeners = new ArrayList();
        initDefaults();

        // The task first runs at once and then every 1000 ms on this timer's own thread. Listeners
        // can therefore get onStateChanged (states 2 and 10) from that thread, not only from the
        // thread that makes the calls.
        timer = new Timer("Briroto Internal Timer");
        timer.scheduleAtFixedRate(new ExpiryCheckTask(this),0,1000);
    }
    
    /**
     * first time viewed for the ticket
     *
     * @return time of first view
     */
    public final long getFirstViewTime() {
    	return firstViewTime;
    }
    
    /**
     * Location information
     *
     * @param lat latitude
     * @param lng longitude
     * @param msg message 
     */
    public final void setLocation(double lat, double lng, String msg) {
        location = Factory.newLocation(lat, lng, msg);
    }
    
    /**
     * Duration of the Briroto
     *
     * @param duration capped at 4 hours (14400000 ms)
     */
    public final void setDuration(int duration) {
    	// 14400000 ms = 4 * 60 * 60 * 1000. Only the upper bound is clamped. State 4 is sent even
    	// when the value is unchanged.
    	int MAX_TICKET_LENGTH = 14400000;
        if (duration > MAX_TICKET_LENGTH) duration = MAX_TICKET_LENGTH;
        this.duration = duration;
        
        notifyListeners(4);
        Log.i(tag, "Duration is set to: "+ duration);
    }
    
    /**
     * Current duration of the Briroto
     *
     * @return current duration
     */
    public final int getDuration() {
        return duration;
    }
    
    /**
     * Time left on the active ticket, measured against the server time
     *
     * @return time in milliseconds, 0 without a ticket or platform
     */
    public final int getElapsedTime() {
        if (ticket == null || platform == null) {
            return 0;
        }
        // The long difference is narrowed to int. It fits while it stays under about 24.8 days.
        return (int) (ticket.getExpiresAt() - platform.getTime());
    }

    /**
     * get current time on briroto server
     *
     * @return server time, 0 without a platform
     */
    public final long getServerTime() {
    	if (platform == null)
    		return 0;
    	return platform.getTime();
    }
    
    /**
     * Custom message
     *
     * @return custom message
     */
    public final String getMessage() {
        return message;
    }
    
    /**
     * Set custom message
     *
     * @param message - custom message
     */
    public final void setMessage(String message) {
        // The call is ignored only when an active ticket already carries this exact message.
        // Otherwise state 5 is sent even if the pending message is unchanged.
        if (hasActiveTicket()) {
            if (ticket.getMessage().equals(message)) {
                return;
            }
        }
        this.message = message;
        notifyListeners(5);
        Log.i(tag, "Message is changed to: "+ message);
    }
    
    /**
     * Returns current active ticket object
     *
     * @return active ticket
     */
    public final Ticket getTicket() {
        return ticket;
    }

    public final ArrayList getEntries() {
        return entries;
    }

    public final void setEntries(ArrayList ent) {
        entries = ent;
    }

    public final void clearEntrySelection() {
        if (entries != null) {
            // entries must hold only TicketOption objects, or the loop throws ClassCastException.
            // Null entries is a no-op.
            for (TicketOption element : (ArrayList<TicketOption>) entries) {
                element.setEnabled(false);
            }
        }    	
    }
    
    /**
     * Adding a state change listener
     * 
     * implementation of the StateListener in your app,
     * it will receive callbacks on specific Briroto state changes.
     * 
     * @param listener instance of the application
     */
    public final void addListener(StateListener listener) {
    	// Duplicates are kept; a listener added twice is notified twice.
    	if (listeners != null) {
             listeners.add(listener);
    	}
    }
    
    /**
     * Remove the StateListener from Briroto listeners list
     *
     * @param listener a previous registered StateListener
     */
    public final void removeListener(StateListener listener) {
    	// ArrayList.remove drops only the first occurrence of a listener added more than once.
    	if (listeners != null && listeners.contains(listener)) {
    		listeners.remove(listener);
    	}
    }
    
    /**
     * start Briroto engine - call this to start Briroto platform
     *
     * @param baseURI  the sharing server's address (host, e.g. "example.com")
     * @param tokenURI the API key the server knows this app by
     */
    public final void start(Context ctx, String baseURI, String tokenURI) {
        // Only the first call takes effect until PLATFORM_STOPPED resets started. Later calls
        // ignore their arguments.
        if (started == false) {
            started = true;
            platform = EngineFactory.getEngine(ctx, baseURI, tokenURI);
            platform.addListener(this);
            platform.start();
            Log.i(tag, "Briroto started");
        }
    }
    
    /**
     * Turn on the Briroto Platform
     */
    public final void activatePlatform() {
    	// Needs start() first; platform is dereferenced directly.
    	if (!platform.isActive()) {
    		platform.adjustActiveRefs(true);
            Log.i(tag, "Briroto Platform is activated");
    	}
    	
    }
    
    /**
     * Turn off the Briroto Platform
     */
    public final void deactivatePlatform() {
    	if (platform.isActive()) {
    		platform.adjustActiveRefs(false);
            Log.i(tag, "Briroto Platform is inactivated");
    	}
    }

    public final Ticket createTicket() {
        // This local hides the field. The field is assigned only later, from platform events
        // (PLATFORM_TICKET_ADDED, TICKET_CREATED, TICKET_CHANGED).
        Ticket ticket = null;
        if (started == false) {
            return null;
        } else{
            ticket = EngineFactory.newTicket(duration, message, location);
            Log.d(tag, "Ticket created. duration: "+ duration + " message: "+ message);
           
            Iterator iter = pendingOps.iterator();
            while (iter.hasNext())
            {
                Profile profile = (Profile)iter.next();
				// A pending type-4 op resets firstViewTime, so the invite-changed handler can
				// record the first l() value again for this ticket.
				if (profile.getType() == 4) {
					firstViewTime = 0;
				}

                ticket.addRecord(profile);
            }
            // hasActiveTicket() stays false until the platform reports the new ticket.
            ticketReady = false;
            platform.addTicket(ticket);
        }
		return ticket;
    }
    
    /**
     * Submit pending ticket
     */
    public final void submitTicket() {
    	int ticketDuration;
    	Iterator iter = pendingOps.iterator();
    	while (iter.hasNext())
    	{
    		Profile profile = (Profile)iter.next();

    		if (profile.getType() == 4) {
				firstViewTime = 0;
			}

    		ticket.addRecord(profile);
    	}
    	
    	// Extend/Update ticket
    	ticketDuration = duration > 0 ? duration : -1;
        // Before sending, a non-positive duration becomes -1 and an empty message becomes null.
        // For example, duration 0 after TICKET_CREATED is sent as -1.
        String ticketMessage = message.equals("") ? null : message;
        
        ticket.setTicketDetails(ticketDuration, ticketMessage, location);

        // Username and avatar are pushed after the ticket update. Each helper clears its pending
        // value, so it is sent at most once.
        updateUsername();
        updateAvatar();   
    }
    
    /**
     * The username of the user that created the Briroto
     *
     * @return username
     */
    public final String getUsername() {
        return username;
    }
    
    /**
     * Set Username
     *
     *@param username
     */
    public final void setUsername(String username) {
        Log.d(tag, "Username is set");
        this.username = username;
    }    
    
    private void updateUsername() {
        Log.d(tag, "Uername is updated");
        if (platform != null && !username.equals("")) {
            platform.getRoster().getSelfUser().change(username, null);
            // Emptied after sending, so the nickname goes out once and no longer counts in
            // hasPendingChanges().
            username = "";    
        }
    }

    public final void setAvatar(BitmapDrawable image) {
        Log.d(tag, "Avatar image is set");
        avatar = image;
    }     
    
    private void updateAvatar() {
        Log.d(tag, "Avatar is updated");
        if (platform != null && avatar != null) {
            Group group = platform.getRoster().getSelfUser();
            if (group != null) {
                group.change(null, ObjectFactory.newImage(avatar));
            }
            // Cleared even when group is null, so an avatar that could not be applied is dropped,
            // not retried.
            avatar = null;
        }       
    }
    
    /**
     * Receives event notifications from the Briroto Platform
     */
    @Override
    public final void onEvent(Engine source, int listener, int event,Object object)
    {
        Log.i(tag, String.format("Event time: %1$tH:%1$tM:%1$tS  Listener type: "+ listener +" event: "+ event +" Object: "+ object,new Date()));
        
        // Each bit is tested on its own, so one event value can run several branches, in the order
        // written.
        switch (listener) {
        case 1 : // platform events
            // Only the user's own (writable) tickets are the share; one a viewer link brought is not.
            if ( (event & 0x20000) != 0 && ((Ticket) object).isPinned()) {
                Log.i(tag, "       PLATFORM_TICKET_ADDED");                
                // set current ticket object
                ticket = (Ticket) object;
                // Paired with ticket.removeListener(this) in clearTicket() and on PLATFORM_TICKET_REMOVED.
                ticket.addListener(this);
                activatePlatform();

                if ((ticket != null) && 
                   (ticket.getRecords().count() > 0)) { // already has invites
                    ticketReady = true;
                    notifyListeners(1);
                }
            }
            if ((event & 0x80) != 0) {
                Log.i(tag, "       PLATFORM_SYNCED_WITH_SERVER");
                // Pushes the pending nickname or avatar only when the synced self group has none.
                // updateUsername() still does nothing while username is empty.
                Group selfGroup = source.getRoster().getSelfUser();
                if (selfGroup.getName() == null) {
                    Log.i(tag, "       No nickname is set");
                    updateUsername();                	
                }
                if (selfGroup.getAuthState().getImage() == null) {
                    Log.i(tag, "       No avatar is set");
                    updateAvatar();
                }
            }
            if ( (event & 0x400) != 0) {
                Log.i(tag, "       PLATFORM_LOCATION");              
            }
    		if ( (event & 0x200000) != 0) {
    			Log.i(tag, "       PLATFORM_TICKET_ARRIVED");              
    		}
            if ( (event & 0x80000) != 0) {
                Log.i(tag, "       PLATFORM_TICKET_CHANGED");
            }
            // 0x3e0000 is the union of 0x20000, 0x40000, 0x80000, 0x100000 and 0x200000, so any
            // ticket add, remove, change, reorder or arrival also logs this.
            if ( (event & 0x3e0000) != 0) {
                Log.i(tag, "       PLATFORM_TICKET_LIST_CHANGED");            
            }
            if ( (event & 0x100000) != 0) {
                Log.i(tag, "       PLATFORM_TICKET_LIST_REORDERED");            
                notifyListeners(9);
            }                        
            if ((event & 0x40000) != 0) {
    			if (ticket != null) {
    				ticket.removeListener(this);
    			}
                notifyListeners(3);
                Log.i(tag, "       PLATFORM_TICKET_REMOVED");
            }   
            if ( (event & 0x200) != 0) {
                Log.i(tag, "       PLATFORM_STOPPED");
                try {
                    // started is reset, so start() can create a new platform later. Exceptions are
                    // logged and swallowed, and started stays false even if the calls after it
                    // fail.
                    if (started) {
                        started = false;
                        platform.removeListener(this);
                        platform.stop();
                        platform = null;
                        Log.i(tag, "Briroto stopped");
                    }
                } catch (Exception ex) {
                    Log.e(tag, "Exception occured at Briroto.stop() " + ex.toString());
                }
            } 
            break;
        case 3 : // user events
            if ( (event & 2) != 0) {
                Log.i(tag, "       USER_ACTIVE_TICKET_CHANGED");
            }
            // 0x1f is the union of bits 1, 2, 4, 8 and 0x10, so any single user event also logs
            // USER_CHANGED.
            if ( (event & 0x1f) != 0) {
                Log.i(tag, "       USER_CHANGED");
            } 
            if ( (event & 1) != 0) {
                Log.i(tag, "       USER_NICKNAME_CHANGED");
            }                        
            if ( (event & 4) != 0) {
                Log.i(tag, "       USER_TICKET_ADDED");
            } 
            if ( (event & 8) != 0) {
                Log.i(tag, "       USER_TICKET_REMOVED");
            } 
            break;
        case 4 : // ticket events
            if ( (event & 0x200000) != 0) {
                Log.i(tag, "       TICKET_ARRIVED");              
            }                         
            if ( (event & 0x531f7fa) != 0) {
                Log.i(tag, "       TICKET_CHANGED");              
                Ticket ticket = (Ticket) object;
                // A changed ticket replaces the field only when its expiry time is non-zero.
                if(ticket.getExpiresAt() != 0){
                    this.ticket = ticket;
                }
                notifyListeners(7);
            }
            // ticket and ticketReady are set before state 1 goes out, so listeners see
            // hasActiveTicket() true. They still see the old duration, which is zeroed afterwards.
            if ( (event & 1) != 0) {
                ticketReady = true;
                this.ticket = (Ticket) object;
                notifyListeners(1);
                duration = 0;
                
                Log.i(tag, "       TICKET_CREATED");              
            }            
            if ( (event & 0x400000) != 0) {
                Log.i(tag, "       TICKET_DATA_APPENDED");              
            } 
            if ( (event & 0x800000) != 0) {
                Log.i(tag, "       TICKET_DATA_CLEARED");              
            } 
            if ( (event & 0x40) != 0) {
                Log.i(tag, "       TICKET_DESTINATION_CHANGED");              
            }
            if ( (event & 0x100) != 0) {
                Log.i(tag, "       TICKET_DESTINATION_CHANGED");              
            }                                               
            // clearTicket() sends state 2 and resets defaults in the middle of this call; branches
            // below see the cleared fields.
            if ( (event & 2) != 0) {
                Log.i(tag, "       TICKET_EXPIRED");
                clearTicket();
            }  
            if ( (event & 0x100000) != 0) {
                Log.i(tag, "       TICKET_FAILED");              
            }  
            if ( (event & 4) != 0) {
                Log.i(tag, "       TICKET_FIRST_VIEWED");              
            } 
            if ( (event & 0x800) != 0) {
                Log.i(tag, "       TICKET_INVALID_CODE");              
            }  
            // 0x1f000 covers the five invite bits 0x1000 through 0x10000. firstViewTime keeps the
            // first non-zero last view time of a type-4 profile until createTicket or submitTicket resets it.
            if ( (event & 0x1f000) != 0) {
				for (Profile profile : (Iterable<Profile>) ticket.getRecords()) {
					if (profile.getType() == 4
							&& profile.getLastViewTime() != 0 && firstViewTime == 0)
						firstViewTime = profile.getLastViewTime();	
				}
                notifyListeners(6);
                Log.i(tag, "       TICKET_INVITE_CHANGED");              
            }  
            if ( (event & 0x1000) != 0) {
                Log.i(tag, "       TICKET_INVITE_CREATED");
                Profile pro = (Profile) ticket.getRecords().at(0);
                String url = pro.getUrl();
                if(url != null && url.length()>0)
                	Log.e(tag, "Briroto created: "+ url);
            }
            if ( (event & 0x10000) != 0) {
                Log.i(tag, "       TICKET_INVITE_FAILED");
            }
            if ( (event & 0x8000) != 0) {
                Log.i(tag, "       TICKET_INVITE_REMOVED");              
            }
            if ( (event & 0x2000) != 0) {
                Log.i(tag, "       TICKET_INVITE_SENT");              
            }
            if ( (event & 0x4000) != 0) {
                Log.i(tag, "       TICKET_INVITE_UPDATED");              
            }
            if ( (event & 0x20) != 0) {
                Log.i(tag, "       TICKET_MESSAGE_CHANGED");              
            }
			if ((event & 0x2000000) != 0) {
				Log.i(tag, "       TICKET_NOT_TRANSFERRED");
			}
            if ( (event & 0x20000) != 0) {
                Log.i(tag, "       TICKET_REQUEST_CREATED");              
            }  
            if ( (event & 0x80000) != 0) {
                Log.i(tag, "       TICKET_REQUEST_FAILED");              
            } 
            if ( (event & 0x40000) != 0) {
                Log.i(tag, "       TICKET_REQUEST_SENT");              
            } 
            if ( (event & 0x200) != 0) {
                Log.i(tag, "       TICKET_ROUTE_CHANGED");              
            } 
            if ( (event & 0x80) != 0) {
                Log.i(tag, "       TICKET_TRACK_CHANGED");              
            }
            if ( (event & 0x1000000) != 0) {
                Log.i(tag, "       TICKET_TRANSFERRED");              
            }

            break;
        default:
            break;
       };
    }

    /**
     * refresh Ticket
     */
    public final void refreshTicket() {
    	if (ticket != null) {
    	    ticket.setTicketDetails(0, null, null);
    	}
    }
    
    public final void clearTicket() {
        if (ticket != null) {
            ticket.removeListener(this);
            ticket = null;
        }  
        deactivatePlatform();
        entries = null;
        initDefaults();
        
        notifyListeners(2);
    }    
    
    /**
     * Extend current active ticket
     */
    public final void extendTicket() {
        if (ticket != null) {
            int elapsed = (int)(ticket.getExpiresAt() - platform.getTime());
            // Adds 15 min to the time left, with no 4-hour cap. For example, 300000 ms left gives
            // 1200000 ms (20 min).
            int duration = 15 * 60 * 1000 + elapsed;
            ticket.setTicketDetails(duration, null, null);
        }
    }
      
    /**
     * Check if there is active ticket
     * 
     * @return boolean 
     */
    public final boolean hasActiveTicket() {
        if ( (ticket != null) && (ticketReady == true) )
            return true;
        return false;
    }
    
    /**
     * Notify listeners
     *
     * @param state new state passed to the listener
     */
    void notifyListeners(int state) {
        // Listeners must not add or remove listeners inside onStateChanged, because the ArrayList
        // iterator here fails on concurrent modification.
        for (Iterator i=listeners.iterator(); i.hasNext();) {
            ((StateListener) i.next()).onStateChanged(state);
        }
    }
    
    /**
     * check to see if there is change to submit
     */
    public final boolean hasPendingChanges() {
        // After the constructor or initDefaults() the duration is 900000, so a fresh session
        // reports pending changes at once.
        if (duration > 0 || !message.equals("") || pendingOps.size()>0 || (username != null && !username.equals("")) || avatar != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  use this to clear all pending changes, so you can reuse this object
     */
    public final void reset() {
        duration = 0;
        message = "";
        // Clears the same list object that getPendingOps() returned. initDefaults() instead
        // replaces it, so earlier references stop tracking it.
        pendingOps.clear();
        location = null;
        username = "";
        avatar = null;
    }
    
    public final void initDefaults() {
        duration = 900000;  // 15 min ( in milliseconds)
        message = context.getString(StringIds.briroto_default_message);        
        // A new list, not a cleared one. The ticket is nulled without ticket.removeListener(this), while
        // clearTicket() calls removeListener(this) before this. avatar and location are left untouched.
        pendingOps = new ArrayList();
        ticket = null;
        username = "";
    }
    
    /**
     * resetWithDuration to reuse this object
     * 
     * <p>
     * restores the defaults and then applies the given duration
     */
    public final void resetWithDuration(int duration) {
        this.initDefaults();
        
        int MAX_TICKET_LENGTH = 14400000;
        // Same upper clamp as setDuration, but no state 4 notification is sent. Zero and negative
        // values pass unchanged.
        this.duration = (duration > MAX_TICKET_LENGTH) ? MAX_TICKET_LENGTH : duration;
    }
        
    /**
     * Get pending profile operations
     *
     * @return pending profiles
     */
    public final List getPendingOps() {
        return pendingOps;
    }
  
    
    /**
     * Remove pending profiles on a profile with a certain type, address, and recipient
     * 
     * @param type to remove
     * @param address to remove
     * @param recipient to remove
     */
    public final synchronized void removePending(int type, String address, String recipient) {
        // type must match. A null address or recipient matches any value. Every matching op is
        // removed, not just the first. The nested synchronized call reuses the monitor already
        // held.
        if (hasPending(type, address, recipient)) {
            Iterator iter = pendingOps.iterator();
            while (iter.hasNext()) {
                Profile profile = (Profile)iter.next();
                if (profile.getType() == type) {
                    if ( (address == null || address.equals(profile.getName()) ) &&
                         (recipient == null || recipient.equals(profile.getAddress()) )) {
                        iter.remove();
                    }
                }
            }
        }
    }
    
    /**
     * Remove pending profiles on a profile
     * 
     * @param profile - profile to remove (type, address, recipient)
     */
    public final void removePendingItem(Profile profile) {
        // getName() and getAddress() must be Strings, or the cast throws.
        removePending(profile.getType(), (String)profile.getName(), (String)profile.getAddress());
    }
    
    
    /**
     * has pending profiles on a profile with a certain type, address, and recipient
     * 
     * @param type to find
     * @param address to find
     * @param recipient to find
     * @return true if we have a pending object, false otherwise
     */
    public final synchronized Boolean hasPending(int type, String address, String recipient) {
        Iterator iter = pendingOps.iterator();
        while (iter.hasNext()) {
            Profile profile = (Profile)iter.next();
            if (profile.getType() == type) {
                if ( (address == null || address.equals(profile.getName()) ) &&
                     (recipient == null || recipient.equals(profile.getAddress()) )) {
                    return true;
                }
            }
        }  
        return false;
    }
    
    
    
    /**
     * has pending profiles on a profile
     * 
     * @param profile with type, address, and recipient used as filter 
     * @return true if we have a pending object, false otherwise
     */
    public final synchronized Boolean hasPendingItem(Profile profile) {
        return hasPending(profile.getType(), (String)profile.getName(), (String)profile.getAddress());
    }
    
    /**
     * internal has profiles on a profile with a certain type, address, and recipient
     * 
     * @param type to find
     * @param address to find
     * @param recipient to find
     * @return true if the ticket has such a profile, false otherwise
     */
    public final synchronized Boolean hasTicketItem(int type, String address, String recipient) {
        // Without a ticket this returns false. Matching is the same as in hasPending(), applied to
        // ticket.getRecords().
        if(ticket != null){
            Iterator iter = ticket.getRecords().iterator();
            while (iter.hasNext()) {
                Profile profile = (Profile)iter.next();
                if (profile.getType() == type) {
                    if ( (address == null || address.equals(profile.getName()) ) &&
                         (recipient == null || recipient.equals(profile.getAddress()) )) {
                        return true;
                    }
                }
            }    		
        }
        return false;
    }
    
    /**
     * has profiles on a profile
     * 
     * @param profile with type, address, and recipient used as filter 
     * @return true if the ticket has such a profile, false otherwise
     */
    public final synchronized Boolean hasTicketItemFor(Profile profile) {
        return hasTicketItem(profile.getType(), (String)profile.getName(), (String)profile.getAddress());
    }

    
    /** 
     * adds a pending nickname for this Briroto
     * 
     * @param name nickname to add
     */
    public final void addPendingNickname(String name) {
        // At most one type-5 op is kept; a second name is ignored while one is pending.
        if (!hasPending(5, null, null)) {
            Profile prof = Factory.newMessage(5, name, null);
            pendingOps.add(prof);
        }
    }
    
    /**
     * create new pending profile (no recipient)
     */
    public final void addPendingCreate() {
        // At most one type-4 op is kept.
        if (!hasPending(4, null, null)) {
            Profile prof = Factory.newMessage(4, null, null);
            pendingOps.add(prof);
        }
    }

    /**
     * Hands the user's Facebook token to the engine; the server posts invites with it.
     */
    public final void sendMessage(String msg) {
        platform.getMessenger().clearFacebookToken();
        platform.getMessenger().setFacebookToken(msg);
    }
    
    /**
     * Hands the user's Twitter keys to the engine; the server posts invites with them.
     *
     * @param type      consumer key
     * @param recipient consumer secret
     * @param nickname  oauth token
     * @param message   oauth token secret
     */
    public final void sendAddressInvite(String type, String recipient, String nickname, String message) {
        platform.getMessenger().clearTwitterTokens();
        platform.getMessenger().setTwitterTokens(type, recipient, nickname, message);
    }

    /**
     * Return status summary message
     * 
     * @return "10 Watched, 4 Recent", or "10 / 4" for the short form
     */
    public final String getStatusSummary(boolean shortMsg)
    {
    	String msg = "";
    	int recCounter = 0;
    	int watCounter = 0;

    	if (hasActiveTicket() == true) {
    		for (Profile profile : (Iterable<Profile>) ticket.getRecords()) {
				// Returns "" without an active ticket. The profile whose last view time equals firstViewTime
				// is not counted as watched.
				long viewTime = profile.getLastViewTime();
				// the first view of the invite does not count
				if (profile.getType() == 4 && profile.getLastViewTime() == firstViewTime) {
					viewTime = 0;
				}
				if (viewTime != 0)
					watCounter++;

				// Recent means less than 60000 ms (1 min) before platform.getTime().
				if ((platform.getTime() - viewTime) < 1000 * 60)
					recCounter++;
    		}
	    	
	    	if(shortMsg) {
	    		msg = watCounter + " / "+ recCounter;
	    	} else {
	    		msg = watCounter +" Watched, "+ recCounter +" Recent";
	    	}
    	}

    	return msg;
    }
    
    /**
     * Formats a time in milliseconds to a short label such as "35", "17:35" or "01:17"
     *
     * @param time time in milliseconds
     * @return "h:mm" when there are hours, "m:ss" when there are minutes, else seconds
     */
    public static String formatDuration(long time) {
        String text = "";

        time /= 1000;
        int s = (int) (time % 60);
        time /= 60;
        int m = (int) (time % 60);
        time /= 60;
        int h = (int) (time % 60);

        text = String.valueOf(s);
        String minutes = String.valueOf(m);
        String hours = String.valueOf(h);

        // Seconds are zero-padded only when minutes follow. For example, 65000 ms gives "01:05",
        // while 5000 ms gives "5".
        if (s < 10 && m > 0) {
            text = "0" + s;
        }
        if (m < 10) {
            minutes = "0" + m;
        }
        if (h < 10) {
            hours = "0" + h;
        }
        // With hours present, seconds are dropped. For example, 4500000 ms gives "01:15".
        if (h > 0) {
            text = hours + ":" + minutes;
        } else if (m > 0) {
            text = minutes + ":" + text;
        }

        return text;
    }    
}
