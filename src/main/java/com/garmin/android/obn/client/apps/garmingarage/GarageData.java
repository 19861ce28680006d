package com.garmin.android.obn.client.apps.garmingarage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the Garage catalogue (a vehicle or a voice): its preview (image or audio sample)
 * and content URLs, name, content size in bytes (as text) and description.
 */
public class GarageData implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GarageDataCreator();

    private final String previewUrl;
    private final String url;
    private final String name;
    private final String size;
    private final String description;

    public GarageData(String previewUrl, String url, String name, String size, String description) {
        this.previewUrl = previewUrl;
        this.url = url;
        this.name = name;
        this.size = size;
        this.description = description;
    }

    public GarageData(Parcel in) {
        previewUrl = in.readString();
        url = in.readString();
        name = in.readString();
        size = in.readString();
        description = in.readString();
    }

    public final String getPreviewUrl() {
        return previewUrl;
    }

    public final String getUrl() {
        return url;
    }

    public final String getName() {
        return name;
    }

    public final String getSize() {
        return size;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(previewUrl);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(description);
    }
}
