package com.garmin.android.obn.client;

import android.os.Bundle;

import com.garmin.android.obn.client.app.menu.MenuDefGridActivity;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

/**
 * The first screen a user sees: a grid of the app's main functions. Its result tells the
 * launcher what to do next: 2 exits the app, anything else shows the menu again.
 */
public class MainMenuActivity extends MenuDefGridActivity
{
    /** Result code that makes the launcher finish the app. */
    public static final int RESULT_EXIT = 2;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        showMenu( ArrayIds.main_menu );
    }

    @Override
    protected void startMenuItem( MenuItemList menu, int position )
    {
        if ( menu.get( position ).getId() == ViewIds.main_exit )
        {
            setResult( RESULT_EXIT );
            finish();
        }
        else
        {
            super.startMenuItem( menu, position );
        }
    }
}
