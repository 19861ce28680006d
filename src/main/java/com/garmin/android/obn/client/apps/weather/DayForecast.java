package com.garmin.android.obn.client.apps.weather;

import java.util.HashMap;

/**
 * Container for a day's weather summary information.
 */
public final class DayForecast {
	
    private String location = "";
    private String summary = "";
    /**
     * Every int field starts at 1000 and keeps it when its key is absent or the map is null, so
     * 1000 cannot be told apart from a supplied value of 1000.
     */
    private int dayOfWeek = 1000;
    private int iconIndex = 1000;
    private int lowTemp = 1000;
    private int highTemp = 1000;
    private int precipProb = 1000;
        
    /**
     * Constructs a whole-day weather forecast object from a hashMap of items.
     * @param items map of forecast attributes, keyed by attribute name; may be null
     */
    public DayForecast(HashMap<String, String> items) {
        // A null map leaves all defaults in place: empty strings and 1000 for each number.
        if (null != items) {
        	location = items.get("location") != null ? items.get("location") : "";
            summary = items.get("summary") != null ? items.get("summary") : "";
            // Integer.parseInt throws NumberFormatException on a non-numeric value, and that
            // escapes the constructor.
            if (items.get("dayOfWeek") != null) 
            	dayOfWeek = Integer.parseInt(items.get("dayOfWeek"));
            if (items.get("iconIndex") != null) 
            	iconIndex = Integer.parseInt(items.get("iconIndex"));
            if (items.get("lowTemp") != null) 
            	lowTemp = Integer.parseInt(items.get("lowTemp"));
            if (items.get("highTemp") != null) 
            	highTemp = Integer.parseInt(items.get("highTemp"));
            if (items.get("precipProb") != null) 
            	precipProb = Integer.parseInt(items.get("precipProb"));
        }
    }
    
    /**
     * Creates a hashMap (the opposite of the constructor)
     * @return HashMap of the DayForecast
     */
    public HashMap<String, String> toMap() {
        // All seven keys are always written, numbers in decimal, so passing the map back to the
        // constructor restores the same values, e.g. lowTemp -3 becomes "-3" and parses back to
        // -3.
        final HashMap<String, String> forecastMap = new HashMap<String, String>();
        forecastMap.put("location", location != null ? location : "");
        forecastMap.put("summary", summary != null ? summary : "");
        forecastMap.put("dayOfWeek", Integer.toString(dayOfWeek));
        forecastMap.put("iconIndex", Integer.toString(iconIndex));
        forecastMap.put("lowTemp", Integer.toString(lowTemp));
        forecastMap.put("highTemp", Integer.toString(highTemp));
        forecastMap.put("precipProb", Integer.toString(precipProb));
        return forecastMap;
    }    
    /**
     * Gets the weather summary for the day.
     * @return Weather summary
     */
    public String getSummary() {
        return summary;
    }


    /**
     * Gets the day of the week of the weather forecast.
     * @return day of the week
     */
    public int getDayOfWeek() {
        return dayOfWeek;
    }
    
    /**
     * Gets the weather-icon for the day.
     * @return index to weather icon resource
     */
    public int getIconIndex() {
        return iconIndex;
    }
    
    /**
     * Gets the low temperature for the day.
     * @return temperature
     */
    public int getLowTemp() {
        return lowTemp;
    }

    /**
     * Gets the high temperature for the day.
     * @return temperature
     */
    public int getHighTemp() {
        return highTemp;
    }

    /**
     * Gets the probability of precipitation for the forecast.
     * @return precipitation probability
     */
    public int getPrecipProb() {
        return precipProb;
    }
}
