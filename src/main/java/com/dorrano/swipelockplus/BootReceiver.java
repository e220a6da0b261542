/*
 * Starts TouchService whenever this receiver fires, provided the enable switch is on and overlay
 * drawing is permitted; the compat helper uses a foreground start on API 26 and up.
 */
package com.dorrano.swipelockplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrano.swipelockplus.touch.TouchService;
import com.zendavex.permission.PermissionHelper;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(AppPrefs.getInstance(context).isEnableSwitch()
				&& PermissionHelper.canDrawOverlays(context))
			AppUtils.startServiceCompat(context, new Intent(context, TouchService.class));
	}
}
