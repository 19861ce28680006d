package com.briroto.android;

/*
 * Group object to be used for view options
 */
public final class TicketOption {
	
	/**
	 * setKind accepts any int; nothing here limits kind to these two values.
	 */
	public static int KIND_NONE = 0;
	public static int KIND_ALL = 1;
	
	 // option label - subject :Personal, From, Email
    private String label;
    
    // kind of ticket option - none, all
    private int kind;
    
    // option hint
    private String hint;
    
    // current option value - My Plans, : Picnic, Family
    private String value; 
    
    // selection status for entry list
    private boolean enabled; 
    
    // visibility of entry
	private boolean visible = true; 
	    
    public final String getLabel() {
    	return label;
    }
    
    public final void setLabel(String label) {
    	this.label = label;
    }
    
    public final int getKind() {
    	return kind;
    }
    
    public final void setKind(int kind) {
    	this.kind = kind;
    }
    
    public final String getHint() {
    	return hint;
    }
    
    public final void setHint(String hint) {
    	this.hint = hint;
    }
    
    public final String getValue() {
    	return value;
    }
    
    public final void setValue(String value) {
    	this.value = value;
    }  
    
	/**
	 * enabled starts false and is reset to false on every option by
	 * BrirotoSession.clearEntrySelection(); visible starts true.
	 */
	public final boolean isEnabled() {
	return enabled;
	}
	
	public final void setEnabled(boolean enabled) {
	this.enabled = enabled;
	}
	
	public final boolean isVisible() {
	return visible;
	}
	
	public final void setVisible(boolean visible) {
	this.visible = visible;
	}
}
