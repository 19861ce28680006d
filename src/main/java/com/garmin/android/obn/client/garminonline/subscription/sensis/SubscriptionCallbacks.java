/*
 * Actions the subscription dialog listeners ask of their host; SubscriptionActivity implements
 * them.
 */
package com.garmin.android.obn.client.garminonline.subscription.sensis;

public interface SubscriptionCallbacks {

	public void cancel();
	
	public void finishSubscription();
	
	public void acceptTerms();
	
	public void openMyAccount();
}
