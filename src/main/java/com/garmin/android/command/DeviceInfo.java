/*
 * Mutable record of one found device, holding its name, address and ready and enabled flags, all
 * set through setters; toString puts the name and address on two lines.
 */
package com.garmin.android.command;

public final class DeviceInfo {
	private String name;
	private String address;
	private boolean ready;
	private boolean enabled;

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setAddress(final String address) {
		this.address = address;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * A null name is stored as ""; address has no such mapping, so toString can print "null".
	 */
	public final void setName(final String name) {
		if (name == null) {
			this.name = "";
		} else {
			this.name = name;
		}
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final void setReady(final boolean ready) {
		this.ready = ready;
	}

	@Override
	public final String toString() {
		// Prints "null" for an address never set, and also for a name never passed through
		// setName.
		return this.name + "\n" + this.address;
	}
}
