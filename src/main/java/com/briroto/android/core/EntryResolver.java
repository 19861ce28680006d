/*
 * Fills in the current user's profile name and image from supplied values once the engine is
 * ready, never replacing a name or image the user already has. resolve stores the inputs and
 * either applies them at once or registers this object as an engine listener. onEvent applies them
 * when event 1 arrives with bit 0x80 set, then unregisters. An address beginning with "http"
 * starts an asynchronous image request, and onEvent takes the image from that request's event 7
 * once the record's state is 2.
 */
package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Group;
import com.briroto.android.api.Listener;
import com.briroto.android.api.Record;
import com.briroto.android.common.Tag;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.StringUtil;

final class EntryResolver implements Listener {
    public String name;
    public String address;
    public Tag image;

    public EntryResolver() {
    }

    /**
     * Returns false only when the engine is null or not started. Otherwise it returns true,
     * whether the values were applied now or are deferred until the ready event.
     */
    public final boolean resolve(Engine engine, String name, String address, Tag image)
    {
        if ((null == engine) || !engine.isStarted())
        {
            return false;
        }

        this.name    = name;
        this.address = address;
        this.image   = image;

        // getStatus() must return a Preferences here, or the cast throws.
        if (((Preferences)engine.getStatus()).isReady())
        {
            applyResolved(engine);
        }
        else
        {
            // Until the ready event arrives, the stored fields hold the pending values that
            // applyResolved will later read.
            engine.addListener((Listener) StringUtil.wrap(this));
        }

        return true;
    }

    private void applyResolved(Engine engine)
    {
        Group myGroup = engine.getRoster().getSelfUser();

        // Fill in name information
        if (!StringUtil.isEmpty(name) &&
            StringUtil.isEmpty(myGroup.getName()))
        {
            myGroup.changeName(name);
        }

        // Fill in image
        if (null == myGroup.getAuthState().getImage())
        {
            if (null != image)
            {
                // Just use the pre-loaded image
                myGroup.changeTag(image);
            }
            else if (!StringUtil.isEmpty(address))
            {
                if (address.indexOf("http",0) == 0)
                {
                    // Schedule a task to fetch the image from the provided URL
                    InternalRecord local = (InternalRecord) new ImageRequest(null);
                    // The request gets its notification center, URL and this listener before
                    // requestImage runs, so the resolver is registered when the request reports
                    // its state.
                    local.setListener(((SessionContext) engine).getNotificationCenter());
                    local.setUrl(address);
                    local.addListener((Listener) StringUtil.wrap(this));
                    local.requestImage();
                } else {
                    // The loaded tag is also kept in the image field, replacing the null that led
                    // here.
                    image = ObjectFactory.loadImage(address);
                    myGroup.changeTag(image);
                }
            }
        }
    }

    @Override
    public final void onEvent(Engine engine, int event, int info, Object extra)
    {
        if (!engine.isStarted())
        {
            return;
        }

        // Event 1 without bit 0x80 in info leaves the listener registered, to wait for a later
        // event.
        if (1 == event)
        {
            if (0 != (info & 0x80))
            {
                applyResolved(engine);
                engine.removeListener((Listener) StringUtil.wrap(this));
            }
        }
        else if (7 == event)
        {
            Record object = (Record) extra;
            // In state 2 the image is taken and the listener removed. State 1 keeps listening.
            // Every other state removes the listener without using the image.
            switch (object.getState())
            {
                case 2: {
                    // Fill in the image, now that we have it
                    Tag curTag = object.getImage();
                    Group myGroup = engine.getRoster().getSelfUser();
                    // This is checked again because an image may have been set while the download
                    // was running, and that one is kept.
                    if (null == myGroup.getAuthState().getImage())
                    {
                        myGroup.changeTag(curTag);
                    }

                    // Last thing to do is to unregister ourselves from receiving events from
                    // the image object we were just tracking
                    object.removeListener((Listener) StringUtil.wrap(this));
                    break;
                }
                case 1:
                    // Ignore
                    break;
                default:
                    // Unregister ourselves from receiving events in any other state
                    object.removeListener((Listener) StringUtil.wrap(this));
                    break;
            }
        }
    }
}
