/*
 * Backs the recipient list with two lists: allItems as loaded, and visibleItems as left by the
 * latest filter. Rows render from visibleItems, while ids come from positions in allItems.
 * RecipientFilter replaces visibleItems. Whether a row can be clicked depends on whether the
 * session currently has a ticket.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.ViewIds;
import com.briroto.android.BrirotoSession;
import com.briroto.android.TicketOption;

import java.util.ArrayList;

public final class RecipientsAdapter extends BaseAdapter implements Filterable {

    /**
     * The session is read once at construction and used by isEnabled.
     */
    private BrirotoSession briroto = GarminMobileApplication.getBrirotoClient();
    private Context context;
    ArrayList allItems;
    ArrayList visibleItems;

    // Matches the filter as a prefix of the label, the hint or any word of the label
    static boolean matchesFilter(TicketOption option, String filter) {
        String label = (option.getLabel() != null) ? option.getLabel() : "";
        String hint = (option.getHint() != null) ? option.getHint() : "";
        // Uses case-insensitive matching over the filter's length. An empty filter matches every
        // item, and a filter longer than the label or hint cannot match it. For label "Anna
        // Smith", the filter "smi" fails here but matches the word "Smith" below.
        boolean matched = (label.regionMatches(true, 0, filter, 0, filter.length())
                || hint.regionMatches(true, 0, filter, 0, filter.length()));
        // check tokens
        if (!matched) {
            String[] parts = label.split(" ");
            for (String part : parts) {
                if (part.trim().regionMatches(true, 0, filter, 0, filter.length())) {
                    return true;
                }
            }
        }
        return matched;
    }

    @SuppressWarnings("unchecked")
    public RecipientsAdapter(Context c, ArrayList items) {
        this.context = c;
        this.allItems = items;
        // Both fields start as the same list, so before any filtering every item is visible.
        this.visibleItems = items;
    }

    @Override
    public final int getCount() {
        return visibleItems.size();
    }

    @Override
    public final Object getItem(int index) {
        return visibleItems.get(index);
    }

    @Override
    public final long getItemId(int index) {
        TicketOption to = (TicketOption)visibleItems.get(index);
        // The id is the item's index in allItems, so it stays the same across filtering. For equal
        // items it is the index of the first one.
        return allItems.indexOf(to);
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is given; recycled rows get their subviews from the
        // ViewHolder stored in the tag.
        if (view == null) {
            holder = new ViewHolder(this);
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(LayoutIds.briroto_recipient_row, parent, false);
            holder.nameView = (TextView)view.findViewById(ViewIds.briroto_recipient_name);
            holder.detailView = (TextView)view.findViewById(ViewIds.briroto_recipient_hint);
            holder.extraView = (TextView)view.findViewById(ViewIds.briroto_recipient_value);
            holder.iconView = (ImageView)view.findViewById(ViewIds.briroto_recipient_icon);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        if (((TicketOption)visibleItems.get(index)).getLabel() != null) {
            holder.nameView.setText(((TicketOption)visibleItems.get(index)).getLabel());
        } else {
            holder.nameView.setText("");
        }

        if (((TicketOption)visibleItems.get(index)).getHint() != null) {
            holder.detailView.setText(((TicketOption)visibleItems.get(index)).getHint());
        } else {
            holder.detailView.setText("");
        }

        if (((TicketOption)visibleItems.get(index)).getValue() != null) {
            // The value is shown in parentheses after the name and hint.
            holder.extraView.setText("(" + ((TicketOption)visibleItems.get(index)).getValue() + ")");
        } else {
            holder.extraView.setText("");
        }

        if (((TicketOption)visibleItems.get(index)).isEnabled()) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
            // whether or not the item is enabled.
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public final boolean isEnabled(int index) {
        // With a ticket, rows are clickable only if visible, so recipients the loader marked as
        // already in the ticket cannot be picked. Without a ticket, every row is clickable.
        return (briroto.getTicket() != null) ? ((TicketOption)(visibleItems.get(index))).isVisible() : true;
    }

    @Override
    public final Filter getFilter() {
        // A new filter is created on each call.
        return new RecipientFilter(this);
    }

}
