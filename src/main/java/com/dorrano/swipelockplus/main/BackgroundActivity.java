/*
 * A bare full-screen activity that ends itself whenever the user leaves it. Back and the
 * home-style leave hint both broadcast a lock cancel and then finish with no exit animation.
 * onStop only finishes, without the broadcast. A launch from the recents list finishes at once,
 * before any content is set.
 */
package com.dorrano.swipelockplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.application.ServiceApplication;
import com.zendavex.Fullscreen;

public class BackgroundActivity extends AppCompatActivity {

    private Fullscreen fullscreen;

    private void closeActivity() {
        ServiceApplication.broadcastCancelLock(this);
        finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launched from recents: close right away.
        Intent intent = getIntent();
        // The check runs before setContentView, so a relaunch from recents never shows the layout
        // or enters full-screen mode.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_sleep);
        fullscreen = new Fullscreen(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means the activity never stays in the background to be resumed later.
        finish();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        closeActivity();
    }
}
