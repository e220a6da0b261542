/*
 * Wraps a screen capture permission Intent so it can travel as a Parcelable extra; writeToParcel
 * and the Parcel constructor must stay in step, both using the tagged writeValue and readValue
 * format.
 */
package com.dorrano.swipelockplus.screencapture;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class CaptureRequestParcel implements Parcelable {

    public Intent intent;

    @Override
    public int describeContents() {
        return 0;
    }

    public CaptureRequestParcel(Intent i)
    {
        this.intent = i;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.intent);
    }

    protected CaptureRequestParcel(Parcel in)
    {
        // Intent's class loader lets readValue rebuild the Intent object.
        this.intent = (Intent) in.readValue(Intent.class.getClassLoader());
    }

    public static final Creator<CaptureRequestParcel> CREATOR = new CaptureRequestParcelCreator();
}
