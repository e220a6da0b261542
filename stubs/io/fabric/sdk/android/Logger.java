// Stand-in for Fabric's Logger interface, which no registry here serves. Written from its one
// implementation in the app's tree, io.fabric.sdk.android.c: exactly the methods c overrides.
package io.fabric.sdk.android;

public interface Logger {

    boolean a(String tag, int level);

    void a(String tag, String text, Throwable throwable);

    void a(String tag, String text);

    void b(String tag, String text, Throwable throwable);

    void b(String tag, String text);

    void a(int priority, String tag, String text);

    void a(int priority, String tag, String msg, boolean forceLog);

    void c(String tag, String text, Throwable throwable);

    void c(String tag, String text);

    void d(String tag, String text);

    void e(String tag, String text);
}
