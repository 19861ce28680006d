/*
 * Keeps social-service tokens in a Store opened under "social_v2". attach must run first: it loads
 * the saved tree, or starts an empty one, and makes sure facebook, twitter and evernote
 * sub-objects exist. Each setter or clearer changes one sub-object and saves the whole tree, and
 * the getters read the sub-objects directly. release saves and closes the store and drops the
 * references.
 */
package com.briroto.android.core;

import com.briroto.android.common.Properties;
import com.briroto.android.hal.StringUtil;

final class SocialTokenStore implements TokenListener {
    private Store store;
    private Session2 session;
    private Properties settings;
    private Properties facebook;
    private Properties twitter;
    private Properties evernote;

    public SocialTokenStore() {
        store =  new Store();
    }

    @Override
	public final void setFacebookToken(String token) {
        // Ignored before attach or when the token is empty, so an existing token is not replaced
        // by a blank.
        if (null != facebook && false == StringUtil.isEmpty(token)) {
            facebook.putString(StringUtil.literal("token"), token);
            store.save(settings);
        }
    }

    @Override
	public final void clearFacebookToken() {
        facebook.remove(StringUtil.literal("token"));
        store.save(settings);
    }

    @Override
	public final void setTwitterTokens(String ck, String cs, String ot, String ots) {
        // All four values must be non-empty; if any is empty, the stored set stays unchanged.
        if (null != twitter && false == StringUtil.isEmpty(ck) && false == StringUtil.isEmpty(cs) && false == StringUtil.isEmpty(ot) && false == StringUtil.isEmpty(ots)) {
            twitter.putString(StringUtil.literal("ck"), ck);
            twitter.putString(StringUtil.literal("cs"), cs);
            twitter.putString(StringUtil.literal("ot"), ot);
            twitter.putString(StringUtil.literal("ots"), ots);
            store.save(settings);
        }
    }

    @Override
	public final void clearTwitterTokens() {
        // Removes all four keys together, so no partial set remains in storage.
        twitter.remove(StringUtil.literal("ck"));
        twitter.remove(StringUtil.literal("cs"));
        twitter.remove(StringUtil.literal("ot"));
        twitter.remove(StringUtil.literal("ots"));
        store.save(settings);
    }

    @Override
	public final void attach(Session2 child) {
        session = child;
        store.open(session, StringUtil.literal("social_v2"));
        settings = store.load();
        
        // A missing or unreadable store yields null, and then an empty tree is used.
        if (null == settings) {
            settings =  new Value(2);
        }
        
        facebook = settings.getValue(StringUtil.literal("facebook"));
        twitter = settings.getValue(StringUtil.literal("twitter"));
        evernote = settings.getValue(StringUtil.literal("evernote"));
        
        // New sub-objects are added to settings so that the next save writes them.
        if (null == facebook) {
            facebook =  new Value(2);
            settings.put(StringUtil.literal("facebook"), facebook);
        }
        if (null == twitter) {
            twitter =  new Value(2);
            settings.put(StringUtil.literal("twitter"), twitter);
        }
        if (null == evernote) {
            evernote =  new Value(2);
            settings.put(StringUtil.literal("evernote"), evernote);
        }
    }

    @Override
	public final void release() {
        // Saves before closing; the facebook and twitter getters return null afterwards.
        store.save(settings);
        store.close();
        
        settings = null;
        facebook = null;
        twitter = null;
        session = null;
    }

    @Override
	public final String getFacebookToken() {
        return ((null == facebook)? null : facebook.getString(StringUtil.literal("token")));
    }

    @Override
	public final String getTwitterKey() {
        return ((null == twitter)? null : twitter.getString(StringUtil.literal("ck")));
    }

    @Override
	public final String getTwitterSecret() {
        return ((null == twitter)? null : twitter.getString(StringUtil.literal("cs")));
    }

    @Override
	public final String getTwitterToken() {
        return ((null == twitter)? null : twitter.getString(StringUtil.literal("ot")));
    }

    @Override
	public final String getTwitterTokenSecret() {
        return ((null == twitter)? null : twitter.getString(StringUtil.literal("ots")));
    }

    @Override
	public final String getEvernoteToken() {
        return ((null == evernote)? null : evernote.getString(StringUtil.literal("token")));
    }
}
