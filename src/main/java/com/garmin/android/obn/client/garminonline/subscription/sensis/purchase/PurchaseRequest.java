package com.garmin.android.obn.client.garminonline.subscription.sensis.purchase;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.cld.ActivityResult;
import com.garmin.android.obn.client.garminonline.cld.BaseActivity;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.CldResponse;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.garminonline.query.ValidationException;

import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Cld handler of the purchase activity: buys one option. The answer's acctStatus must be "paid";
 * anything else throws PurchaseException 0 (not authorized), an answer without one throws 1.
 */
final class PurchaseRequest extends BaseActivity {

	private final PurchaseOption option;

	PurchaseRequest(Context context, PurchaseOption option) {
		super(context);
		this.option = option;
	}

	@Override
	public final void addListener(CldRequestBuilder builder) throws ValidationException {
		final HashMap params = new HashMap();
		params.put(ProtocolKeys.activityType, "purchase");
		params.put(ProtocolKeys.identifier, option.id);
		builder.addParams(params);
	}

	@Override
	@SneakyThrows
	public final Object parseResponse(CldResponse response) {
		final ActivityResult result = response.getFirstResult();
		final String status = result == null ? null
				: (String) result.getExtras().get(ProtocolKeys.acctStatus);
		if (status == null) {
			throw new PurchaseException("No purchase status", 1);
		}
		if (!"paid".equals(status)) {
			throw new PurchaseException("Purchase refused: " + status, 0);
		}
		return option;
	}
}
