package com.dorrano.swipelockplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrano.swipelockplus.application.ServiceApplication;

public class ShortcutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shortcut lock
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            ServiceApplication.broadcastLockFromShortcut(this);
        }
        finish();
    }
}
