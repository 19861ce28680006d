/*
 * Node of the place quadtree: roots sit at depth 1, each level halves the tile side, and a leaf
 * holds places in a HashSet until a 31st place splits it into four children, unless depth has
 * reached maxDepth. insert routes places down by coordinate bits, collectPlaces reads them back
 * for an area, and merge folds small subtrees back into leaves. lastAccess is refreshed by insert,
 * collectPlaces and subdivide, and drives pruning. locked is copied to new children and kept
 * through a merge only when all four agree. Equality and hashing use depth, row and column only.
 */
package com.garmin.android.obn.client.util;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.bounds.Bounds;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class QuadNode {
	final int depth;
	public final Bounds bounds;
	/**
	 * Tile indices at this depth, from 0 to 2^depth - 1; a child's index is twice the parent's
	 * plus 0 or 1.
	 */
	final int row, column, maxDepth;
	/**
	 * Null for a leaf, otherwise four children indexed x + 2 * y as built by subdivide.
	 */
	QuadNode[] children;
	/**
	 * Only a leaf keeps places; null before the first insert and after a split or prune.
	 */
	HashSet places;
	boolean locked;
	long lastAccess;
	
	QuadNode(int maxDepth, int row, int column) {
		lastAccess = System.currentTimeMillis();
		this.maxDepth = maxDepth;
		this.depth = 1;
		this.row = row;
		this.column = column;
		
		// A root tile spans 2^31 units: column 0 covers -2^31 to -1 and column 1 covers 0 to 2^31
		// - 1, and rows likewise.
		long depthTwoTileSize = 1L << (32 - depth);
		bounds = new Bounds((int) (depthTwoTileSize * this.column - 2147483648L),
				(int) (depthTwoTileSize * this.row - 2147483648L),
				(int) (depthTwoTileSize * (this.column + 1) - 1L - 2147483648L),
				(int) (depthTwoTileSize * (this.row + 1) - 1L - 2147483648L));
	}
	
	private QuadNode(QuadNode top, int row, int column) {
		this.maxDepth = top.maxDepth;
		lastAccess = System.currentTimeMillis();
		depth = top.depth + 1;
		this.row = (top.row * 2) + row;
		this.column = (top.column * 2) + column;
		long rowSize = 1L << (32 - depth);
		
		bounds = new Bounds((int) (this.column * rowSize - 2147483648L),
				(int) (this.row * rowSize - 2147483648L),
				(int) ((this.column + 1) * rowSize - 1L - 2147483648L),
				(int) ((this.row + 1) * rowSize - 1L - 2147483648L));
	}
	
	final int countPlaces() {
		int sum = 0;
		
		if (children != null) {
			sum = children[0].countPlaces() + children[1].countPlaces() + children[2].countPlaces() + children[3].countPlaces();
		} else if (places != null) {
			sum = places.size();
		}
		
		return sum;
	}

	/**
	 * Adds descendant leaves only, never this node, so a leaf adds nothing; PlaceTree.prune adds
	 * childless roots itself.
	 */
	void collectLeaves(List list) {
		if (children != null) {
			for (int i = 0; i < 4; i++) {
				QuadNode node = children[i];
				if (node.children == null) {
					list.add(node);
				} else {
					node.collectLeaves(list);
				}
			}
		}
	}
	
	void setLockedRecursive(boolean locked) {
		QuadNode tmpChildren[] = this.children;
		this.locked = locked;

		if (tmpChildren != null) {
			tmpChildren[0].setLockedRecursive(locked);
			tmpChildren[1].setLockedRecursive(locked);
			tmpChildren[2].setLockedRecursive(locked);
			tmpChildren[3].setLockedRecursive(locked);
		}
	}

	boolean collectPlaces(List places, Bounds contentArea) {
		boolean complete;
		Iterator iter;
		lastAccess = System.currentTimeMillis();
		
		if (children != null) {
			complete = true;
			
			for (int i = 0; i < 4; i++) {
				QuadNode node = children[i];
				if (contentArea.intersects(node.bounds)) {
					complete = complete & node.collectPlaces(places, contentArea);
				}
			}
		} else {
			if (this.places != null) {
				for (iter = this.places.iterator(); iter.hasNext(); ) {
					Place place = (Place)iter.next();
					if (contentArea.contains(place.getLatitude(), place.getLongitude())) {
						places.add(place);
					}
				}
			}
			
			// A leaf reports its locked flag whether or not it holds places; a parent ANDs only
			// the children that meet the area.
			complete = locked;
		}
		
		return complete;
	}
	
	void insert(Place place) {
		if (!bounds.contains(place.getLatitude(), place.getLongitude())) {
			throw new IllegalArgumentException(
					"Place does not belong in this node.");
		}
		
		lastAccess = System.currentTimeMillis();
		if (children != null) {
			insertIntoChild(place);
		} else {
			if (this.places == null) {
				this.places = new HashSet();
			}
			
			this.places.add(place);
			
			// The 31st place on a leaf above maxDepth splits it and moves all 31 into the
			// children; at maxDepth the set grows without limit. A place equal to one already
			// stored is not added again.
			if (this.places.size() > 30 && depth < maxDepth) {
				subdivide();
				Iterator iter = this.places.iterator();
				while (iter.hasNext()) {
					insertIntoChild((Place)iter.next());
				}
				
				this.places = null;
			}
		}
	}
	
	private void insertIntoChild(Place place) {
		long longitude = 2147483648L + place.getLongitude();
		long latitude = 2147483648L + place.getLatitude();
		// At depth d the top d + 1 bits of the shifted coordinate give the child-level index, and
		// subtracting twice this node's index leaves 0 or 1. For a depth-1 root in row 1,
		// longitude 2^30 shifts to 3, so x is 1.
		int shift = 31 - depth;
		
		int x = (int) (longitude >> shift) - row * 2;
		int y = (int) (latitude >> shift) - column * 2;
		
		if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
			children[x + (y * 2)].insert(place);
		} else {
			throw new IllegalArgumentException(
					"The given place does not belong in this tile.");
		}
	}
	
	boolean subdivide() {
		// Returns false at maxDepth and true without change if already split; new children copy
		// this node's locked flag, and places already on this node are not moved here, since
		// insert does that.
		if (depth == maxDepth) {
			return false; 
		}
		
		if (children != null) {
			return true;
		}

		children = new QuadNode[4];
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 2; x++) {
				int index = x + (y * 2);
				children[index] = new QuadNode(this, x, y);
				children[index].locked = locked;
			}
		}
		
		lastAccess = System.currentTimeMillis();
		return true;
	}
	
	/**
	 * Returns true when this node ends as a leaf. Children merge first; this node then becomes a
	 * leaf only if all four did, all share one locked flag and together they hold 30 places or
	 * fewer, taking the newest child lastAccess.
	 */
	boolean merge() {
		if (children == null) {
			return true;
		}
		
		boolean canMerge = true;
		boolean sameLock = true;
		boolean firstLocked = false;
		
		for (int i = 0; i < 4; i++) {
			QuadNode child = children[i];
			if (child.merge()) {
				if (i == 0) {
					firstLocked = child.locked;
				} else if (child.locked != firstLocked) {
					sameLock = false;
				}
			} else {
				canMerge = false;
			}
		}

		if (sameLock && canMerge && countPlaces() <= 30) {
			places = new HashSet();
			long newest = Long.MIN_VALUE;
			
			for (int i = 0; i < 4; i++) {
				QuadNode child = children[i];
				if (child.places != null) {
					places.addAll(child.places);
				}
				
				if (child.lastAccess > newest) {
					newest = child.lastAccess;
				}
			}
			
			lastAccess = newest;
			children = null;
			locked = firstLocked;
			
			return true;
		} else {
			return false;
		}
	}
	
	public final int hashCode() {
		int result = 31 + depth;
		result = 31 * result + row;
		return 31 * result + column;
	}

	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other == null) {
			return false;
		} else if (getClass() != other.getClass()) {
			return false;
		} else {
			QuadNode node = (QuadNode) other;
			if (this.depth != node.depth) {
				return false;
			} else if (this.row != node.row) {
				return false;
			} else if (this.column != node.column) {
				return false;
			} else {
				return true;
			}
		}
	}

	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(").append(row).append(", ").append(column).append(", ").append(depth).append(")");

		return builder.toString();
	}
}
