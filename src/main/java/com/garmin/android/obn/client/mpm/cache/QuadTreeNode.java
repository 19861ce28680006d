package com.garmin.android.obn.client.mpm.cache;

import android.text.format.DateUtils;

import com.garmin.android.obn.client.mpm.bounds.Bounds;

import java.util.HashSet;
import java.util.List;

/**
 * Quad tree node that tracks which regions have loaded places and when.
 * 
 * Not thread-safe; callers synchronize on the root node.
 * 
 */
final class QuadTreeNode {
	/**
	 * Leaves exist only at depth 8, a 256 by 256 grid over the full int range.
	 */
	private static final int MAX_DEPTH = 8;

	private boolean loaded = false;
	private boolean pending = false;
	/**
	 * A current time minus Long.MIN_VALUE wraps to a negative number, so a leaf that never got
	 * places is never expired.
	 */
	private long lastUpdated = Long.MIN_VALUE;
	private final long maxAge;
	private HashSet places;
	private final int depth, tileX, tileY;
	private final Bounds bounds;

	private QuadTreeNode[] children;

	QuadTreeNode() {
		// The root covers the whole coordinate space, and its data expires after five minutes.
		this(null, DateUtils.MINUTE_IN_MILLIS * 5, 0, 0);
	}

	/**
	 * Derives depth, tile coordinates, and bounds for this node from its
	 * parent.
	 */
	private QuadTreeNode(QuadTreeNode parent, long maxDataAge, int x, int y) {
		this.maxAge = maxDataAge;

		if (parent != null) {
			depth = parent.depth + 1;
			tileX = (parent.tileX * 2) + x;
			tileY = (parent.tileY * 2) + y;
		} else {
			depth = tileX = tileY = 0;
		}

		// Tile side length is 2^(32 - depth): 2^32 at the root and 2^24 (16,777,216) at a leaf.
		final long unit = 1L << (32 - depth);

		// Subtracting 2^31 maps tile 0 to Integer.MIN_VALUE. Bottom and right are inclusive, hence
		// the minus 1. For the root this gives top -2^31 and bottom 2^31 - 1.
		bounds = new Bounds((int) ((tileY * unit) - 0x80000000L),
				(int) ((tileX * unit) - 0x80000000L), (int) (((tileY + 1) * unit) - 1L - 0x80000000L),
				(int) (((tileX + 1) * unit) - 1L - 0x80000000L));
	}

	final Bounds getBounds() {
		return bounds;
	}

	/**
	 * Adds known places from this node and its children into the given place
	 * list.
	 * 
	 * Returns true when every intersecting leaf is loaded or being loaded and
	 * false otherwise.
	 */
	final boolean collect(List destination, Bounds otherBounds) {
		// collect never creates nodes. A missing subtree returns false below, meaning the region
		// is unknown.
		if (depth == MAX_DEPTH) {
			expireIfStale();

			if (places != null)
				destination.addAll(places);

			// Return true if either fetched or being fetched.
			return loaded || pending;
		} else if (children != null) {
			// The non-short-circuit AND still collects places from every intersecting child after
			// one returns false.
			boolean returnValue = true;

			for (int i = 0; i < 4; i++) {
				final QuadTreeNode child = children[i];

				// Only visit children that intersect the requested bounds.
				if (otherBounds.intersects(child.bounds))
					returnValue = returnValue & child.collect(destination, otherBounds);
			}

			return returnValue;
		}

		return false;
	}
	
	/**
	 * Adds places to this leaf node and marks it as loaded.
	 */
	public final void addPlaces(List places) {
		if (depth != MAX_DEPTH) {
			throw new IllegalArgumentException("This is not a leaf node.");
		}

		if (this.places == null) {
			this.places = new HashSet();
		}

		this.places.addAll(places);

		// Only the first add sets the time, so later adds do not extend the expiry.
		if (lastUpdated == Long.MIN_VALUE)
			lastUpdated = System.currentTimeMillis();

		loaded = true;
		pending = false;
	}

	/**
	 * Allows recycling of nodes for re-use.
	 */
	private void reset() {
		places = null;
		children = null;
		loaded = pending = false;
		lastUpdated = Long.MIN_VALUE;
	}

	/**
	 * Adds the leaves intersecting the given bounds to the destination list,
	 * creating nodes as needed, and marks those leaves as pending.
	 */
	final void collectLeaves(List destination, Bounds otherBounds) {
		if (depth == MAX_DEPTH) {
			destination.add(this);

			pending = true;
		} else {
			// Allow node recreation after cleanup.
			if (children == null) {
				// Children are created lazily and rebuilt empty after a reset.
				children = new QuadTreeNode[4];

				children[0] = new QuadTreeNode(this, maxAge, 0, 0);
				children[1] = new QuadTreeNode(this, maxAge, 1, 0);
				children[2] = new QuadTreeNode(this, maxAge, 0, 1);
				children[3] = new QuadTreeNode(this, maxAge, 1, 1);
			}

			// Get children that overlap with the region of interest.
			for (int i = 0; i < 4; i++) {
				if (children[i].bounds.intersects(otherBounds)) {
					children[i].collectLeaves(destination, otherBounds);
				}
			}
		}
	}

	/**
	 * Resets subtrees whose leaves hold no current data. Returns true when
	 * this node holds no current data.
	 */
	final boolean prune() {
		if (depth == MAX_DEPTH) {
			expireIfStale();

			// Prunable only when neither fetched nor being fetched.
			return !(loaded || pending);
		} else if (children != null) {
			// Non-short-circuit AND so that every child gets pruned.
			boolean returnValue = true;
			returnValue = returnValue & children[0].prune();
			returnValue = returnValue & children[1].prune();
			returnValue = returnValue & children[2].prune();
			returnValue = returnValue & children[3].prune();

			// A fully prunable subtree is dropped, which frees its nodes.
			if (returnValue)
				reset();

			return returnValue;
		}

		return true;
	}

	private void expireIfStale() {
		if (System.currentTimeMillis() - lastUpdated > maxAge) {
			reset();
		}
	}
}
