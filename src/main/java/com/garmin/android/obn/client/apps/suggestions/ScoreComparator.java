/*
 * Ranks suggestions for the interest store; equal scores give 0, so the stable Collections.sort
 * keeps their insertion order.
 */
package com.garmin.android.obn.client.apps.suggestions;

import java.util.Comparator;

// Orders suggestions by descending score
final class ScoreComparator implements Comparator {
   private ScoreComparator() {
   }

   /**
    * The byte is ignored.
    */
   ScoreComparator(byte unused) {
      this();
   }

   @Override
   public final int compare(Object first, Object second) {
      Suggestion firstSuggestion = (Suggestion)first;
      Suggestion secondSuggestion = (Suggestion)second;
      // NaN scores compare equal to every score.
      return firstSuggestion.getScore() > secondSuggestion.getScore()?-1:(firstSuggestion.getScore() < secondSuggestion.getScore()?1:0);
   }
}
