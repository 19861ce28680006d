package com.garmin.android.obn.client.garminonline.subscription.sensis.purchase;

import android.app.Activity;

import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.garminonline.subscription.sensis.SensisSubscriptionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cld handler of the purchaseOptions activity: returns the List of PurchaseOption the account may
 * buy, and hands it to the subscription manager.
 */
public final class PurchaseOptionsTask extends BaseActivity {

	private final Activity activity;

	public PurchaseOptionsTask(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public final void addListener(CldRequestBuilder builder) throws ValidationException {
		final HashMap params = new HashMap();
		params.put(ProtocolKeys.activityType, "purchaseOptions");
		builder.addParams(params);
	}

	/**
	 * Items without an id or a name are skipped.
	 */
	@Override
	public final Object parseResponse(CldResponse response) {
		final List items = getResultList(response);
		final ArrayList options = new ArrayList(items.size());
		for (int i = 0; i < items.size(); i++) {
			final Map item = (Map) items.get(i);
			final String id = (String) item.get(ProtocolKeys.identifier);
			final String name = (String) item.get(ProtocolKeys.name);
			if (id != null && name != null) {
				options.add(new PurchaseOption(id, name, (String) item.get(ProtocolKeys.price)));
			}
		}

		final SubscriptionManager2 manager = SubscriptionManager2.getInstance(activity);
		if (manager instanceof SensisSubscriptionManager) {
			((SensisSubscriptionManager) manager).setPurchaseOptions(options);
		}
		return options;
	}
}
