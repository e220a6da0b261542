package com.dorrano.swipelockplus.main;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.ui.Refreshable;

class MainPagerListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPagerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.touchAreaScene.onPagerScrolled();
    }

    @Override
    public void onPageSelected(int position) {
        // Update the toolbar state
        activity.toolbar.setSelectedState(position);

        // Refresh fragment
        Fragment fragment = activity.pagerAdapter.getItem(position);
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }

        // Track screen name in analytics
        AnalyticsHelper.getInstance().trackScreen(activity.getScreenName(position));
    }
}
