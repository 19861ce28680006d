package com.briroto.android.core;

import com.briroto.android.hal.SortableVector;

/**
 * Base of the image fetchers registered with the session's authorizer chain: it keeps the URL
 * schemes a fetcher serves and by default takes the items whose path starts with one of them.
 */
abstract class ImageFetcher implements Authorizer
{
    protected ImageFetcher()
    {
        schemes = new SortableVector();
    }

    protected final void addScheme(String scheme)
    {
        schemes.addElement(scheme);
    }

    @Override
    public boolean canHandle(Labeled item)
    {
        String path = item.getSubtitle();
        if (path != null)
        {
            for (int i = 0; i < schemes.size(); ++i)
            {
                if (path.startsWith((String)schemes.elementAt(i)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private final SortableVector schemes;
}
