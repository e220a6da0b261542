package com.dorrano.swipelockplus.ui;

import android.content.Context;
import android.os.Build;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import com.dorrano.swipelockplus.R;

/**
 * The "permissions" preference: shown while a permission of the lock is missing, and its summary
 * names the permissions this API level asks for (the overlay permission only from API 23 on).
 */
public class PermissionsPreference extends Preference {

    public PermissionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSummary(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? R.string.permission_descr_SDK_M : R.string.permission_descr_SDK_LOLLIPOP);
    }
}
