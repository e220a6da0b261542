// Stand-in for Google Play services' ProcessUtils, which no registry here serves. Written from
// FirebaseTracker's call ProcessUtils.getMyProcessName(): the name of the current process.
// Under Robolectric the name is the one ShadowApplication.setProcessName set.
package com.google.android.gms.common.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessUtils {

    public static String getMyProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Before API 28: the first NUL-terminated field of /proc/self/cmdline.
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
