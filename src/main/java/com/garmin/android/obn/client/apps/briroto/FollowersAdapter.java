/*
 * Shows each record of the manager's current ticket as a row, with a title, a subtitle, a
 * last-viewed text and an icon chosen by the profile's type. Count and items are read from the
 * ticket on every call, so invalidating the list after a status update redraws from the latest
 * records. Types 2 and 3 show the profile's name and address, and types 4 and 5 show fixed
 * strings. Any other type leaves those views as the layout defines them.
 */
package com.garmin.android.obn.client.apps.briroto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.briroto.android.api.Profile;

final class FollowersAdapter extends BaseAdapter {

    final BrirotoFollowersStatusActivity activity;
    private LayoutInflater inflater;

    public FollowersAdapter(BrirotoFollowersStatusActivity gea) {
        activity = gea;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        return activity.brirotoManager.getTicket().getRecords().count();
    }

    @Override
    public final Object getItem(int position) {
        return activity.brirotoManager.getTicket().getRecords().at(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time; convertView is not reused.
        View v = inflater.inflate(LayoutIds.briroto_follower_row, null);
        Profile follower = (Profile)getItem(position);

        TextView titleView = (TextView)v.findViewById(ViewIds.briroto_follower_title);
        if (follower.getType() == 2 || follower.getType() == 3) {
            // A null name or address shows as empty text.
            titleView.setText((follower.getName() == null ? "" : follower.getName()));
        } else if (follower.getType() == 5) {
            titleView.setText(activity.getResources().getString(StringIds.briroto_follower_kind5_title));
        } else if (follower.getType() == 4) {
            titleView.setText(activity.getResources().getString(StringIds.briroto_follower_kind4_title));
        }

        TextView subtitleView = (TextView)v.findViewById(ViewIds.briroto_follower_subtitle);
        if (follower.getType() == 2 || follower.getType() == 3) {
            subtitleView.setText((follower.getAddress() == null ? "" : follower.getAddress()));
        } else if (follower.getType() == 5) {
            subtitleView.setText(activity.getResources().getString(StringIds.briroto_follower_kind5_subtitle));
        } else if (follower.getType() == 4) {
            subtitleView.setText(activity.getResources().getString(StringIds.briroto_follower_kind4_subtitle));
        }

        long seenTime = follower.getLastViewTime();
        // For type 4, a last view time equal to the manager's first view time counts as never
        // viewed.
        if (follower.getType() == 4 && seenTime == activity.brirotoManager.getFirstViewTime()) {
            seenTime = 0;
        }

        TextView t = (TextView)v.findViewById(ViewIds.briroto_follower_viewed);
        // Elapsed time is measured against the server's time, not the device clock.
        long n = activity.brirotoManager.getServerTime() - seenTime;
        // Seconds and minutes are remainders within their unit, while hours subtracts only the
        // minutes part before dividing. For n of 125,000 ms this gives seconds 5, minutes 2 and
        // hours 0, so the row reads "Viewed 2 minutes ago". For 3,723,000 ms hours is 1.
        int seconds = (int)((n / 1000) % 60);
        int minutes = (int)((n / (1000 * 60)) % 60);
        long hours = (n - minutes * 60 * 1000) / (1000 * 60 * 60);

        // The checks run in order: never viewed, then hours, then minutes, then seconds. The hours
        // value counts all whole hours elapsed.
        if (seenTime == 0) {
            t.setText("Never viewed");
        } else if (hours > 0) {
            t.setText("Viewed " + hours + " hours ago");
        } else if (minutes < 60 && minutes > 0) {
            t.setText("Viewed " + minutes + " minutes ago");
        } else if (seconds < 60) {
            t.setText("Viewed " + seconds + " seconds ago");
        }

        ImageView typeView = (ImageView)v.findViewById(ViewIds.briroto_follower_icon);
        if (follower.getType() == 2 || follower.getType() == 3) {
            // In night mode each type gets its night icon variant.
            if (GarminMobileApplication.getDataManager().isNightMode()) {
                typeView.setImageResource(DrawableIds.briroto_follower_contact_night);
            } else {
                typeView.setImageResource(DrawableIds.briroto_follower_contact);
            }
        } else if (follower.getType() == 5) {
            if (GarminMobileApplication.getDataManager().isNightMode()) {
                typeView.setImageResource(DrawableIds.briroto_follower_kind5_night);
            } else {
                typeView.setImageResource(DrawableIds.briroto_follower_kind5);
            }
        } else if (follower.getType() == 4) {
            if (GarminMobileApplication.getDataManager().isNightMode()) {
                typeView.setImageResource(DrawableIds.briroto_follower_kind4_night);
            } else {
                typeView.setImageResource(DrawableIds.briroto_follower_kind4);
            }
        }
        return v;
    }
}
