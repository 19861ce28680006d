/*
 * CLD activity that uploads traffic probe samples. addListener writes the activity type and a
 * sampleList parameter that encodes every sample, and parseResponse turns the server reply into a
 * one-line status description. The constructor copies the sample list, so later changes to the
 * caller's list do not alter what is sent.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TrafficProbeRequest extends BaseActivity {
    private List samples;

    public TrafficProbeRequest(Context context, List samples) {
        super(context);
        this.samples = new ArrayList(samples);
    }

    @Override
    public final Object parseResponse(CldResponse response) {
        String description = null;

        // Returns null unless the response, its first result and that result's extras are all
        // present.
        if (response != null && response.getFirstResult() != null && response.getFirstResult().getExtras() != null) {
            ActivityResult activityResult = response.getFirstResult();
            Map extras = activityResult.getExtras();

            StringBuilder sb = new StringBuilder();
            sb.append("transactionStatus=").append(response.getStatus());
            sb.append(", activityStatus=").append(activityResult.getStatusCode());
            // Extras keys that are absent are appended as the text null.
            sb.append(", recordNum=").append(extras.get("recordNum"));
            sb.append(", contentType=").append(extras.get("contentType"));
            sb.append(", activityStatusStr=").append(extras.get("activityStatusStr"));
            description = sb.toString();
        }

        return description;
    }

    @Override
    public final void addListener(CldRequestBuilder requestBuilder) throws ValidationException {
        HashMap map = new HashMap();
        map.put(ProtocolKeys.activityType, ProtocolKeys.trafficProbe);

        StringBuilder s = new StringBuilder();

        // Each sample becomes latitude,longitude,time,speed,bearing followed by '|'. Two samples
        // give "a,b,c,d,e|f,g,h,i,j|" with a trailing bar, and an empty list gives an empty
        // string.
        for (int i = 0; i < this.samples.size(); i++) {
            TrafficSample sample = (TrafficSample) samples.get(i);
            s.append(sample.latitude).append(",");
            s.append(sample.longitude).append(",");
            s.append(sample.time).append(",");
            s.append(sample.speed).append(",");
            s.append(sample.bearing).append("|");
        }

        map.put("sampleList", s.toString());
        requestBuilder.addParams(map);
    }
}
