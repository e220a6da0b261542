package com.dorrano.swipelockplus.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.ad.Banner;
import com.dorrano.swipelockplus.ad.RewardedVideo;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

public class VideoActivity extends AppCompatActivity {
    RewardedVideo rewardedVideo;
    Banner banner;

    final void grantReward() {
        banner.hide();

        // Extend trial by one day
        AppSession.getInstance().extendTrialOneDay();

        // Display a toast with congrats message
        Toast.makeText(this, getString(R.string.toast_reward_24h), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set contentView
        setContentView(R.layout.activity_video);

        // Register activity for analytics handling
        AnalyticsHelper.getInstance().registerLifecycle(this);

        // Initialize admob application
        MobileAds.initialize(this, getString(R.string.admob_application_code));

        // Banner ad
        banner = new Banner(this, R.id.banner, new VideoAdListener(this));
        banner.loadAd();

        // Video ad
        rewardedVideo = new RewardedVideo(this, new VideoRewardListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedVideo.isLoaded()) {
            findViewById(R.id.progress).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            rewardedVideo.load(this);
        }
    }
}
