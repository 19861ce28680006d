package com.garmin.android.obn.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The safety warning shown at start while the setting show_warning_page is on. Accepting
 * answers RESULT_FIRST_USER and the launcher goes on; backing out cancels the start.
 */
public class WarningActivity extends GarminActivity implements View.OnClickListener
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( LayoutIds.warning );
        findViewById( ViewIds.warning_accept ).setOnClickListener( this );
    }

    public void onClick( View v )
    {
        setResult( Activity.RESULT_FIRST_USER );
        finish();
    }
}
