package com.briroto.android.core;

import android.graphics.drawable.BitmapDrawable;
import com.briroto.android.common.Item;
import com.briroto.android.hal.ImageSource;
import com.briroto.android.hal.ObjectFactory;

/**
 * Loads a record's image on the worker thread: from the file cache, else through the session's
 * fetchers (HTTP). Back on the scheduler the image goes into the record and the memory cache, a
 * fetched one also into the file cache, and the record reports event 7.
 */
final class ImageLoadTask extends WorkerTask implements Labeled
{
    public ImageLoadTask(Session2 session, InternalRecord record)
    {
        this.session = session;
        this.record = record;
        url = record.getUrl();
    }

    @Override
    public final String getTitle()
    {
        return url;
    }

    @Override
    public final String getSubtitle()
    {
        return url;
    }

    @Override
    public void onPause()
    {
        InternalNotificationCenter cache = (InternalNotificationCenter)session.getNotificationCenter();
        ImageSource stored = (ImageSource)ObjectFactory.newImage((BitmapDrawable)null);
        if ((cache != null) && cache.readImage(url, stored))
        {
            image = stored;
            return;
        }

        ChainedAuthorizer fetchers = session.getAuthorizer();
        if ((fetchers != null) && fetchers.canHandle(this))
        {
            Item fetched = fetchers.fetch(this);
            if (fetched instanceof ImageSource)
            {
                image = (ImageSource)fetched;
                downloaded = true;
            }
        }
    }

    @Override
    public void onStop()
    {
        InternalNotificationCenter cache = (InternalNotificationCenter)session.getNotificationCenter();
        if (image != null)
        {
            record.setImage(image);
            record.setState(2);
            if (cache != null)
            {
                cache.getTaskQueue().put(url, image);
                if (downloaded)
                {
                    cache.fetchImage(record, url);
                }
            }
        }
        else
        {
            record.setState(0);
        }
        record.onEvent(session, 7, 1, record);
    }

    private final Session2 session;
    private final InternalRecord record;
    private final String url;
    private ImageSource image;
    private boolean downloaded;
}
