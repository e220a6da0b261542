/*
 * Looks up one preference by key at construction and wraps it for typed access. The value and
 * summary methods cast it to ListPreference, so they work only when it is one. refreshEntries and
 * refreshSummary both end in updateSummary, which maps a value to its entry text.
 */
package com.dorrano.swipelockplus.ui;

import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * A preference of a PreferenceFragmentCompat, found by its key. The value and summary methods
 * serve list preferences, whose values are numbers kept as strings.
 */
public class PreferenceHelper<T extends Preference> {
    private final T preference;

    @SuppressWarnings("unchecked")
    public PreferenceHelper(PreferenceFragmentCompat fragment, String key) {
        // Unchecked cast, so a wrong T fails later, where the preference is used as T. A missing
        // key stores null.
        preference = (T) fragment.findPreference(key);
    }

    /**
     * The preference itself.
     */
    public T getPreference() {
        return preference;
    }

    /**
     * The stored value as int.
     */
    public int getIntValue() {
        // parseInt throws NumberFormatException for a null or non-numeric value.
        return Integer.parseInt(((ListPreference) preference).getValue());
    }

    /**
     * Shows the entry of newValue as summary, before the new value is stored.
     */
    public void updateSummary(String newValue) {
        ListPreference list = (ListPreference) preference;
        int index = list.findIndexOfValue(newValue);
        // An unknown value, index -1, clears the summary.
        CharSequence entry = index >= 0 ? list.getEntries()[index] : null;
        // ListPreference formats its summary, so a '%' of the entry is escaped.
        list.setSummary(entry == null ? null : entry.toString().replace("%", "%%"));
    }

    /**
     * Refreshes the summary after the preferences are loaded.
     */
    public void refreshSummary() {
        updateSummary(((ListPreference) preference).getValue());
    }

    /**
     * Refreshes after the entries changed: a value the new entries lack becomes the first entry.
     */
    public void refreshEntries() {
        ListPreference list = (ListPreference) preference;
        if (list.findIndexOfValue(list.getValue()) < 0) {
            // Needs at least one entry. For example, a stored "5" that is missing from entries
            // "1", "2", "3" becomes "1".
            list.setValueIndex(0);
        }
        refreshSummary();
    }

    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener listener) {
        preference.setOnPreferenceChangeListener(listener);
    }

    public void setOnPreferenceClickListener(Preference.OnPreferenceClickListener listener) {
        preference.setOnPreferenceClickListener(listener);
    }
}
