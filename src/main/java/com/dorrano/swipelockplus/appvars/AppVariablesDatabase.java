/*
 * Holds the single Room database of named settings and wraps it in typed static accessors.
 * getInstance builds it once; every helper then goes through instance.appVariableDao(), storing
 * numbers as decimal strings under fixed names, so getInstance must run before any of them.
 */
package com.dorrano.swipelockplus.appvars;

import android.app.Application;
import android.content.Context;

public abstract class AppVariablesDatabase extends android.arch.persistence.room.RoomDatabase {

	public abstract AppVariableDao appVariableDao();

	private static volatile AppVariablesDatabase instance = null;

	/**
	 * The lock and the null check together make concurrent first calls build only one database.
	 */
	public static synchronized AppVariablesDatabase getInstance(Context context) {
		if (instance == null) {
			if (!(context instanceof Application)) {
				context = context.getApplicationContext();
			}
			android.arch.persistence.room.RoomDatabase.Builder builder = android.arch.persistence.room.Room
					.databaseBuilder(
							context,
							AppVariablesDatabase.class,
							"AppVariablesDatabase.db"
					);
			// Lets the synchronous DAO calls in the helpers below run on the main thread, where
			// Room otherwise throws.
			builder.allowMainThreadQueries();
			instance = (AppVariablesDatabase) builder.build();
		}

		return instance;
	}

	public static void setSwipesCount(int value) {
		instance.appVariableDao().insert(
				new AppVariable("swipes_count", Integer.toString(value))
		);
	}

	/**
	 * Written with Long.toString and read back with Long.parseLong; with no row, getAppVariable
	 * returns null and getValue() throws, so check hasAdFreeExpiredDate() first.
	 */
	public static long getAdFreeExpiredDate() {
		return Long.parseLong(
				instance.appVariableDao().getAppVariable("ad_free_expired_date")
						.getValue()
		);
	}

	public static int getRatingStars() {
		return Integer.parseInt(
				instance.appVariableDao().getAppVariable("rating_stars")
						.getValue()
		);
	}

	public static int getSwipesCount() {
		return Integer.parseInt(
				instance.appVariableDao().getAppVariable("swipes_count")
						.getValue()
		);
	}

	/**
	 * Needs an existing swipes_count row: a stored "4" is parsed, incremented and written back as
	 * "5" through the replacing insert.
	 */
	public static void incrementSwipesCount() {
		setSwipesCount(getSwipesCount() + 1);
	}

	public static boolean hasAdFreeExpiredDate() {
		return instance.appVariableDao().getAppVariable("ad_free_expired_date") != null;
	}

	public static boolean hasRatingStars() {
		return instance.appVariableDao().getAppVariable("rating_stars") != null;
	}

	public static boolean hasSwipesCount() {
		return instance.appVariableDao().getAppVariable("swipes_count") != null;
	}

	public static void setAdFreeExpiredDate(long value) {
		instance.appVariableDao().insert(
				new AppVariable("ad_free_expired_date", Long.toString(value))
		);
	}

	public static void setRatingStars(int value) {
		instance.appVariableDao().insert(
				new AppVariable("rating_stars", Integer.toString(value))
		);
	}

}
