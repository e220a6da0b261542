package com.dorrano.swipelockplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SleepActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            // Lock from outside service
            Intent lockIntent = new Intent("com.dorrano.swipelockplus.NOTIFICATION_BUTTONS_ACTION");
            lockIntent.putExtra("ACTIONS", 1);
            sendBroadcast(lockIntent);
        }
        finish();
    }
}
