/*
 * Finds places for the highest-ranked suggestion the caller has not excluded. Without a given list
 * it asks InterestStore for a refreshed one. It skips suggestions whose label is excluded, builds
 * a text or category PoiSuggestionQuery that can be set near a place and along a route, and calls
 * the CldQuery directly on the task's thread. The result array holds the list used, the places,
 * the label and a SuggestionResult, or the result is null when the list is empty or every entry is
 * excluded.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.Context;

import com.garmin.android.obn.client.apps.poi.PoiSuggestionQuery;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.util.ListenableTask;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class SuggestionLookupTask extends ListenableTask {
   private final Context context;
   private final List suggestions;
   private final Place place;
   private final String query;
   private final Set excludedKeys;

   // Runs the search for the first suggestion that is not excluded
   @Override
   protected final Object compute() {
      Object result = null;
      List suggestionList = this.suggestions;
      PoiSuggestionQuery poiQuery = null;
      if(suggestionList == null) {
         suggestionList = InterestStore.getInstance().getSuggestions(true);
      }

      Context context = this.context;
      Iterator iterator = suggestionList.iterator();

      while(iterator.hasNext()) {
         Suggestion suggestion = (Suggestion)iterator.next();
         // Labels are the tag for text suggestions and the menu label for category ones.
         if(this.excludedKeys.contains(suggestion.getLabel())) {
            continue;
         }

         String text = suggestion.getText();
         String category = suggestion.getCategory();
         String subcategory = suggestion.getSubcategory();
         SuggestionResult suggestionResult = new SuggestionResult();
         // Text takes priority over category, and a text search marks the result as not local.
         if(text != null && text.length() > 0) {
            suggestionResult.setLocalSearch(false);
            if(this.place == null) {
               poiQuery = new PoiSuggestionQuery(context, text, null);
            } else {
               poiQuery = new PoiSuggestionQuery(context, this.place, text, null);
            }
         } else if(category != null && category.length() > 0 && subcategory != null && subcategory.length() > 0) {
            suggestionResult.setLocalSearch(true);
            if(this.place == null) {
               poiQuery = new PoiSuggestionQuery(context, category, subcategory, null);
            } else {
               poiQuery = new PoiSuggestionQuery(context, this.place, category, subcategory, null);
            }
         }

         if(this.query != null) {
            poiQuery.setRoute(this.query);
         }

         CldQuery cldQuery = new CldQuery(context, poiQuery);
         // call() is invoked directly, so the lookup runs on whatever thread computes this task.
         PlaceList places = (PlaceList)cldQuery.call();
         String label = suggestion.getLabel();
         result = new Object[]{suggestionList, places, label, suggestionResult};
         // Only the first eligible suggestion is searched, even if it returns no places.
         break;
      }

      return result;
   }

   public SuggestionLookupTask(Context context, List suggestions, Place place, String query, Set excludedKeys) {
      this.context = context;
      this.suggestions = suggestions;
      this.place = place;
      this.query = query;
      this.excludedKeys = excludedKeys;
   }
}
