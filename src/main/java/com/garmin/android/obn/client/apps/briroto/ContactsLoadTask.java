/*
 * Loads phone and email contact rows off the UI thread, turns each one into a ticket option, and
 * hands the list to the activity's manager. doInBackground queries the contacts provider, marks
 * options that are already pending or already in the ticket, and stores the list with setEntries.
 * onPostExecute runs on the UI thread; it sorts those entries with ContactComparator, attaches a
 * RecipientsAdapter over them, and hides the progress bar.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import com.briroto.android.TicketOption;

import java.util.ArrayList;
import java.util.Collections;

public final class ContactsLoadTask extends AsyncTask {

    final BrirotoRecipientsSelectorActivity activity;

    protected ContactsLoadTask(BrirotoRecipientsSelectorActivity grsa) {
        activity = grsa;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Selects data rows whose MIME type is email or phone and whose shared data column is not
        // empty, ordered by display name. Phone.NUMBER names that shared column, so email rows
        // yield their address through it as the hint.
        Cursor c = activity.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                BrirotoRecipientsSelectorActivity.contactColumns,
                "(" + ContactsContract.Data.MIMETYPE + "= ? OR " + ContactsContract.Data.MIMETYPE + "= ? )"
                        + " AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " != '' ",
                new String[] { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
                ContactsContract.Contacts.DISPLAY_NAME);

        // Stays null when the query returns no rows, and null is then stored as the entries;
        // onPostExecute checks for that case.
        ArrayList allItems = null;
        if (c.getCount() > 0) {
            allItems = new ArrayList();
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hint = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                TicketOption to = new TicketOption();
                CharSequence typeLabel = null;
                // Emails get KIND_NONE and phones get KIND_ALL. The type label is the platform's
                // label for the type code, or the custom label for custom types.
                if (c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    to.setKind(TicketOption.KIND_NONE);

                    int type = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    String label = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
                    typeLabel = ContactsContract.CommonDataKinds.Email.getTypeLabel(activity.getResources(), type, label);
                } else if (c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    to.setKind(TicketOption.KIND_ALL);

                    int type = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String label = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                    typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(activity.getResources(), type, label);
                }

                to.setLabel(name);
                to.setHint(hint);
                // The value is the type label text, or empty when the MIME type matched neither
                // branch.
                to.setValue(typeLabel != null ? typeLabel.toString() : "");

                // A pending recipient is shown enabled and selectable. One already in the ticket
                // is enabled but hidden, and because that check runs second it wins when both
                // hold.
                if (activity.brirotoManager.hasPendingItem(BrirotoRecipientsSelectorActivity.toBrirotoRecipient(to))) {
                    to.setEnabled(true);
                    to.setVisible(true);
                }
                if (activity.brirotoManager.hasTicketItemFor(BrirotoRecipientsSelectorActivity.toBrirotoRecipient(to))) {
                    to.setEnabled(true);
                    to.setVisible(false);
                }

                allItems.add(to);
            }
        }
        // The cursor is closed before the entries are published.
        c.close();
        activity.brirotoManager.setEntries(allItems);
        return (Object)null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object param) {
        // With no entries, the list keeps any earlier adapter and only the progress bar is hidden.
        if ((activity.brirotoManager.getEntries() != null) && (activity.brirotoManager.getEntries().size() > 0)) {
            // Sorts the manager's list in place, so the adapter and the manager share one ordered
            // list.
            Collections.sort(activity.brirotoManager.getEntries(), new ContactComparator(this));
            activity.adapter = new RecipientsAdapter(activity, activity.brirotoManager.getEntries());
            activity.recipientsList.setAdapter(activity.adapter);
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
