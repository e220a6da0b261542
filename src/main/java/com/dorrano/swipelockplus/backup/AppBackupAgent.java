/*
 * Backs up the shared-preferences file named advertising through the platform backup service;
 * requestBackup tells BackupManager that data changed, so the system schedules a backup.
 */
package com.dorrano.swipelockplus.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class AppBackupAgent extends BackupAgentHelper {

	public static void requestBackup(Context context) {
		new BackupManager(context).dataChanged();
	}

	@Override
	public void onCreate() {
		SharedPreferencesBackupHelper prefs = new SharedPreferencesBackupHelper(
				this, "advertising"
		);
		addHelper("prefs", prefs);
	}

}
