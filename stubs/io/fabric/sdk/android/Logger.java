// Stand-in for Fabric's Logger interface, which no registry here serves. Written from its one
// implementation in the app's tree, io.fabric.sdk.android.DefaultLogger: exactly the methods it
// overrides.
package io.fabric.sdk.android;

public interface Logger {

    boolean isLoggable(String tag, int level);

    void e(String tag, String text, Throwable throwable);

    void w(String tag, String text);

    void w(String tag, String text, Throwable throwable);

    void e(String tag, String text);

    void log(int priority, String tag, String text);

    void log(int priority, String tag, String msg, boolean forceLog);

    void d(String tag, String text, Throwable throwable);

    void d(String tag, String text);

    void v(String tag, String text);

    void i(String tag, String text);
}
