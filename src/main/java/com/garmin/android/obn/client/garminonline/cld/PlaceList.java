package com.garmin.android.obn.client.garminonline.cld;

import com.garmin.android.obn.client.location.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collection of places. Some of these will be primary matches, some secondary.
 * 
 */
public final class PlaceList {

    private String kind;
    private List places;
    private List allPlaces;
    private String label;

    /**
     * Constructor.
     * 
     * @param kind
     *            one of the ProtocolKeys result kinds, may be null
     */
    public PlaceList(final String kind) {
        this.kind = kind;
        this.places = new ArrayList();
        this.allPlaces = new ArrayList();
    }

    /**
     * Set the kind of list this is.
     * 
     * @param kind
     *            one of the ProtocolKeys result kinds
     */
    public void setKind(final String kind) {
        this.kind = kind;
    }

    /**
     * Add a single place to this list.
     * 
     * @param place
     *            a place
     * @return true if it was added
     */
    public boolean addPlace(final Place place) {
        boolean added;
        allPlaces.add(place);

        added = places.add(place);

        return added;
    }

    /**
     * Add place(s) to this list.
     * 
     * @param placeList
     *            a list places of type Place
     */
    public void addPlaces(final List placeList) {
        allPlaces.addAll(placeList);
        places.addAll(placeList);
    }

    /**
     * Set a label for this list.
     * 
     * @param label
     *            label, may be null
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * Get the label for this list, if any.
     * 
     * @return the label, may be null
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get the number of places in this list.
     * 
     * @return a count, may be zero
     */
    public int getPlaceCount() {
        return places.size();
    }

    /**
     * Get a single place.
     * 
     * @param index
     *            zero-based index of the place to retrieve
     * @return the place
     */
    public Place getPlace(final int index) {
        return ((Place) places.get(index));
    }

    /**
     * Get all places, in the order they appear.
     * 
     * @return a list of places of type Place
     */
    public List getPlaces() {
        return (places);
    }

    /**
     * Check if the result list would stand on its own, i.e. no need for
     * disambiguation.
     * 
     * @return true if the list is and authoritative list of places, false if it
     *         needs disambiguation
     */
    public boolean isUsable() {
        if (kind == null) {
            if (places.size() > 0) {
                kind = ProtocolKeys.resultsFollow;
            } else {
                kind = ProtocolKeys.noResults;
            }
        }

        return ((isPrimaryKind() && (places.size() > 0))
                || kind.equals(ProtocolKeys.resultsFollow) || kind
                .equals(ProtocolKeys.resultsOverflow));
    }

    /**
     * Check if these places are primary matches.
     * 
     * @return true if the places are a primary match set
     */
    public boolean isPrimaryKind() {
        return (kind.equals(ProtocolKeys.needMoreInfo));
    }

    /**
     * Check if these places are secondary matches.
     * 
     * @return true if the places are secondary ("you might also want")
     */
    public boolean isSecondaryKind() {
        return (kind.equals(ProtocolKeys.resultsOverflow));
    }

    /**
     * Sort the places. If <code>comparator</code> is null, do nothing.
     * 
     * @param comparator
     *            comparator used when sorting a List
     */
    public void sortPlaces(final Comparator comparator) {
        if (comparator != null) {
            Collections.sort(places, comparator);
        }
    }

    /**
     * Restore places to the order in which they were added.
     */
    public void restorePlaces() {
        places.clear();
        places.addAll(allPlaces);
    }
}
