/*
 * Holds one tab's tag, fragment class and arguments, and caches the fragment that TabPagerAdapter
 * builds from them.
 */
package com.garmin.android.obn.client.apps.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {

    Fragment fragment;
    
    final Class clazz;
    final Bundle args;
    
    private final String tag;
    
    TabInfo(String aTag, Class aClass, Bundle aArgs) {
        this.tag  = aTag;
        this.clazz = aClass;
        this.args = aArgs;
    }
}
