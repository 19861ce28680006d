/*
 * Fetches images over HTTP for items whose subtitle starts with "http", making up to five attempts
 * with backoff waits between them. Each attempt builds a connection, posts a watchdog
 * CancellableTask to the scheduler, and records the connection in activeRequests under the lock
 * while it sends. After the send it removes the connection and cancels the watchdog. A 200 reply
 * with a positive length is decoded into an ImageSource and returned; if every attempt fails,
 * fetch returns null.
 */
package com.briroto.android.core;

import android.graphics.drawable.BitmapDrawable;
import com.briroto.android.common.Item;
import com.briroto.android.common.Scheduler;
import com.briroto.android.hal.Connection;
import com.briroto.android.hal.Lock;
import com.briroto.android.hal.ImageSource;
import com.briroto.android.hal.ObjectFactory;
import com.briroto.android.hal.SortableVector;
import com.briroto.android.hal.StringUtil;

final class HttpImageFetcher extends ImageFetcher
{
    private Scheduler callback;
    private Lock lock;
    /**
     * Holds the connections that are currently sending; each one is added just before send and
     * removed just after, both times under lock.
     */
    private SortableVector activeRequests;

    public HttpImageFetcher(Scheduler callback)
    {
        // Keep track of requests
        this.lock = ObjectFactory.newLock();
        this.activeRequests = new SortableVector();

        // We'll be needing this
        this.callback = callback;

        // Recognized schemes
        addScheme(StringUtil.intern("http"));
    }

    @Override
    public final boolean canHandle(Labeled item)
    {
        String path = item.getSubtitle();
        // indexOf from position 0 returns 0 only when the path begins with "http", so "https"
        // paths are accepted too.
        return (false == StringUtil.isEmpty(path)) && (0 == path.indexOf("http", 0));
    }

    @Override
    public final Item fetch(Labeled item)
    {
        ImageSource result = null;
        String path = item.getSubtitle();

        // This will help us back off appropriately
        BackoffTimer backoffTimer = new BackoffTimer();
        backoffTimer.useLongInitialDelay();

        // Make 5 attempts to fetch the image
        for (int ii=0;ii<5;++ii)
        {
            try
            {
                // Build connection
                Connection imageRequest = ObjectFactory.newConnection();
                imageRequest.setUrl(path);
                String postData = null;
                if (StringUtil.isEmpty(postData) == false)
                {
                    imageRequest.setPost(true);
                    imageRequest.setBodyText(postData);

                    String postType = null;
                    if (StringUtil.isEmpty(postType) == false)
                    {
                        imageRequest.setHeader(StringUtil.intern("Content-Type"), postType);
                    }
                }
                else
                {
                    imageRequest.setPost(false);
                }

                imageRequest.setConnectTimeout(backoffTimer.computeTimeout());
                imageRequest.setReadTimeout();

                // Set watchdog to kill request
                CancellableTask online = new CancellableTask(this, imageRequest);
                // The watchdog is posted before sending so that a send outlasting the wait timeout
                // triggers the task; it is given this fetcher and the connection, and is cancelled
                // as soon as send returns.
                callback.postDelayed(online, backoffTimer.getWaitTimeout());

                // Do the request
                try
                {
                    lock.lock();
                    activeRequests.addElement(imageRequest);
                    lock.unlock();
                }
                catch (Exception e)
                {
                }

                try
                {
                    // A failed send is only logged; the response-code check below then decides
                    // whether this attempt produced an image.
                    imageRequest.send();
                }
                catch (Exception e)
                {
                    Logger.logException(e, false);
                }

                try
                {
                    lock.lock();
                    activeRequests.removeElement(imageRequest);
                    lock.unlock();
                }
                catch (Exception e)
                {
                }

                // Clean up timer and watchdog
                online.cancel();
                callback.cancel(online);

                // Success!
                int rc = imageRequest.getResponseCode();
                int size = imageRequest.getLength();
                // A 200 status and a positive length are both required; if decodeData fails,
                // result stays null and the loop moves on to the next attempt.
                if ((200 == rc) && (size > 0))
                {
                    ImageSource image = (ImageSource)ObjectFactory.newImage((BitmapDrawable)null);
                    image.setData(imageRequest.getResponseBytes());
                    result = (image.decodeData()) ? image : null;
                }

                // Tear down the connection
                imageRequest.disconnect();
                if (null != result)
                {
                    return result;
                }
            }
            catch (Exception e)
            {
                // An exception from any step is logged, and the attempt is treated as failed.
                Logger.logException(e, false);
            }

            // Wait
            long delay = backoffTimer.nextDelay();
            try
            {
                // An interrupted sleep restores the interrupt flag and ends the attempts.
                Thread.sleep(delay);
            }
            catch (InterruptedException ee)
            {
                Thread.currentThread().interrupt();
                return result;
            }
            catch (Throwable ee)
            {
            }
        }

        return result;
    }
}
