/*
 * Records which places the user views, calls and navigates to in a SQLite table and turns that
 * history into a ranked list of suggestions. One instance is built at class load; it reads
 * category labels from the POI menus and computes the first list. The record methods write under a
 * shared lock and set a changed flag, and getSuggestions(true) rebuilds the cached list only when
 * that flag was set. Every 100 successful inserts start a CleanupTask that prunes old rows under
 * the same lock.
 */
package com.garmin.android.obn.client.apps.suggestions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.InternalPoiMenuConstants;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.widget.menu.MenuDefInflater;
import com.garmin.android.obn.client.widget.menu.MenuDefItem;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InterestStore {
   private static InterestStore instance;
   /**
    * Guards all database access and insertCount, and is shared with CleanupTask.
    */
   final ReentrantLock lock;
   final DatabaseHelper dbHelper;
   /**
    * Successful inserts since the last cleanup was started, read and reset only while holding the
    * lock.
    */
   private int insertCount;
   /**
    * Maps "type.subtype" keys from the POI menus to display labels, and its keys are the
    * categories addCategoryScores scores.
    */
   private HashMap categoryNames;
   /**
    * Set by any write that changes a row and cleared when getSuggestions rebuilds, so no rebuild
    * happens while it is false.
    */
   private final AtomicBoolean changed;
   private final ScoreComparator scoreComparator;
   /**
    * Holds the last built list, or null when building failed with a database error.
    */
   private final AtomicReference cachedSuggestions;

   static {
      instance = new InterestStore();
   }

   private InterestStore() {
      this.lock = new ReentrantLock();
      this.categoryNames = new HashMap();
      this.changed = new AtomicBoolean();
      this.scoreComparator = new ScoreComparator((byte)0);
      Context context = GarminMobileApplication.getContext();
      this.dbHelper = new DatabaseHelper(context);
      this.loadCategoryNames(context, InternalPoiMenuConstants.ROOT_MENU);
      this.cachedSuggestions = new AtomicReference(this.buildSuggestions());
   }

   public static InterestStore getInstance() {
      return instance;
   }

   public final List getSuggestions(boolean refresh) {
      // getAndSet clears the flag atomically, so of two refreshing callers only one rebuilds, and
      // a write landing during the rebuild sets the flag again for the next call.
      if(refresh && this.changed.getAndSet(false)) {
         this.cachedSuggestions.set(this.buildSuggestions());
      }

      List suggestions = (List)this.cachedSuggestions.get();
      // A failed build is shown to callers as an empty list, and they get a read-only view either
      // way.
      return suggestions == null?Collections.emptyList():Collections.unmodifiableList(suggestions);
   }

   public final boolean hasChanged() {
      return this.changed.get();
   }

   /**
    * Walks a menu definition recursively. Items whose intent extras carry type and subtype become
    * category entries, items carrying only a menu name open that sub menu, and items with neither
    * are ignored. Example: type A and subtype B are stored under "A.B" with the item's label.
    */
   private void loadCategoryNames(Context context, int menuId) {
      MenuItemList menuItems = (new MenuDefInflater(context)).loadMenu(menuId);

      for(int index = 0; index < menuItems.size(); ++index) {
         MenuDefItem menuItem = menuItems.get(index);
         Bundle extras = menuItem.getIntent().getExtras();
         if(extras != null) {
            Object type = extras.get("type");
            Object subtype = extras.get("subtype");
            Object menu = extras.get("menu");
            if(type != null && subtype != null) {
               String key = type + "." + subtype;
               // A later item with the same key replaces the earlier label.
               this.categoryNames.put(key, context.getResources().getString(menuItem.getLabel()));
            } else if(menu != null) {
               // Descend into the sub menu named by the item
               String menuName = String.valueOf(menu);
               // Any name not listed here passes -1 as the menu id.
               this.loadCategoryNames(context, menuName.equals("poi_attractions")?InternalPoiMenuConstants.POI_ATTRACTIONS:(menuName.equals("poi_auto_services")?InternalPoiMenuConstants.POI_AUTO_SERVICES:(menuName.equals("poi_community")?InternalPoiMenuConstants.POI_COMMUNITY:(menuName.equals("poi_entertainment")?InternalPoiMenuConstants.POI_ENTERTAINMENT:(menuName.equals("poi_food")?InternalPoiMenuConstants.POI_FOOD:(menuName.equals("poi_fuel")?InternalPoiMenuConstants.POI_FUEL:(menuName.equals("poi_lodging")?InternalPoiMenuConstants.POI_LODGING:(menuName.equals("poi_other")?InternalPoiMenuConstants.POI_OTHER:(menuName.equals("poi_recreation")?InternalPoiMenuConstants.POI_RECREATION:(menuName.equals("poi_shopping")?InternalPoiMenuConstants.POI_SHOPPING:(menuName.equals("poi_transit")?InternalPoiMenuConstants.POI_TRANSIT:(menuName.equals("local_attractions")?InternalPoiMenuConstants.LOCAL_ATTRACTIONS:(menuName.equals("local_auto_services")?InternalPoiMenuConstants.LOCAL_AUTO_SERVICES:(menuName.equals("local_community")?InternalPoiMenuConstants.LOCAL_COMMUNITY:(menuName.equals("local_entertainment")?InternalPoiMenuConstants.LOCAL_ENTERTAINMENT:(menuName.equals("local_food_drink")?InternalPoiMenuConstants.LOCAL_FOOD_DRINK:(menuName.equals("local_recreation")?InternalPoiMenuConstants.LOCAL_RECREATION:(menuName.equals("local_shopping")?InternalPoiMenuConstants.LOCAL_SHOPPING:(menuName.equals("local_transportation")?InternalPoiMenuConstants.LOCAL_TRANSPORTATION:-1)))))))))))))))))));
            }
         }
      }

   }

   /**
    * Inserts one view row (action 0) and returns its id, or -1 if the insert failed or threw. The
    * tag comes from the place's suggestion extras: a given tag is kept with its category, a search
    * term is matched against the place name, and otherwise the tag is copied from an earlier row
    * with the same name.
    */
   public final long recordInterest(Place place) {
      String placeKey = place.getLatitude() + ":" + place.getLongitude() + ":" + place.getType() + ":" + place.getName();
      Bundle extras = place != null?place.getExtras():null;
      String searchTag = extras != null?extras.getString("suggestion.searchtag"):null;
      String searchType = extras != null?extras.getString("suggestion.searchtype"):null;
      String searchSubtype = extras != null?extras.getString("suggestion.searchsubtype"):null;
      String searchTerm = extras != null?extras.getString("suggestion.searchterm"):null;
      String category = null;
      ContentValues values = new ContentValues();
      this.lock.lock();
      long id = -1L;

      try {
         SQLiteDatabase database = this.dbHelper.getWritableDatabase();

         try {
            // The category is kept only when type and subtype are both non-empty and the subtype
            // is not "-1", for example "A" and "B" give "A.B".
            if(searchTag != null && searchTag.length() > 0) {
               if(searchType != null && searchType.length() > 0 && searchSubtype != null && searchSubtype.length() > 0 && !searchSubtype.equals("-1")) {
                  category = searchType + "." + searchSubtype;
               }
            } else if(searchTerm != null && searchTerm.length() > 0) {
               // Tag the entry with the word of the place name that matches the search term, ignoring punctuation and case
               String placeName = place.getName();
               // Non-alphanumerics are stripped from the term and each remaining character but the
               // last may be followed by punctuation, matched case-insensitively. The second
               // pattern widens the hit to the whole space-delimited word, so term "burger" in
               // "Joe's Burgers" tags "Burgers".
               Matcher termMatcher = Pattern.compile(searchTerm.replaceAll("[^a-zA-Z0-9]", "").replaceAll("([a-zA-Z0-9])(?!$)", "$1[^a-zA-Z0-9]*"), Pattern.CASE_INSENSITIVE).matcher(placeName);
               if(!termMatcher.find()) {
                  searchTag = null;
               } else {
                  Matcher wordMatcher = Pattern.compile("[^\\s]*" + Pattern.quote(termMatcher.group()) + "[^\\s]*").matcher(placeName);
                  if(!wordMatcher.find()) {
                     searchTag = null;
                  } else {
                     searchTag = wordMatcher.group();
                  }
               }

               values.put("search_tag", searchTag);
               if(searchTag != null) {
                  // Retags earlier rows of this exact name that carry a different tag so they
                  // group under the new tag; rows whose tag is NULL are not matched by <>.
                  database.update("interest_entry", values, "place_name = ? AND search_tag <> ?", new String[]{place.getName(), searchTag});
               }
               values.clear();
            } else {
               category = searchType != null && searchType.length() > 0 && searchSubtype != null && searchSubtype.length() > 0 && !searchSubtype.equals("-1")?searchType + "." + searchSubtype:null;
               // Reuse the tag of an earlier entry for the same place, else tag with the place name
               Cursor cursor = database.query("interest_entry", (String[])null, "LOWER(place_name) = ?", new String[]{place.getName().toLowerCase()}, (String)null, (String)null, (String)null, "1");

               try {
                  // The name match ignores case and takes any one row, and that row's tag may
                  // itself be null, which is then stored.
                  searchTag = cursor.moveToFirst()?cursor.getString(cursor.getColumnIndex("search_tag")):place.getName();
               } finally {
                  cursor.close();
               }
            }

            values.put("place_key", placeKey);
            values.put("place_name", place.getName());
            values.put("date_time", Long.valueOf(System.currentTimeMillis()));
            values.put("action_taken", Integer.valueOf(0));
            // A missing category is stored as an empty string, which addCategoryScores counts as
            // category-less.
            values.put("category", category == null?"":category);
            values.put("search_term", searchTerm);
            values.put("search_tag", searchTag);
            // insert returns -1 on failure instead of throwing, so only a real row counts toward
            // insertCount and marks the store changed.
            id = database.insert("interest_entry", (String)null, values);
            if(id != -1L) {
               ++this.insertCount;
               this.changed.set(true);
            }
         } finally {
            database.close();
         }
      } catch (SQLException e) {
         Log.e("Mastermind", "Unabled to log view action for [" + place + "].", e);
      } finally {
         this.lock.unlock();
      }

      if(id != -1L) {
         // Prune the table after every 100 new entries
         this.lock.lock();

         try {
            // The check and reset run under the lock so two callers cannot both start a cleanup
            // for the same hundred inserts.
            if(this.insertCount < 100) {
               return id;
            }

            this.insertCount = 0;
         } finally {
            this.lock.unlock();
         }

         // The cleanup waits for the lock on its own thread, so this method returns without
         // pruning.
         new Thread(new CleanupTask(this)).start();
      }

      return id;
   }

   /**
    * Marks the row as called (action 1) with a fresh time unless it is already navigated (action
    * 2), so a call never downgrades a navigation. An unknown id updates nothing and leaves the
    * changed flag alone.
    */
   public final void recordCall(long id) {
      ContentValues values = new ContentValues();
      values.put("action_taken", Integer.valueOf(1));
      // A fresh time restarts the row's decay in computeScore and moves it later in cleanup order.
      values.put("date_time", Long.valueOf(System.currentTimeMillis()));
      this.lock.lock();

      try {
         SQLiteDatabase database = this.dbHelper.getWritableDatabase();

         try {
            if(database.update("interest_entry", values, "_id = ? AND action_taken != 2", new String[]{String.valueOf(id)}) > 0) {
               this.changed.set(true);
            }
         } finally {
            database.close();
         }
      } catch (SQLException e) {
         Log.e("Mastermind", "Unable to log call action for [" + id + "].", e);
      } finally {
         this.lock.unlock();
      }

   }

   /**
    * Marks the row as navigated (action 2) with a fresh time, whatever its current action.
    */
   public final void recordNavigation(long id) {
      ContentValues values = new ContentValues();
      values.put("action_taken", Integer.valueOf(2));
      values.put("date_time", Long.valueOf(System.currentTimeMillis()));
      this.lock.lock();

      try {
         SQLiteDatabase database = this.dbHelper.getWritableDatabase();

         try {
            if(database.update("interest_entry", values, "_id = ?", new String[]{String.valueOf(id)}) > 0) {
               this.changed.set(true);
            }
         } finally {
            database.close();
         }
      } catch (SQLException e) {
         Log.e("Mastermind", "Unabled to log navigate action for [" + id + "].", e);
      } finally {
         this.lock.unlock();
      }

   }

   /**
    * Builds tag suggestions then category suggestions, all under the lock, and sorts them by
    * descending score. It returns null on a database error.
    */
   private List buildSuggestions() {
      ArrayList suggestions = null;
      this.lock.lock();

      SQLiteDatabase database;
      try {
         long now = System.currentTimeMillis();
         database = this.dbHelper.getWritableDatabase();

         try {
            // Age window in whole days, at least two weeks
            double windowDays = Math.max(14.0D, (double)((now - getOldestEntryTime(database)) / 86400000L));
            suggestions = new ArrayList();
            addTaggedScores(database, now, windowDays, suggestions);
            this.addCategoryScores(database, now, windowDays, suggestions);
            Collections.sort(suggestions, this.scoreComparator);
         } finally {
            database.close();
         }
      } catch (SQLException e) {
         Log.e("Mastermind", "Unable to generate scores", e);
         return null;
      } finally {
         this.lock.unlock();
      }

      return suggestions;
   }

   /**
    * An empty table yields the current time, so the window falls back to its 14-day minimum.
    */
   private static long getOldestEntryTime(SQLiteDatabase database) {
      Cursor cursor = database.query("interest_entry", new String[]{"date_time"}, (String)null, (String[])null, (String)null, (String)null, "date_time ASC", "1");

      long time;
      try {
         if(cursor.moveToFirst()) {
            time = cursor.getLong(0);
            return time;
         }

         time = System.currentTimeMillis();
      } finally {
         cursor.close();
      }

      return time;
   }

   /**
    * Adds one text suggestion per distinct search_tag. For each group it scores only rows matching
    * the category, place name and tag of the one row SQLite returns for that group, so other
    * places sharing the tag add nothing.
    */
   private static void addTaggedScores(SQLiteDatabase database, long now, double windowDays, List suggestions) {
      Cursor cursor = null;

      try {
         cursor = database.query("interest_entry", new String[]{"category", "place_name", "search_tag"}, (String)null, (String[])null, "search_tag", (String)null, (String)null);
         int categoryIndex = cursor.getColumnIndexOrThrow("category");
         int placeNameIndex = cursor.getColumnIndexOrThrow("place_name");
         int searchTagIndex = cursor.getColumnIndexOrThrow("search_tag");
         String[] selectionArgs = new String[3];

         while(cursor.moveToNext()) {
            String searchTag = cursor.getString(searchTagIndex);
            selectionArgs[0] = cursor.getString(categoryIndex);
            selectionArgs[1] = cursor.getString(placeNameIndex);
            selectionArgs[2] = searchTag;
            double score = computeScore(database, "category = ? AND place_name = ? AND search_tag = ?", selectionArgs, now, windowDays);
            Suggestion suggestion = new Suggestion(searchTag);
            // The tag is also the label, which SuggestionLookupTask checks against its excluded
            // keys.
            suggestion.setLabel(searchTag);
            suggestion.setScore(score);
            suggestions.add(suggestion);
         }
      } catch (IllegalArgumentException e) {
         // An error ends the whole loop, but suggestions already added are kept.
         e.printStackTrace();
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

   }

   /**
    * Adds one suggestion per known category key that has rows. For each distinct place in the
    * category it adds the place's score within the category plus the score of its category-less
    * rows, then scales the sum by how many places the category has.
    */
   private void addCategoryScores(SQLiteDatabase database, long now, double windowDays, List suggestions) {
      String[] categoryArgs = new String[2];
      String[] placeArgs = new String[1];
      Iterator iterator = this.categoryNames.keySet().iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         double total = 0.0D;
         Cursor cursor = null;

         try {
            cursor = database.query("interest_entry", new String[]{"category", "place_name"}, "category = ?", new String[]{key}, "place_name", (String)null, (String)null);
            // With GROUP BY place_name, the count is the number of distinct places in the
            // category.
            int placeCount = cursor.getCount();
            int categoryIndex = cursor.getColumnIndexOrThrow("category");
            int placeNameIndex = cursor.getColumnIndexOrThrow("place_name");

            while(cursor.moveToNext()) {
               String category = cursor.getString(categoryIndex);
               String placeName = cursor.getString(placeNameIndex);
               categoryArgs[0] = placeName;
               categoryArgs[1] = category;
               double withCategory = total + computeScore(database, "place_name = ? AND category = ?", categoryArgs, now, windowDays);
               placeArgs[0] = placeName;
               // Category-less rows of a place count toward every category that place appears in.
               double withoutCategory = computeScore(database, "place_name = ? AND (category IS NULL OR category = \'\')", placeArgs, now, windowDays);
               total = withCategory + withoutCategory;
            }

            if(total > 0.0D) {
               // Categories with few distinct places are weighted down
               double spread = Math.min(1.0D, (double)placeCount / 10.0D);
               // Example: 3 places give a spread of 0.3 and a factor of 1 - 0.7^2 = 0.51, so a
               // total of 10 scores 5.1; 10 or more places keep the full total.
               double score = (1.0D - Math.pow(1.0D - spread, 2.0D)) * total;
               String[] parts = key.split("\\.");
               Suggestion suggestion = new Suggestion(parts[0], parts[1]);
               String label = String.valueOf(this.categoryNames.get(key));
               suggestion.setLabel(label);
               suggestion.setScore(score);
               suggestions.add(suggestion);
            }
         } catch (IllegalArgumentException e) {
            // A failure skips only this key.
            e.printStackTrace();
         } finally {
            if(cursor != null) {
               cursor.close();
            }

         }
      }

   }

   /**
    * Sums a decayed action weight over all rows matching the selection, and matching none gives 0.
    */
   private static double computeScore(SQLiteDatabase database, String selection, String[] selectionArgs, long now, double windowDays) {
      Cursor cursor = null;
      double score = 0.0D;

      try {
         cursor = database.query("interest_entry", new String[]{"action_taken", "date_time"}, selection, selectionArgs, (String)null, (String)null, (String)null);
         int dateTimeIndex = cursor.getColumnIndexOrThrow("date_time");
         int actionIndex = cursor.getColumnIndexOrThrow("action_taken");

         while(true) {
            if(!cursor.moveToNext()) {
               break;
            }

            int action = cursor.getInt(actionIndex);
            long entryTime = cursor.getLong(dateTimeIndex);
            // Viewing weighs 1, calling 4, navigating 9
            double weight;
            switch(action) {
            case 0:
               weight = 1.0D;
               break;
            case 1:
               weight = 4.0D;
               break;
            case 2:
               weight = 9.0D;
               break;
            default:
               weight = 0.0D;
               break;
            }

            // The weight fades with the entry's age in whole days across the window
            double ageDays = (double)((now - entryTime) / 86400000L);
            double ageRatio = Math.min(1.0D, ageDays / windowDays);
            // A row dated after now would have a negative ratio, so the clamp keeps it at full
            // weight.
            double clampedRatio = Math.max(0.0D, ageRatio);
            // Example with a 20-day window: a call (4) 10 days old has ratio 0.5 and scores 4 × (1
            // − 0.177) ≈ 3.29, and at 20 days or more it scores 0.
            double entryScore = weight * (1.0D - Math.pow(clampedRatio, 2.5D));
            score += entryScore;
         }
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } finally {
         if(cursor != null) {
            cursor.close();
         }

      }

      return score;
   }
}
