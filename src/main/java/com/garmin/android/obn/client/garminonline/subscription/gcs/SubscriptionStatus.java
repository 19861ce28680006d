/*
 * Immutable result of the key fetch, built by one of two factories: fromResponse for an
 * authenticated reply and fromTermsUrl when the terms still need accepting.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import java.util.HashMap;

public final class SubscriptionStatus {

    final String lastSubscriptionDay;
    final boolean recurring;
    /**
     * False only for the terms case, in which GcsSubscriptionActivity shows the terms dialog using
     * termsUrl.
     */
    final boolean complete;
    public final String productName;
    final int status;
    final int statusDetail;
    final int daysRemaining;
    final String termsUrl;
    
    public static SubscriptionStatus fromResponse(HashMap responseHeaders) {
        String productName = (String) responseHeaders.get("productname");
        String lastSubscriptionDay = (String) responseHeaders.get("lastsubscriptionday");
        // equalsIgnoreCase on a missing header (null) returns false, so recurring is true only
        // when the header reads "true" in any letter case.
        boolean recurring = "true".equalsIgnoreCase((String) responseHeaders.get("x-recurring-subscription"));
        
        return new SubscriptionStatus(productName, lastSubscriptionDay, recurring);
    }

    public static SubscriptionStatus fromTermsUrl(String termsUrl) {
       return new SubscriptionStatus(termsUrl);
    }
    
    private SubscriptionStatus(String productName, String lastSubscriptionDay, boolean recurring) {
        this.productName = productName;
        // Status 0 together with complete set to true makes the activity finish with success
        // without showing a dialog.
        status = 0;
        statusDetail = 0;
        daysRemaining = -1;
        this.lastSubscriptionDay = lastSubscriptionDay;
        this.recurring = recurring;
        complete = true;
        termsUrl = "";
    }

    private SubscriptionStatus(String termsUrl) {
        this.complete = false;
        this.termsUrl = termsUrl;
        productName = "";
        status = 3;
        statusDetail = 3;
        daysRemaining = -1;
        lastSubscriptionDay = "";
        recurring = false;
    }
    
}
