/*
 * Requests the subscription info activity, reads the vendor ids of each named service from the
 * first result, and hands them to the shared SubscriptionManager2 under a fixed provider index. It
 * then reads those providers back, serializes them into one byte array and saves it through
 * SubscriptionStore. addListener adds the request parameters. parseResponse does all the storing
 * as a side effect and returns null.
 */
package com.garmin.android.obn.client.garminonline.subscription;

import android.content.Context;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.ExpiredSubscriptionException;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Requests the subscription info and stores the providers of each
 * subscribed service.
 */
public final class SubscriptionManager extends BaseActivity {

    /**
     * Application context, used to get the SubscriptionManager2 instance and to save the
     * serialized providers.
     */
    private Context appContext;

    /*
     * (non-Javadoc)
     * @see
     * com.garmin.android.obn.client.garminonline.cld.BaseActivity#parseResponse
     * (com.garmin.android.obn.client.garminonline.cld.CldResponse)
     */
    @Override
    @SneakyThrows
    public final Object parseResponse(CldResponse response) {

        // Lombok's SneakyThrows lets the exception thrown below leave this method without a throws
        // clause.
        final ActivityResult result = response.getFirstResult();

        if (result == null) {
            // no subscriptions
            throw new ExpiredSubscriptionException();
        }

        // Default a missing status message from whether any items were returned
        String status = result.getStatusMessage();
        if (status == null) {
            if (result.getItems() != null && result.getItems().size() > 0) {
                status = ProtocolKeys.resultsFollow;
            } else {
                status = ProtocolKeys.noResults;
            }
        }

        // Proceed with populating status.
        final List items = result.getItems();
        Map item;
        String name;
        List vendors;
        Object ids;
        SubscriptionManager2 sman = SubscriptionManager2.getInstance(appContext);
        String id;

        // Each item is a map holding a "serviceName" string and a "vendor" list of maps, each with
        // an "id".
        for (int i = 0; i < items.size(); i++) {

            item = (Map) items.get(i);

            name = (String) item.get("serviceName");

            // Items with no service name are skipped and leave their provider untouched.
            if (name == null || name.length() == 0) {
                continue;
            }

            // Check the Vendor list.
            vendors = (List) item.get("vendor");
            final int len = vendors.size();

            if (len == 0) {
                continue;
            } else if (len == 1) {
                // A single vendor is stored as its id, if it has a usable one
                id = (String) ((Map) vendors.get(0)).get("id");

                // A single vendor whose id is null, empty or "$N/A$" is skipped entirely, so
                // nothing is stored for that service.
                if (id == null || id.length() <= 0 || "$N/A$".equals(id)) {
                    continue;
                }
                // One usable id is stored as a plain String and several as a List; writeProviders
                // tells them apart with instanceof.
                ids = id;
            } else {
                // More than just one vendor/provider. Store all usable ids.
                final List idList = new ArrayList(len);

                for (int j = 0; j < len; j++) {
                    id = (String) ((Map) vendors.get(j)).get("id");

                    // Unusable ids are dropped from the list. Vendor ids "a", "$N/A$", "b" give
                    // ["a", "b"]. A list with no usable ids is still stored, empty.
                    if (id != null && id.length() > 0 && !"$N/A$".equals(id)) {
                        idList.add(id);
                    }
                }
                ids = idList;
            }

            // Service names map to fixed provider indices. Both traffic regions share index 2, and
            // names that match none of these are ignored.
            if ("Photo Navigation".equals(name)) {
                sman.setProvider(6, ids);
            } else if ("Traffic: US".equals(name) ||
                    "Traffic: Europe".equals(name)) {
                sman.setProvider(2, ids);
            } else if ("Fuel Prices: U.S.".equals(name)) {
                sman.setProvider(4, ids);
            } else if ("Flight Status".equals(name)) {
                sman.setProvider(7, ids);
            } else if ("Local Search".equals(name)) {
                sman.setProvider(5, ids);
            } else if ("Weather".equals(name)) {
                sman.setProvider(3, ids);
            }

        }

        // Persist the providers
        writeProviders(sman);

        // Callers get no value; the result lives in SubscriptionManager2 and the store.
        return null;
    }

    /**
     * Constructor.
     * 
     * @param context Context, the application context is taken from it.
     */
    public SubscriptionManager(Context context) {
        super(context);
        // Only the application context is kept, so this object does not hold on to the caller's
        // context.
        appContext = context.getApplicationContext();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.garmin.android.obn.client.garminonline.cld.BaseActivity#addListener
     * (com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder)
     */
    @Override
    public final void addListener(CldRequestBuilder builder)
            throws ValidationException {

        final HashMap params = new HashMap();

        // add the activity type to the request
        params.put(ProtocolKeys.activityType, "subInfo");
        // The "lat" and "lon" keys carry getMaxResults and getPageSize as strings.
        params.put("lat", String.valueOf(getMaxResults()));
        params.put("lon", String.valueOf(getPageSize()));

        builder.addParams(params);

    }

    /**
     * Writes the third-party providers of each service index to the
     * subscription store.
     * 
     * @param sman The manager holding the providers.
     */
    private void writeProviders(SubscriptionManager2 sman) {

        // The layout is an int index count, then for each index an int index, an int entry count
        // and that many UTF strings. For example, 2 → "x" and 6 → ["a", "b"] serialize as 2, 2, 1,
        // "x", 6, 2, "a", "b".
        int[] indices = sman.getProviderIndices();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            final int icount = indices.length;
            dos.writeInt(icount);

            int ccount;
            List clist;
            Object o;

            for (int i = 0; i < icount; i++) {
                // Iterate of the provider indices
                dos.writeInt(indices[i]);

                o = sman.getProvider(indices[i]);

                if (o instanceof List) {
                    clist = (List) o;
                    ccount = clist.size();

                    // Write out the number of entries
                    dos.writeInt(ccount);

                    for (int j = 0; j < ccount; j++) {
                        dos.writeUTF((String) clist.get(j));
                    }
                } else {
                    // A single String provider is written as a one-entry list, so a reader sees
                    // the same layout as for lists.
                    dos.writeInt(1);
                    dos.writeUTF((String) o);
                }
            }

        } catch (IOException e) {
            // On a write failure the method returns before saving, so the previously stored row
            // stays in place.
            Log.e("SUBMAN", "Failed to write third-party providers: "
                    + e.toString());
            return;
        } finally {
            IoUtils.closeQuietly((Closeable) dos);
        }

        // saveInfo deletes the existing rows first, so the store holds only this latest
        // serialization.
        SubscriptionStore.saveInfo(appContext, baos.toByteArray());
    }

}
