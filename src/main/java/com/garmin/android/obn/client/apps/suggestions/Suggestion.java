/*
 * Holds one suggestion, built either from a category and subcategory or from free text, with an
 * optional label and a score that is set later. Instances order by ascending score, and hashCode
 * uses a case-insensitive key.
 */
package com.garmin.android.obn.client.apps.suggestions;

public final class Suggestion implements Comparable {
	private final String category;
	private final String subcategory;
	private final String text;
	
	private String label;			// optional
	private double score;
	
	private final String key;
	
	@Override
    public final int compareTo(Object another) {
		Suggestion suggestion = (Suggestion)another;
		// Ordering uses only the score: scores 0.2 and 0.7 give -1, and equal scores give 0.
		return (this.score < suggestion.score) ? -1 : ((this.score > suggestion.score) ? 1 : 0);
	}
	
	public Suggestion(String category, String subcategory) {
		this.category = category;
		this.subcategory = subcategory;
		this.text = "";

		// A key is formed only when both parts are non-empty; for example, "food" and "pizza" give
		// "cat[food.pizza]", and otherwise the key is null.
		if((category != null && subcategory != null) && (category.length() > 0 && subcategory.length() > 0))
	        this.key = "cat[" + category + "." + subcategory + "]";
		else
		    this.key = null;
	}
	
	public Suggestion(String text) {
		this.category = "";
		this.subcategory = "";
		this.text = text;

        if(text != null && text.length() != 0)
            this.key = text;
        else
            this.key = null;
	}
	
	public final String getLabel() {
		if(this.label == null) {
			return "";
		}
		return this.label;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
	public final String getCategory() {
		return this.category; 
	}
	public final String getSubcategory() {
		return this.subcategory;
	}
	public final String getText() {
		return this.text;
	}
	public final double getScore() {
		return this.score;
	}
	public final void setScore(double score) {
		this.score = score;
	}
	public final String getKey() {
        return this.key;
    }
	/**
	 * Lowercasing makes keys that differ only in case hash alike; a null key hashes to 0.
	 */
	public final int hashCode() {
	    if(key == null)
	        return 0;
	    else
	        return key.toLowerCase().hashCode();
	}
	
}
