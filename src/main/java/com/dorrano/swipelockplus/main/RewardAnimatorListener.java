package com.dorrano.swipelockplus.main;

import android.animation.Animator;

import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;

class RewardAnimatorListener implements Animator.AnimatorListener {
    final RewardActivity activity;
    private boolean cancelled;

    RewardAnimatorListener(RewardActivity activity) {
        this.activity = activity;
        cancelled = false;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.delayProgress.setProgress(0);
        if (!cancelled) {
            AnalyticsHelper.getInstance().trackTrialViewed();

            // Reward granted
            activity.rewardClaimed = true;
            AppSession.getInstance().extendTrialTwelveHours();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Reward will not be granted
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
