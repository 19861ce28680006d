package com.briroto.android.core;

import android.content.Context;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Matches the current Wi-Fi network name to a registered handler and activates that handler's
 * session. Every handler is finished whenever the connection changes or drops.
 */
final class WifiWatcher implements SessionController
{
    //	DATA
    private Session2 _owner;
    private com.briroto.android.hal.IdentifierProvider _wifiManager;
    private com.briroto.android.hal.Identifier _connection;
    /**
     * Keyed by network name. Registering a second handler under the same name replaces the first,
     * and the replaced one is no longer finished.
     */
    private Hashtable _handlers = new Hashtable<>();

    public WifiWatcher()
    {
    }

    //----------------------------------
    //	SessionController
    //----------------------------------

    @Override
    public void setCallback(ResponseHandler handler)
    {
        //	Progressively build a hashtable of all handlers, keyed by network name
        _handlers.put(handler.getKey(), handler);
    }

    @Override
    public void attach(Session2 owner)
    {
        //	Remember
        _owner = owner;

        //	Startup
        Context appContext = _owner.getPlatform().getContext();
        _owner.getPlatform();
        _wifiManager = com.briroto.android.hal.ObjectFactory.newWifiStateMonitor(appContext);
        _wifiManager.addListener((com.briroto.android.hal.IdentifierListener)com.briroto.android.hal.StringUtil.wrap(this));
    }

    /**
     * Stopping clears the owner, which makes later setIdentifier and clear calls do nothing.
     */
    @Override
    public void stop()
    {
        //	Make sure all handlers are disconnected
        disconnectAll();

        //	Release the provider
        _wifiManager.open();

        //	Cleanup
        _wifiManager = null;
        _owner = null;
    }

    @Override
    public void setActive(boolean activate)
    {
        //	Activating?
        if (activate)
        {
            //	Initial status on startup
            com.briroto.android.hal.Identifier identifier = _wifiManager.getIdentifier();
            // A null identifier means there is no current connection, so all handlers are finished
            // and the remembered connection is dropped. Deactivating does nothing.
            if (identifier != null)
            {
                //	Go with it
                setIdentifier(identifier);
            }
            else
            {
                //	No info, clear out
                clear();
            }
        }
    }

    @Override
    public com.briroto.android.hal.IdentifierProvider getStatus()
    {
        //	Return status or null
        return _wifiManager;
    }

    //----------------------------------
    //	IdentifierListener
    //----------------------------------

    @Override
    public void setIdentifier(com.briroto.android.hal.Identifier identifier)
    {
        //	Valid connection info
        if ((_owner != null) && (identifier != null))
        {
            //	Pull out the SSID
            String connection = identifier.getValue();
            // Empty names and repeats of the current connection are ignored, so handlers are not
            // finished and reactivated for the same network.
            if (!com.briroto.android.hal.StringUtil.isEmpty(connection) && !identifier.isEqualTo(_connection))
            {
                //	Log activity
                Logger.log(3, "[WifiManager.connected] Connected to: " + connection);

                //	Remember the connection
                _connection = identifier;

                //	We have connected, disconnect all handlers
                disconnectAll();

                //	Make sure the network name is ok
                connection = connection.replace("\"", "");

                //	Retrieve the handler for the connection
                ResponseHandler sessionId = (ResponseHandler)_handlers.get(connection);
                // Lookup uses the name with double quotes removed, so handler keys must be the
                // bare name. An unknown network leaves all handlers finished.
                if (sessionId != null)
                {
                    //	Attempt to activate session
                    sessionId.handle(_owner);
                }
            }
        }
    }

    @Override
    public void clear()
    {
        // Does nothing once connect has cleared the owner, so the disconnect is only logged while
        // attached.
        if (_owner != null)
        {
            //	Make sure we have disconnected
            disconnectAll();

            //	Forget connection
            _connection = null;

            //	Log activity
            Logger.log(3, "[WifiManager.disconnected]");
        }
    }

    //----------------------------------
    //	Implementation
    //----------------------------------

    private void disconnectAll()
    {
        // Finishes every registered handler, not only the one last activated.
        Enumeration keys = _handlers.keys();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            ((ResponseHandler)_handlers.get(key)).finish();
        }
    }
}
