/*
 * Orders QuadNodes by lastAccess ascending, so the least recently touched node sorts first, as
 * PlaceTree.prune needs; null nodes sort after all non-null ones and two nulls compare equal.
 */
package com.garmin.android.obn.client.util;

import java.util.Comparator;

final class AgeComparator implements Comparator {
	public final int compare(Object o1, Object o2) {
		QuadNode node1 = (QuadNode) o1;
		QuadNode node2 = (QuadNode) o2;
		
		if (node1 == null && node2 == null) {
			return 0;
		} else if (node1 == null && node2 != null) {
			return 1;
		} else if (node1 != null && node2 == null) {
			return -1;
		} else {
			long lastAccess1 = node1.lastAccess;
			long lastAccess2 = node2.lastAccess;
			
			if (lastAccess1 == lastAccess2) {
				return 0;
			} else {
				return lastAccess1 > lastAccess2 ? 1 : -1;
			}
		}
	}
}
