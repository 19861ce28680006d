package com.briroto.android.core;

import com.briroto.android.api.Engine;
import com.briroto.android.api.Sink;
import com.briroto.android.core.ImageRequest;
import com.briroto.android.api.Listener;
import com.briroto.android.common.ItemList;
import com.briroto.android.common.Tag;
import com.briroto.android.hal.StringUtil;

/**
 * Class which represents an image request to be taken from server/network, processed in
 * some manner, and placed into a Tag for client use.
 *
 * @see    ImageRequestBase
 */
/**@hide*/
final class ImageRequest implements InternalRecord
{
    /**
     * Creates an ImageRequest object.
     */
    public ImageRequest()
    {
        // The url stays null here, so requestImage returns true without loading until setUrl is
        // called.
        observers = new ListenerSink(StringUtil.key("Image"));
    }

    /**
     * Creates an ImageRequest object.
     *
     * @param url the URL from where to retrieve the image.
     */
    public ImageRequest(String url)
    {
        this.url = url;
        image = null;
        observers = new ListenerSink(StringUtil.key("Image"));
    }

    /**
     * @return the current state as an integer.
     */
    @Override
    public final int getState()
    {
        return state;
    }

    /**
     * @return the current URL for this request.
     */
    @Override
    public final String getUrl()
    {
        return url;
    }

    /**
     * @return the image if already downloaded, null otherwise.
     */
    @Override
    public final Tag getImage()
    {
        return image;
    }

    /**
     * Request to download the image associated to this request.
     *
     * @return true if the request was issued or is not needed, otherwise false.
     */
    @Override
    public final boolean requestImage()
    {
        boolean result = true;

        // If we're loading or already loaded, skip
        if ((2 == state) || (1 == state)) {
            // States 1 and 2 return true without issuing another load.
            return result;
        }
        
        // Re-Initialize other parameters
        if (StringUtil.isEmpty(url)) {
            // An empty or null url clears the image and still reports success.
            image = null;
        }
        else {
            // Download the image
            result = (null == listener) ? false : listener.getCachedImage((ImageRequest)StringUtil.identity(this), url);
        }
        
        // Are we good to go?
        return result;
    }
    
    /**
     * Reset the current status of the request. Important to know that this call
     * may not work if the request is currently loading.
     *
     * @return true if the request is successful, otherwise false.
     */
    @Override
    public final boolean resetImage()
    {
        // Refuses while in state 1 or when no listener is set. Otherwise it clears the image and
        // returns to state 0, so requestImage will load again.
        boolean result = false;
        if ((1 != state) && (null != listener)) {
            image = null;
            state = 0;
            result = true;
        }
        return result;
    }

    /**
     * Internal method! Toggles the internal state of the request object.
     *
     * @param theState the int value representing the new state the request is in.
     */
    @Override
    public final void setState(int theState)
    {
        // Any int is accepted unchecked. requestImage and resetImage treat states 1 and 2 as busy
        // or done.
        state = theState;
    }

    /**
     * Sets the current URL for the request.
     *
     * @param url the new URL for the request.
     */
    @Override
    public final void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Sets the image result for the request.
     *
     * @param image the image from other actions.
     */
    @Override
    public final void setImage(Tag image)
    {
        this.image = image;
    }

    /**
     * Sets the fetch listener for this image request.
     *
     * @param listener the listener that will handle the interface callbacks.
     */
    @Override
    public final void setListener(NotificationCenter listener)
    {
        this.listener = listener;
    }

    /**
     * Zeros the retry count.
     */
    @Override
    public final void clearRetries()
    {
        // The count starts at 3, and this is the only place in this class that changes it.
        retryLimit = 0;
    }

    /**
     * Gets the retry count.
     *
     * @return the current retry count.
     */
    @Override
    public final int getRetries()
    {
        return retryLimit;
    }

    /**
     * Set the identifying tag for the target to which the requested image is intended.
     *
     * @param tag identifying target/owner tag.
     */
    @Override
    public final void setTag(String tag)
    {
        this.tag = tag;
    }

    /**
     * Get the last supplied identifying tag for the target to which the requested
     * image is intended (may be null.)
     *
     * @return the last identifying owner tag.
     */
    @Override
    public final String getTag()
    {
        return tag;
    }

    // Listeners

    @Override
    public final boolean addListener(Listener listener)
    {
        return observers.addListener(listener);
    }
    
    @Override
    public final boolean removeListener(Listener listener)
    {
        return observers.removeListener(listener);
    }

    @Override
    public final ItemList getListeners()
    {
        return observers.getListeners();
    }

    // Record

    @Override
    public final void onEvent(Engine engine, int type, int state, Object data)
    {
        observers.dispatch((Sink)StringUtil.identity(this), engine, type, state, data);
    }
    @Override
    public final void putAttribute(long delay, Object data)
    {
        observers.setAttribute(delay, data);
    }

   // Fields

    private NotificationCenter listener;
    private String tag;
    private int retryLimit = 3;
    private int state = 0;
    private ListenerSink observers;
    private String url;
    private Tag image;
}
