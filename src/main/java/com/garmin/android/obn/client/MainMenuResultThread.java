package com.garmin.android.obn.client;

/**
 * Shows the main menu again once the previous one has closed with a result that does not end
 * the app.
 */
class MainMenuResultThread extends Thread
{
    private final GarminMobileActivity activity;

    MainMenuResultThread( GarminMobileActivity activity )
    {
        super( "MainMenuResultThread" );
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread( new Runnable()
        {
            public void run()
            {
                if ( !activity.isFinishing() )
                {
                    activity.showMainMenu();
                }
            }
        } );
    }
}
