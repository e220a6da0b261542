/*
 * Keeps the trial expiry as epoch milliseconds in two stores. TrialStorage is written first and
 * read only at construction, while AppVariablesDatabase mirrors it and serves every later read.
 * All changes go through saveExpiry, which updates both, and extensions use Calendar arithmetic in
 * minutes or years.
 */
package com.dorrano.swipelockplus;

import android.content.Context;

import com.dorrano.swipelockplus.appvars.AppVariablesDatabase;
import com.dorrano.swipelockplus.trial.TrialStorage;

import java.util.Calendar;

public class TrialTimer
{
	private Context context;

	TrialTimer(Context context, boolean checkAvail)
	{
		this.context = context;

		if(checkAvail && !AppVariablesDatabase.hasAdFreeExpiredDate())
			AppVariablesDatabase.setAdFreeExpiredDate(0);

		// With nothing stored, startTrial sets the expiry to now, so isExpired is true from the
		// next millisecond; a stored value is only copied into the database.
		final long expiredTime = TrialStorage.getStoredTime(context);
		// -1: no expiry stored yet
		if(expiredTime == -1)
			startTrial();
		else
			cacheExpiry(expiredTime);
	}

	public long getExpiry()
	{
		return readExpiry();
	}

	public boolean isExpired()
	{
		// Strictly greater, so the trial still counts as running at the exact expiry millisecond.
		return System.currentTimeMillis() > getExpiry();
	}

	public void extendYears(int years)
	{
		saveExpiry(context, addYears(getExpiry(), years));
	}

	public void setYearsFromNow(int years)
	{
		saveExpiry(context, addYears(System.currentTimeMillis(), years));
	}

	private long readExpiry()
	{
		return AppVariablesDatabase.getAdFreeExpiredDate();
	}

	public void saveExpiry(Context context, long time)
	{
		TrialStorage.storeTime(context, time);
		cacheExpiry(time);
	}

	public void setMinutesFromNow(int minutes)
	{
		saveExpiry(context, addMinutes(System.currentTimeMillis(), minutes));
	}

	private long addYears(long time, int years)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.YEAR, years);
		return calendar.getTimeInMillis();
	}

	protected void startTrial()
	{
		saveExpiry(context, System.currentTimeMillis());
	}

	/**
	 * Adds to the current expiry even if it has already passed: an expiry T extended by 60 becomes
	 * T + 3600000 ms.
	 */
	public void extendMinutes(int minutes)
	{
		saveExpiry(context, addMinutes(getExpiry(), minutes));
	}

	private long addMinutes(long time, int minutes)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.MINUTE, minutes);
		return calendar.getTimeInMillis();
	}

	private void cacheExpiry(long time)
	{
		AppVariablesDatabase.setAdFreeExpiredDate(time);
	}


}
