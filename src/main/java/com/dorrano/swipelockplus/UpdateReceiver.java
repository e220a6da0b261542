/*
 * When this receiver fires, requests a backup if the stored trial expiry lies more than 432000000
 * ms (120 hours) ahead, then starts TouchService under the same conditions as BootReceiver.
 */
package com.dorrano.swipelockplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrano.swipelockplus.backup.AppBackupAgent;
import com.dorrano.swipelockplus.touch.TouchService;
import com.dorrano.swipelockplus.trial.TrialStorage;
import com.zendavex.permission.PermissionHelper;

public class UpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Reads TrialStorage directly, so no AppSession is needed; a missing expiry (-1) gives a
		// negative difference and no backup.
		if(TrialStorage.getStoredTime(context) - System.currentTimeMillis() > 432000000) {
			AppBackupAgent.requestBackup(context);
		}

		if(AppPrefs.getInstance(context).isEnableSwitch()
				&& PermissionHelper.canDrawOverlays(context))
			AppUtils.startServiceCompat(context, new Intent(context, TouchService.class));
	}
}
