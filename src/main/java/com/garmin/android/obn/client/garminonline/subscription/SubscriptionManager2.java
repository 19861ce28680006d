package com.garmin.android.obn.client.garminonline.subscription;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;
import com.garmin.android.obn.client.garminonline.query.TransactionException;
import com.garmin.android.obn.client.garminonline.query.ServerException2;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the subscription singleton. It holds the transaction key, its expiry and the
 * per-type third-party provider table. Subclasses supply fetchKey and the subscription screen.
 */
public abstract class SubscriptionManager2 {
    
    /**
     * One static monitor guards key, pending and expiry. Every instance waits and notifies on this
     * same lock.
     */
    private static final byte[] LOCK = new byte[0];

    protected Context mContext;
    private String key;
    private final String defaultKey;
    private long expiry;
    /**
     * Starts true so that a caller of getKey or awaitKey before the first setKey blocks until a
     * key or a failure arrives. The key constructor clears it.
     */
    private boolean pending = true;
    private Throwable error;


    /**
     * Indexed by provider type, 0 to 11. Each slot holds null, a single provider String, or a List
     * of Strings.
     */
    private final Object[] providers = new Object[12];

    /**
     * Gets the current singleton instance of the subscription manager, creating it from the
     * class named in the string resources if necessary.
     */
    public static synchronized SubscriptionManager2 getInstance(Context context) {
        // The method is synchronized on the class, so only one instance is created from the
        // resource-named class. That class needs a public no-argument constructor for newInstance.
        if (instance == null) {
            String className = context.getString(StringIds.subscription_manager_class);
            
            try {
                Class impl = Class.forName(className);
                instance = (SubscriptionManager2) impl.newInstance();
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException("Missing class " + className);
            } catch (InstantiationException ex) {
                throw new IllegalStateException("Could not create " + className);
            } catch (java.lang.IllegalAccessException ex) {
                throw new IllegalStateException("Could not create " + className);
            }
        }
        return instance;
    }

    private static SubscriptionManager2 instance;
    
    /**
     * Checks if the current subscription provider matches the given provider string.
     */
    public static boolean matchesProvider(int type, String provider) {
        boolean retval = false;

        if (provider == null) {
            throw new NullPointerException("Provider is null");
        }

        // Returns false until getInstance has created the singleton.
        if (instance != null) {
    
            Object value = instance.getProvider(type);
    
            if (value == null) {
                retval = false;
            } else if (value instanceof List) {
                List providers = (List) value;
                int i = 0;
                int n = providers.size();
    
                while (i < n) {
                    if (provider.equals(providers.get(i))) {
                        retval = true;
                    }
                    i++;
                }
            } else {
                retval = provider.equals(value);
            }
        }

        return retval;
    }
    
    
    /**
     * Default constructor. Constructs a <code>SubscriptionManager</code> instance with no key
     * and loads the stored third-party provider info.
     * Use {@link #getInstance(Context)} to access the singleton instance of the subscription manager.
     */
    protected SubscriptionManager2() {
        // There is no default key here, so key stays null and pending stays true until the first
        // setKey.
        defaultKey = null;
        mContext = GarminMobileApplication.getContext();
        loadProviders();
    }
    
    /**
     * Constructs a <code>SubscriptionManager</code> instance using the given
     * key, which never expires. Use {@link #getInstance(Context)} to access the
     * singleton instance of the subscription manager.
     *
     * @param key
     *            The application key to use.
     */
    protected SubscriptionManager2(String key) {
        if (key == null) {throw new NullPointerException();}
        this.key = key;
        this.pending = false;
        defaultKey = key;
        mContext = GarminMobileApplication.getContext();
        // Long.MAX_VALUE keeps hasValidKey true for this key. setKey also leaves expiry alone when
        // given the default key.
        expiry = Long.MAX_VALUE;
    }
    
    public final boolean hasValidKey() {
        // False while no key is set, and from the moment the current time reaches expiry.
        return key!=null&&System.currentTimeMillis()<expiry;
    }

