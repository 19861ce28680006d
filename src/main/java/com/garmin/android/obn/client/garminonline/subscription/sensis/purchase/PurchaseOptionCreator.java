package com.garmin.android.obn.client.garminonline.subscription.sensis.purchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a PurchaseOption back from a Parcel, in the order writeToParcel wrote it.
 */
final class PurchaseOptionCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new PurchaseOption(source.readString(), source.readString(), source.readString());
	}

	@Override
	public Object[] newArray(int size) {
		return new PurchaseOption[size];
	}
}
