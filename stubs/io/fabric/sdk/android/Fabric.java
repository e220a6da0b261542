// Stand-in for Fabric (the kit loader Crashlytics starts under), which no registry here serves.
// Written from the app's one call, Fabric.with(context, kits...). The kits need no start here,
// so it only logs each kit through the package's own DefaultLogger.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";
    private static final Logger logger = new DefaultLogger();

    /**
     * Accepts any object and starts no kit, where the real with(Context, Kit...) starts each kit
     * and returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            logger.log(Log.INFO, TAG, "Initializing " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
