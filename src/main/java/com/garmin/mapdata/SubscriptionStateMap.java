/*
 * The com.b.a.k type stored as SubscriptionState's value map; its body is empty.
 */
package com.garmin.mapdata;

final class SubscriptionStateMap
	implements com.b.a.k {
}
