/*
 * Immutable pair of a Facebook friend's id and display name. Friends sort by name and print as
 * their name in lists.
 */
package com.garmin.android.obn.client.apps.social;

public final class Friend implements java.lang.Comparable<Friend> {
	private String id;
	private String name;
	
	public final int compareTo(Friend another) {
		return this.name.compareTo(another.name);
	}
	
	public Friend(String id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public final String getId() {
		return id;
	}
	
	public final String toString() {
		return name;
	}
}
