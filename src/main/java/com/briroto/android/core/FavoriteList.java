package com.briroto.android.core;

import com.briroto.android.common.Numeric;

/**
 * An interface for getting, holding, adding, and removing favorites.
 *
 */
interface FavoriteList extends TimedSender
{
    /**
     * Resets the list.
     */
    public void reset();


    /**
     * Adds favorite to internal collection.
     *
     * @param favorite A favorite to track
     */
    public void addFavorite(Session favorite);

    /**
     * Sets the owner of this instance.
     *
     * @param owner Owner of this instance
     */
    public void setOwner(Session2 owner);


    /**
     * Fetch a numeric list of favorites.
     *
     * @return Collection of favorites
     */
    public Numeric getFavorites();


    /**
     * Removes a favorite.
     *
     * @param session A favorite session to remove
     */
    public void removeFavorite(Session session);

    /**
     * Returns true if data is empty.
     *
     * @return true if favorite data is considered empty, false otherwise
     */
    public boolean isEmpty();


    /**
     * Clears the list.
     */
    public void clear();
}