    /**
     * Blocks while a key request is pending.
     * 
     * @return
     *          <code>true</code> if a key is available afterwards.
     */
    public boolean awaitKey(int timeout) {
        synchronized (LOCK) {
            if (pending) {
                try {
                    LOCK.wait();
                } catch (InterruptedException ex) {
                }
            }
            return key != null;
        }
    }

    
    /**
     * Builds the subscription reminder dialog and stores the time it was shown.
     * 
     * @param type Selects the dialog message; <code>1</code> uses the first reminder message.
     * @param finish
     *            Select whether the activity should be finished when the dialog is closed.
     * @return The dialog builder.
     */
    public AlertDialog.Builder buildSubscriptionDialog(Activity activity, int type, boolean finish) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);

        if (type == 1) {
            b.setMessage(StringIds.subscription_reminder_message);
        } else {
            b.setMessage(StringIds.subscription_reminder_message_default);
        }
        DialogInterface.OnClickListener listener = new AccountDialogListener(this, activity, finish);

        b.setNegativeButton(StringIds.reminder_button_negative, listener);
        b.setPositiveButton(StringIds.reminder_button_account, listener);

        // Persist last time reminder popup was called.
        Context context = activity;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("SUBSCRIPTION_REMINDER_TIMESTAMP", System.currentTimeMillis());
        editor.commit();

        return b;
    }

    
    /**
     * Retrieves a new application key using the device CLD.
     */
    public final void requestKey() {
        // Runs a CLD query on a background task with a SubscriptionManager as handler. Nothing is
        // returned to the caller.
        SubscriptionManager handler = new SubscriptionManager(mContext);
        CldQuery query = new CldQuery(mContext, handler);
        new ListenableTask(query, null).start();
    }
    
    
    /**
     * Blob layout: an int count, then for each entry an int type, an int string count and that
     * many UTF strings. A string count of 1 stores a bare String; any other count stores a List,
     * which is empty for 0. Example: count 1, type 3, string count 2, "a", "b" puts the List [a,
     * b] in slot 3.
     */
    private void loadProviders() {
        byte[] info = SubscriptionStore.loadInfo(mContext);

        if (info == null) {
            Log.i("SUBMAN", "No third-party provider info available.");
            return;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(info);
        DataInputStream dais = new DataInputStream(bais);

        try {

            int providerCount = dais.readInt();
            // Each type must be 0 to 11. Other values throw ArrayIndexOutOfBoundsException, which
            // the IOException handler does not catch.
            for (int i = 0; i < providerCount; i++) {
                int type = dais.readInt();
                int pCount = dais.readInt();

                if (pCount == 1) {
                    String provider = dais.readUTF();
                    providers[type] = provider;
                } else {
                    List list = new ArrayList(pCount);
                    for (int j = 0; j < pCount; j++) {
                        String provider = dais.readUTF();
                        list.add(provider);
                    }
                    providers[type] = list;
                }

            }

        } catch (IOException ex) {

            Log.e("SUBMAN", "Failed to load third-party provider info: " + ex.toString());

        } finally {

            IoUtils.closeQuietly((Closeable) dais);

        }

    }
    
    /**
     * Returns an object representing the third-party provider(s) for the given key, or null if not available
     */
    public final Object getProvider(int type) {
        Object retval;
        // Out-of-range types give null rather than throwing.
        if (type < 0 || type >= providers.length) {
            retval = null;
        } else {
            retval = providers[type];
        }
        return retval;
    }

    /**
     * Returns the occupied types in ascending order. For example, slots 2 and 7 set gives [2, 7].
     */
    public final int[] getProviderIndices() {
        List indices = new ArrayList();

        for (int i = 0; i < providers.length; i++) {
            if (providers[i] != null) {
                indices.add(i);
            }
        }
        
        final int[] retval = new int[indices.size()];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = (Integer) indices.get(i);
        }

        return retval;
    }
    
    /**
     * There is no bounds check here, so type must be 0 to 11.
     */
    final void setProvider(int type, Object value) {
        providers[type] = value;
    }


    /**
     * Returns the transaction key, waiting for a new one if none is available and
     * starting a refresh if it has expired.
     */
    public final String getKey()
    throws ConnectionException, ResponseCodeException, TransactionException, ServerException2 {
        synchronized (LOCK) {

            // A null key starts a fetch unless one is already pending.
            if (key == null) {
                refreshKey();
            }

            if (pending) {
                try {
                    // wait releases LOCK so that setKey can run and call notifyAll. A null key
                    // after waking means the fetch failed, and the stored error chooses which
                    // exception is thrown.
                    LOCK.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (key == null) {
                    if (error instanceof IOException) {throw new TransactionException(102);}
                    if (error instanceof ResponseCodeException) {throw (ResponseCodeException) error;}
                    if (error instanceof ServerException2) {throw (ServerException2) error;}
                    throw new ConnectionException("Could not fetch new transaction key", 102);
                }
            }

            // An expired key triggers a fetch on the calling thread while LOCK is held. The value
            // returned is whatever key holds afterwards.
            if (System.currentTimeMillis() >= expiry) {
                fetchKey();
            }

            return key;

        }
    }
    
    /**
     * Clears the current application key, unless a default key was provided in the constructor.
     */
    public final void clearKey() {
        synchronized (LOCK) {
            // A key equal to the default key is kept, so a manager built with a fixed key keeps
            // it.
            if (defaultKey == null || !defaultKey.equals(key)) {
                key = null;
            }
        }
    }
    
    protected final void setKey(String k) {
        synchronized (LOCK) {
            // Only fetched keys get a new 24-hour expiry; null and the default key leave expiry
            // unchanged. Waiters are woken even when k is null.
            if (k != null && !k.equals(defaultKey)) {
                expiry = System.currentTimeMillis()+TKEY_VALIDITY_TIME;
            }
            key = k;
            pending = false;
            LOCK.notifyAll();
        }
    }
    
    /**
     * Returns an Intent to launch the subscription UI.
     */
    public abstract Intent createSubscriptionIntent();

    /**
     * Refreshes the application key, unless a refresh is already pending.
     */
    public final void refreshKey() {
        // The pending flag blocks overlapping fetches: a call made while one is outstanding does
        // nothing.
        synchronized (LOCK) {
            if (!pending) {
                pending = true;
                fetchKey();
            }
        }
    }
    
    /**
     * Obtain a new application key. Implementations should pass the result to
     * <code>setKey</code>, also <code>setKey(null)</code> on failure, to release anyone waiting in
     * {@link #getKey()}.
     */
    protected abstract void fetchKey();

    
    /**
     * 24 hours in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final int TKEY_VALIDITY_TIME = 24*60*60*1000;
}
