package com.garmin.android.obn.client.garminonline.cld;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An immutable class containing the parts of a parsed Cld activity result.
 * 
 * @see CldResponse
 */
public final class ActivityResult {
	/**
	 * The key-value pairs of this result; never null.
	 */
	private final Map extras;

	/**
	 * The records of this result; never null.
	 */
	private final List items;

	/**
	 * The status code of this result.
	 */
	private final int statusCode;

	/**
	 * The status message of this result. The message may be null.
	 */
	private final String statusMessage;

	/**
	 * Null extras or items become immutable empty collections, so the getters never return null.
	 * Non-null arguments are stored as given, so later changes by the caller show through.
	 */
	public ActivityResult(Map extras,
	                      List items,
	                      int statusCode,
	                      String statusMessage) {
		this.extras = (extras == null ? Collections.emptyMap() : extras);
		this.items = (items == null ? Collections.emptyList() : items);
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getStatusMessage() {
		return statusMessage;
	}

	public final Map getExtras() {
		return extras;
	}

	public final List getItems() {
		return items;
	}

}
