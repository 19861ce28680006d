/*
 * Stores places in a quadtree over the full signed 32-bit latitude and longitude range, split into
 * four depth-1 roots. update inserts places and locks the given nodes with their subtrees.
 * collectPlaces gathers stored places in a region and reports whether every leaf it visited was
 * locked. findPlaces returns unlocked nodes covering a region, prune drops the oldest leaves once
 * more than 4096 places are stored, and collapse merges sparse subtrees. Every public method locks
 * the tree, so they never interleave.
 */
package com.garmin.android.obn.client.util;

import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.bounds.Bounds;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public final class PlaceTree {
	private static final DepthComparator depthOrder;
	private static final AgeComparator ageOrder;
	private final QuadNode[] roots;
	
	public PlaceTree(int maxDepth) {
		if (maxDepth <= 0) {
			maxDepth = 16;
		}
		// roots[i] has row i % 2 and column i / 2, matching the index x + 2 * y that update
		// computes from longitude and latitude.
		roots = new QuadNode[4];
		roots[0] = new QuadNode(maxDepth, 0, 0);
		roots[1] = new QuadNode(maxDepth, 1, 0);
		roots[2] = new QuadNode(maxDepth, 0, 1);
		roots[3] = new QuadNode(maxDepth, 1, 1);
	}

	public PlaceTree() {
		this(16);
	}
	
	public final synchronized boolean collectPlaces(List places, Bounds contentArea) {
		boolean complete = true;
		
		for (int i = 0; i < 4; i++) {
			if (contentArea.intersects(roots[i].bounds)) {
				complete &= roots[i].collectPlaces(places, contentArea);
			}
		}
		
		return complete;
	}
	
	public final synchronized List findPlaces(Bounds contentArea) {
		BigDecimal contentDecimalArea = new BigDecimal(contentArea.getArea());
		// Splitting stops once the area of candidate nodes is at most 1.3 times the requested
		// area; for an area of 1000 the target is 1300.
		BigDecimal totalDecimalArea = contentDecimalArea.multiply(BigDecimal.valueOf(1.3d));
		BigInteger totalArea = totalDecimalArea.toBigInteger();
		List result = new ArrayList();
		
		BigInteger totalVisibleArea = BigInteger.valueOf(0);
		// The reversed depth order puts the shallowest node first, so the largest tile is split
		// next.
		TreeSet visibleNodes = new TreeSet(Collections.reverseOrder(depthOrder));
		for (int i = 0; i < 4; i++) {
			QuadNode node = roots[i];
			if (!node.locked && node.bounds.intersects(contentArea)) {
				visibleNodes.add(node);
				BigInteger decimalArea = node.bounds.getArea();
				totalVisibleArea = totalVisibleArea.add(decimalArea);
			}
		}
		
		
		while (totalVisibleArea.compareTo(totalArea) == 1 && !visibleNodes.isEmpty()) {
			QuadNode node = (QuadNode) visibleNodes.first();
			visibleNodes.remove(node);
			
			// subdivide returns false only at maxDepth, so such a node is returned whole.
			if (!node.subdivide()) {
				result.add(node);
			} else {
				totalVisibleArea = totalVisibleArea.subtract(node.bounds.getArea());
				for (int i = 0; i < 4; i++) {
					QuadNode child = node.children[i];
					// Locked children still count toward the area but are not returned; children
					// fully inside the area are returned without further splitting, and children
					// outside it are dropped.
					if (child.locked) {
						totalVisibleArea = totalVisibleArea.add(child.bounds.getArea());
					} else if (contentArea.containsBounds(child.bounds)) {
						result.add(child);
						totalVisibleArea = totalVisibleArea.add(child.bounds.getArea());
					} else if (child.bounds.intersects(contentArea)) {
						visibleNodes.add(child);
						totalVisibleArea = totalVisibleArea.add(child.bounds.getArea());
					}
				}
			}
		}

		// Nodes still queued when the area reaches the target are returned unsplit.
		result.addAll(visibleNodes);
		
		return result;
	}
	
	public final synchronized void update(List places, List nodes) {
		int count = places.size();
		for (int i = 0; i < count; i++) {
			Place place = (Place) places.get(i);
			// Adding 2^31 moves a signed coordinate into 0 to 2^32 - 1, and shifting by 31 keeps
			// only the top bit: longitude -1 gives x 0, longitude 0 gives x 1.
			long longitude = 2147483648L + place.getLongitude();
			long latitude = 2147483648L + place.getLatitude();
			
			int x = (int) (longitude >> 31);
			int y = (int) (latitude >> 31);
			
			if (x >= 0 && x <= 1 && y >= 0 && y <= 1) {
				roots[x + (y * 2)].insert(place);
			} else {
				throw new IllegalArgumentException(
						"The given place does not belong in this tile.");
			}
		}
		
		count = nodes.size();
		// Locked nodes count as complete in collectPlaces and are skipped by findPlaces.
		for (int i = 0; i < count; i++) {
			((QuadNode)nodes.get(i)).setLockedRecursive(true);
		}
	}
	
	public final synchronized void prune() {
		int count;
		
		if ((count = roots[0].countPlaces() + roots[1].countPlaces() + roots[2].countPlaces() + roots[3].countPlaces()) <= 4096) {
			return;
		}

		ArrayList list = new ArrayList();
		for (int i = 0; i < 4; i++) {
			QuadNode node = roots[i];
			if (node.children == null) {
				list.add(node);
			} else {
				node.collectLeaves(list);
			}
		}
		
		// Leaves are sorted oldest lastAccess first and emptied in that order until at most 4096
		// places remain; an emptied leaf is unlocked, so findPlaces returns it again.
		Collections.sort(list, ageOrder);
		int size = list.size();
		for (int i = 0; i < size && count > 4096; i++) {
			QuadNode node = (QuadNode) list.get(i);
			count -= node.countPlaces();

			if (node.children != null) {
				node.children = null;
			} else {
				node.places = null;
			}
			
			node.locked = false;
		}
	}
	
	public final synchronized void collapse() {
		QuadNode[] rootsCopy = roots;
		rootsCopy[0].merge();
		rootsCopy[1].merge();
		rootsCopy[2].merge();
		rootsCopy[3].merge();
	}
	
	static {
		depthOrder = new DepthComparator();
		ageOrder = new AgeComparator();
	}
}
