/*
 * Shows the voice packages available for download. On first creation it starts a loader that
 * queries the online service in the background. A non-null result fills a new adapter; a null
 * result sends a Handler message that shows an error dialog. The fragment retains its instance, so
 * on recreation an existing adapter is reattached without reloading. Tapping an item replaces this
 * fragment with a download screen for it on the back stack, and dismissing the error dialog pops
 * the back stack.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.widget.ConfirmDialogFragment;

import java.util.ArrayList;

public final class GarageListFragment extends ListFragment implements LoaderManager.LoaderCallbacks, DialogInterface.OnClickListener, Handler.Callback {
    private static final int MESSAGE_DOWNLOAD_ERROR = 23;

    private GarageListAdapter adapter;
    private Handler handler;
    
    public GarageListFragment() {
    }
    
    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        GarageListLoader loader = new GarageListLoader(getActivity());
        // The support AsyncTaskLoader does not start work on its own here, so forceLoad begins the
        // background query at once.
        loader.forceLoad();
        return loader;
    }
    
    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        final ArrayList<GarageData> items = (ArrayList<GarageData>)result;
        if (items != null) {
            adapter = new GarageListAdapter(getActivity());
            adapter.setItems(items);
            setListAdapter(adapter);
        } else {
            // Posting a message shows the dialog after this callback returns, since fragment
            // transactions are not allowed inside onLoadFinished.
            handler.sendEmptyMessage(MESSAGE_DOWNLOAD_ERROR);
        }

        // The list is shown in both branches, so after an error the empty text appears behind the
        // dialog.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // A new Handler is made on each activity creation, before initLoader, so it exists when
        // onLoadFinished needs it.
        handler = new Handler(this);
        // The retained instance keeps the adapter across configuration changes, which the adapter
        // null check below relies on.
        setRetainInstance(true);

        // Give some text to display if there is no data.
        setEmptyText(getString(StringIds.garage_list_empty));

        if (adapter == null) {
            setListShown(false);
            getLoaderManager().initLoader(0, null, this);
        } else {
            setListAdapter(adapter);
            setListShown(true);
        }
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        GarageDownloadFragment fragment = new GarageDownloadFragment(adapter.getGarageData(position));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // After a failed load, dismissing the dialog leaves this screen by popping the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean processed = false;

        switch (msg.what) {
        case MESSAGE_DOWNLOAD_ERROR:
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            dialog.setTitle(getString(StringIds.download_error_title));
            dialog.setMessage(getString(StringIds.download_error_message));
            dialog.setClickListener(this);
            dialog.setNegativeText(getString(StringIds.download_error_button));
            dialog.show(getFragmentManager(), "download_error");   
            processed = true;
            break;
        }

        return processed;
    }
}
