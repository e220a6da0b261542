/*
 * Parcelable creator that rebuilds a CaptureRequestParcel by handing the Parcel to its
 * constructor, and makes typed arrays for unparceling.
 */
package com.dorrano.swipelockplus.screencapture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CaptureRequestParcel instances from a Parcel.
 */
class CaptureRequestParcelCreator implements Parcelable.Creator<CaptureRequestParcel> {

    @Override
    public CaptureRequestParcel createFromParcel(Parcel in) {
        // The constructor must read the fields in the same order they were written.
        return new CaptureRequestParcel(in);
    }

    @Override
    public CaptureRequestParcel[] newArray(int size) {
        return new CaptureRequestParcel[size];
    }
}
