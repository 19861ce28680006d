/*
 * Carries one suggestion search's state: the place list returned, whether it was a category search
 * rather than a text search, and a notified flag.
 */
package com.garmin.android.obn.client.apps.suggestions;

import com.garmin.android.obn.client.garminonline.cld.PlaceList;

public final class SuggestionResult {
   private PlaceList response = null;
   private boolean localSearch = false;
   private boolean notified = false;

   public final void setResponse(PlaceList response) {
      this.response = response;
   }

   public final PlaceList getResponse() {
      return this.response;
   }

   public final void setLocalSearch(boolean localSearch) {
      this.localSearch = localSearch;
   }

   /**
    * The lookup task sets this true for category queries and false for text queries.
    */
   public final boolean isLocalSearch() {
      return this.localSearch;
   }

   public final void setNotified(boolean notified) {
      this.notified = notified;
   }

   public final boolean isNotified() {
      return this.notified;
   }
}
