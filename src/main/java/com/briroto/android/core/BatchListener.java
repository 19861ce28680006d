package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.hal.SortableVector;

/**
 * BatchRequest2 passes onSucceeded only the items to retry, and passes setToken the token that was
 * rejected.
 */
public interface BatchListener extends Item
{
	/**
	 * Gets called when a Batch JSON call has completed.
	 * Some requests within the batch may have failed.
	 */
	void onSucceeded(SortableVector completed);

	/**
	 * Gets called if the Batch JSON call has failed.
	 */
	void onFailed(SortableVector completed);

	void setToken(String oauthToken);
}
