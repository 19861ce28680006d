package com.garmin.android.obn.client.garminonline.subscription.sensis.purchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchase option offered by the online service's purchaseOptions activity.
 */
public final class PurchaseOption implements Parcelable {

	public final String id;
	public final String title;
	public final String price;

	public static final Parcelable.Creator CREATOR = new PurchaseOptionCreator();

	public PurchaseOption(String id, String title, String price) {
		this.id = id;
		this.title = title;
		this.price = price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(price);
	}
}
