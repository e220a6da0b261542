/*
 * Checks the two persistent stores. The first is AppVariablesDatabase, reopened as a new process
 * would open it or after a reinstall. The second is the preferences file that AppBackupAgent backs
 * up, which must carry the trial expiry through a reinstall. reopen drives both cases: it closes
 * the singleton and clears its static field, so getInstance builds a fresh one from the file.
 */
package com.dorrano.swipelockplus.appvars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.backup.AppBackupAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Job 17, the stores: the app-variable database (Room) and the preferences the backup agent keeps. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** A new process opens the database file again; a reinstall deletes it first. */
	void reopen(boolean reinstall) {
		// Closed before its static field is cleared, so the old handle does not stay open while
		// the file is deleted or reopened.
		AppVariablesDatabase.getInstance(app).close();
		// If instance were not cleared, getInstance would keep returning the old object and
		// nothing would be read from the file again.
		ReflectionHelpers.setStaticField(AppVariablesDatabase.class, "instance", null);
		if (reinstall) {
			app.deleteDatabase("AppVariablesDatabase.db");
		}
		AppVariablesDatabase.getInstance(app);
	}

	@Test
	public void appVariablesRoundTripThroughRoom() {
		// The app's start seeded these.
		assertTrue(AppVariablesDatabase.hasSwipesCount());
		assertEquals(0, AppVariablesDatabase.getRatingStars());
		AppVariablesDatabase.setSwipesCount(4);
		// 4 incremented once gives the 5 that must survive the reopen.
		AppVariablesDatabase.incrementSwipesCount();
		AppVariablesDatabase.setRatingStars(5);
		AppVariablesDatabase.setAdFreeExpiredDate(1234567890123L);

		reopen(false);
		assertEquals(5, AppVariablesDatabase.getSwipesCount());
		assertEquals(5, AppVariablesDatabase.getRatingStars());
		assertEquals(1234567890123L, AppVariablesDatabase.getAdFreeExpiredDate());

		// After the file is deleted, the values are absent rather than zero, so every has-check
		// turns false.
		reopen(true);
		assertFalse(AppVariablesDatabase.hasSwipesCount());
		assertFalse(AppVariablesDatabase.hasRatingStars());
		assertFalse(AppVariablesDatabase.hasAdFreeExpiredDate());
	}

	@Test
	public void theBackedUpPreferencesKeepTheTrialAcrossAReinstall() {
		AppSession session = AppSession.getInstance();
		long expiry = System.currentTimeMillis() + 3600000L;
		session.setTrialExpiry(expiry);
		// Changing the trial must tell BackupManager that data changed.
		assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
		// The agent backs up the one preferences file that holds the trial.
		AppBackupAgent agent = Robolectric.setupBackupAgent(AppBackupAgent.class);
		// Reads, by reflection, the helper registered under the key "prefs" in the agent's
		// dispatcher, then its list of preference files.
		Object helper = ReflectionHelpers.<Map<String, Object>>getField(agent.getDispatcher(), "mHelpers").get("prefs");
		String[] files = ReflectionHelpers.getField(helper, "mPrefGroups");
		assertArrayEquals(new String[]{"advertising"}, files);
		// The expiry must be one of the file's values, whatever its key.
		assertTrue(app.getSharedPreferences(files[0], Context.MODE_PRIVATE).getAll().containsValue(expiry));

		// Restored preferences, a new database, a new session: the trial is the stored one.
		reopen(true);
		// Clears the session singleton, so getOrCreate builds a new session that reads the
		// restored preferences instead of reusing the old object.
		ReflectionHelpers.setStaticField(AppSession.class, "instance", null);
		assertEquals(expiry, AppSession.getOrCreate(app, true).getTrialExpiry());
	}
}
