package com.dorrano.swipelockplus.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrano.swipelockplus.R;

public class UnsupportedDevicesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unsupported_devices);
    }
}
