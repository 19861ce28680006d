/*
 * Orders QuadNodes deepest first; at equal depth a higher row comes first, then a higher column,
 * and null nodes sort after all others.
 */
package com.garmin.android.obn.client.util;

import java.util.Comparator;

final class DepthComparator implements Comparator {
	public final int compare(Object o1, Object o2) {
		QuadNode node1 = (QuadNode) o1;
		QuadNode node2 = (QuadNode) o2;
		
		if (node1 == null && node2 == null) {
			return 0;
		} else if (node1 == null && node2 != null) {
			return 1;
		} else if (node1 != null && node2 == null) {
			return -1;
		} else if (node1.bounds.equals(node2.bounds)) {
			return 0;
		} else if (node1.depth == node2.depth) {
			if (node1.row != node2.row) {
				return node1.row > node2.row ? -1 : 1;
			} else {
				return node1.column > node2.column ? -1 : 1;
			}
		} else if (node1.depth > node2.depth) {
			return -1;
		} else {
			return 1;
		}
	}
}
