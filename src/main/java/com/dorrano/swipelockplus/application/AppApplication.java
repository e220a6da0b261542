/*
 * Picks a per-process delegate at start-up. After Crashlytics is set up, it reads the current
 * process name and builds a ServiceApplication for the touch service process and a MainApplication
 * for any other. The delegate is built by reflection through its Context constructor and kept so
 * that getServiceApplication can hand it out.
 */
package com.dorrano.swipelockplus.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppApplication extends Application {

	private Object delegate = null;
	private int initCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());

		// Application.getProcessName exists only from API 28; older releases fall back to reading
		// the name by reflection, which yields null on any failure.
		String processName = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? getProcessName() : readProcessName();

		// Every process other than the touch service process gets MainApplication, and so does one
		// whose name could not be read.
		if ("com.dorrano.swipelockplus:touchservice".equals(processName)) {
			createDelegate(ServiceApplication.class);
		} else {
			createDelegate(MainApplication.class);
		}
	}


	/**
	 * Any reflective failure is printed and leaves delegate null, so getServiceApplication then
	 * returns null.
	 */
	private void createDelegate(Class<?> delegateClass) {
		try {
			delegate = delegateClass.getConstructor(Context.class).newInstance(this);
		} catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}


	private String readProcessName() {

		String processName = null;
		try {
			Field loadedApkField = getClass().getField("mLoadedApk");
			loadedApkField.setAccessible(true);
			Object loadedApk = loadedApkField.get(this);
			Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
			activityThreadField.setAccessible(true);
			Object activityThread = activityThreadField.get(loadedApk);
			Method getProcessName = activityThread.getClass().getDeclaredMethod("getProcessName");
			processName = (String) getProcessName.invoke(activityThread);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return processName;
	}


	/**
	 * Only valid in the touch service process; anywhere else the delegate is a MainApplication and
	 * the cast throws ClassCastException.
	 */
	public static ServiceApplication getServiceApplication(Context context) {
		AppApplication appApplication = (AppApplication) context.getApplicationContext();
		return (ServiceApplication) appApplication.delegate;
	}

}
