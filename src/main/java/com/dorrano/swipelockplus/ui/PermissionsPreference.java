/*
 * Preference subclass with no behavior of its own; its (Context, AttributeSet) constructor is the
 * one preference XML inflation uses.
 */
package com.dorrano.swipelockplus.ui;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

/**
 * The "permissions" preference: shown while a permission of the lock is missing.
 */
public class PermissionsPreference extends Preference {

    public PermissionsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
