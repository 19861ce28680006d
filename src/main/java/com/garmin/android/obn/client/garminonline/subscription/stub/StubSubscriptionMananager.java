package com.garmin.android.obn.client.garminonline.subscription.stub;

import com.garmin.android.obn.client.garminonline.subscription.sensis.SensisSubscriptionManager;

/**
 * The Sensis subscription manager without purchase options: it authenticates the same way, and
 * MyAccountActivity shows no purchase list for it.
 */
public class StubSubscriptionMananager extends SensisSubscriptionManager {
}
