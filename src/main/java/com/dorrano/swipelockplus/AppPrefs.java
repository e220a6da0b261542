/*
 * Wraps the app's default SharedPreferences in typed getters and chainable setters, bound to the
 * application context. Getters read the preferences afresh on every call. Setters share one editor
 * per instance, built on first use, and apply each write at once, so the new value reads back from
 * memory right away while the disk write runs in the background. List-backed settings are stored
 * as strings and parsed to int, with a string resource as the fallback when the key is absent.
 */
package com.dorrano.swipelockplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

public final class AppPrefs {
	private SharedPreferences.Editor editor;
	private Context context;
	
	/**
	 * Builds a new instance on every call rather than reusing one; keeping only the application
	 * context means no activity is held by it.
	 */
	public static AppPrefs getInstance(Context context) {
		AppPrefs controller = new AppPrefs();
		controller.context = context.getApplicationContext();
		return controller;
	}

	/**
	 * The editor is created once per instance and reused by every setter, by resetDefaults and by
	 * commitChanges.
	 */
	private SharedPreferences.Editor getEditor() {
		if(editor == null)
			editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		return editor;
	}


	/**
	 * Integer.parseInt throws NumberFormatException if the stored string or its resource default
	 * is not a decimal number; the same holds for every string-backed list getter here.
	 */
	public int getEdgeList() {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("edge_list", context.getString(R.string.pref_edge_list_default)));
	}

	public int getEffect() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("effect", 0);
	}

	public AppPrefs setRating(int value) {
		getEditor().putInt("rating", value).apply();
		return this;
	}

	/**
	 * Writes the key that getTriggerLengthList reads, as text, so the parse there returns the same
	 * int: 3 is stored as "3" and read back as 3.
	 */
	public AppPrefs setTriggerLength(int length) {
		getEditor().putString("trigger_length_list", String.valueOf(length)).apply();
		return this;
	}

	public int getLengthList() {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("length_list",
				context.getString(R.string.pref_length_rlb_edges_list_default)));
	}

	public int getPositionList() {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("position_list",
				context.getString(R.string.pref_position_list_default)));
	}

	public boolean getOfferFingerprintWorkaround() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("offer_fingerprint_workaround", false);
	}

	/**
	 * Stored as an int, unlike the list settings, so no parsing is involved; 0 when never set.
	 */
	public int getRating() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getInt("rating", 0);
	}

	public int getThicknessList() {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("thickness_list", context.getString(R.string.pref_thickness_list_default)));
	}

	public int getTriggerLengthList() {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("trigger_length_list",
				context.getString(R.string.pref_trigger_length_list_default)));
	}

	public boolean isFingerprintWorkaroundCheck() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("fingerprint_workaround_check", false);
	}

	public boolean isHideControlBarCheck() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("hide_control_bar_check", false);
	}

	public boolean isLockScreenCheck() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("lock_screen_check", false);
	}

	/**
	 * clear().commit() runs synchronously, so every key is gone before setDefaultValues re-reads
	 * the given preference XML with readAgain true and writes its defaults back.
	 */
	public void resetDefaults(int resource) {
		getEditor().clear().commit();
		PreferenceManager.setDefaultValues(context, resource, true);
	}

	public AppPrefs setEffect(int value) {
		getEditor().putInt("effect", value).apply();
		return this;
	}

	public boolean isEnableSwitch() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("enable_switch", false);
	}


	public boolean isIntro() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("intro", false);
	}



	public AppPrefs setEdgeList(int value) {
		getEditor().putString("edge_list", String.valueOf(value)).apply();
		return this;
	}


	public AppPrefs setOfferFingerprintWorkaround(boolean value) {
		getEditor().putBoolean("offer_fingerprint_workaround", value).apply();
		return this;
	}


	public AppPrefs setFingerprintWorkaroundCheck(boolean value) {
		getEditor().putBoolean("fingerprint_workaround_check", value).apply();
		return this;
	}


	public AppPrefs setIntro(boolean value) {
		getEditor().putBoolean("intro", value).apply();
		return this;
	}


	/**
	 * Runs a synchronous commit on the same editor that the setters above already apply through.
	 */
	public void commitChanges() {
		getEditor().commit();
	}


}
