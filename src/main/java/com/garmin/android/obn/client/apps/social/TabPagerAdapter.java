/*
 * Keeps a TabHost and a ViewPager in step by serving as the pager's adapter and as a listener on
 * both widgets. addTab records each tab's fragment class and arguments in a TabInfo at the same
 * index it gets in the host, so tab index and page position match. Choosing a tab moves the pager
 * and forwards the tag to an optional outer listener, and swiping to a page selects the matching
 * tab. Each fragment is built on first request and then reused.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * This is a helper class that provides tablayout support for fragments. 
 */
public final class TabPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener, 
                                                                        TabHost.OnTabChangeListener {
    
    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final ArrayList tabs = new ArrayList();
    private final OnTabChangeListener tabChangeListener;
    
    public TabPagerAdapter(FragmentActivity aActivity, TabHost aTabHost, ViewPager aViewPager, 
                           OnTabChangeListener listener) {
        
        super(aActivity.getSupportFragmentManager());
        
        this.context = aActivity;
        this.tabHost = aTabHost;
        this.tabChangeListener = listener;
        this.viewPager = aViewPager;
        // Registration happens here, so both widgets report to this object from the start; tabs
        // must still go through addTab to keep the two lists aligned.
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
        this.tabHost.setOnTabChangedListener(this);
    }
    
    public final void addTab(TabSpec aTabSpec, Class aClass, Bundle aArgs) {
        aTabSpec.setContent(new TabContentFactory(this.context));
        final String tag = aTabSpec.getTag();
        
        final TabInfo info = new TabInfo(tag, aClass, aArgs);
        
        // Appending to tabs and to the host together keeps index i the same in both, which
        // onTabChanged and onPageSelected rely on; notifyDataSetChanged lets the pager see the new
        // count.
        this.tabs.add(info);
        this.tabHost.addTab(aTabSpec);
        this.notifyDataSetChanged();
    }
    
    @Override
    public final int getCount() {
        return this.tabs.size();
    }

    @Override
    public final Fragment getItem(int aPosition) {

        final TabInfo info = (TabInfo) this.tabs.get(aPosition);
        
        // The fragment is instantiated once from the class name and args and cached in its
        // TabInfo, so later calls for the same position return that instance.
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(this.context, info.clazz.getName(), info.args);
        }
        
        return info.fragment;
    }

    @Override
    public final void onTabChanged(final String aTag) {
        
        // The page is found from the host's current index rather than from the tag, which depends
        // on tabs and host tabs sharing their order.
        final int position = this.tabHost.getCurrentTab();
        
        this.viewPager.setCurrentItem(position);
        
        if (this.tabChangeListener != null) {
            this.tabChangeListener.onTabChanged(aTag);
        }        
    }
    
    @Override
    public final void onPageScrollStateChanged(final int aState) {
        // nothing to do
    }

    @Override
    public final void onPageScrolled(final int aPosition, 
                                     final float aOffset, 
                                     final int aOffsetPixels) {
    	// nothing to do
    }

    @Override
    public final void onPageSelected(int position) {

    	final TabWidget widget = tabHost.getTabWidget();
    	
        // Focus on the tab buttons is blocked while the tab changes, then the earlier setting is
        // restored. setCurrentTab also fires onTabChanged, which sets the pager to this same
        // position and notifies the outer listener.
        final int oldFocusability = widget.getDescendantFocusability();
        
        widget.setDescendantFocusability(
                android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        
        tabHost.setCurrentTab(position);
        
        widget.setDescendantFocusability(oldFocusability);
        
    }
    
}
