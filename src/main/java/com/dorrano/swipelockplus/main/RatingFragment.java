/*
 * Shows the rating screen: a share button that opens a chooser for AppUtils' share intent, and a
 * rating bar that restores the stored rating. Each rating the user sets is stored, passed to
 * AppSession, tracked, and then routed by star count to the Play Store, a thank-you snackbar or an
 * offer to send feedback by mail.
 */
package com.dorrano.swipelockplus.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.dorrano.swipelockplus.AppPrefs;
import com.dorrano.swipelockplus.AppSession;
import com.dorrano.swipelockplus.AppUtils;
import com.dorrano.swipelockplus.R;
import com.dorrano.swipelockplus.analytics.AnalyticsHelper;
import com.dorrano.swipelockplus.mail.MailComposer;
import com.dorrano.swipelockplus.ui.Refreshable;
import com.zendavex.tracking.FirebaseTracker;
import com.zendavex.ui.SnackbarHelper;

import java.util.Locale;

public class RatingFragment extends Fragment
        implements RatingBar.OnRatingBarChangeListener, Refreshable {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_start, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // handles the share button
        view.findViewById(R.id.button_share).setOnClickListener(v -> {
            Context context = getContext();
            context.startActivity(Intent.createChooser(AppUtils.createShareIntent(context),
                    context.getResources().getText(R.string.notification_action_share)));
        });

        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(this);

        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        // setRating makes the bar call onRatingChanged with fromUser false, which that method
        // ignores, so restoring the value does not store or track it again.
        ratingBar.setRating(prefs.getRating());
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (!fromUser)
            return;

        // The cast truncates, so a rating of 4.5 counts as 4 stars.
        int stars = (int)rating;
        AppSession.getInstance().setFlag(stars);
        // store the rated stars
        AppPrefs prefs = AppPrefs.getInstance(getActivity());
        prefs.setRating(stars);


        AnalyticsHelper.getInstance().trackRating(stars);

        // high ratings are directed to the play store,
        // lower ratings are asked for feedback by mail
        if (stars == 5) {
            // Five stars open the Play Store only when AppSession reports eligibility, and
            // otherwise show a short thank-you.
            if (AppSession.getInstance().isEligible())
                AppUtils.openPlayStore(getActivity());
            else
                SnackbarHelper.makeColoredSnackbar(((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0),
                        R.string.snackbar_rating_thank_you, Snackbar.LENGTH_SHORT,
                        ContextCompat.getColor(getContext(), R.color.snackbarInfo))
                        .show();
        } else {
            // The anchor is the first child of the activity's content view and is shared by both
            // branches below.
            ViewGroup v = (ViewGroup) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
            if (stars == 4) {
                if (AppSession.getInstance().isEligible()) {
                    // indicate that the 4 star customers should rate in the play store
                    Snackbar snackbar = SnackbarHelper.makeColoredSnackbar(v, R.string.snackbar_rating_rate_at_google_play,
                            5000, ContextCompat.getColor(getContext(), R.color.snackbarInfo));
                    // The action opens the Play Store, and the snackbar gets 5000 as its duration
                    // instead of a LENGTH constant.
                    snackbar.setAction(R.string.snackbar_rating_rate_action, view -> AppUtils.openPlayStore(getActivity()));
                    snackbar.show();
                } else {
                    // show the thank you snack bar
                    SnackbarHelper.makeColoredSnackbar(v, R.string.snackbar_rating_thank_you,
                            Snackbar.LENGTH_SHORT, ContextCompat.getColor(getContext(), R.color.snackbarInfo))
                            .show();
                }
            } else {
                // indicate to leave valuable feedback on mail
                Snackbar snackbar = SnackbarHelper.makeColoredSnackbar(v, R.string.snackbar_rating_leave_feedback, 5000,
                        ContextCompat.getColor(getContext(), R.color.snackbarInfo));
                // Every rating below 4, including 0, offers this mail action. The body carries the
                // tracker user id and is formatted with Locale.US.
                snackbar.setAction(R.string.snackbar_rating_feedback_action, view -> {

                    AnalyticsHelper.getInstance().trackLeaveFeedback();

                    String id = FirebaseTracker.getUid();

                    String mailBody = String.format(Locale.US, "id: %s", id);
                    String[] mailTo = {getString(R.string.email_address)};
                    String mailSubject = getString(R.string.email_subject_2);

                    // Note: In case that mail composition fails directly, then report it
                    if (MailComposer.compose(getActivity(), mailTo, mailSubject, null, mailBody) == null)
                        AnalyticsHelper.getInstance().trackNoEmailClient();
                });
                snackbar.show();
            }
        }
    }


    /**
     * Required by Refreshable; this screen has nothing to refresh.
     */
    @Override
    public void refresh() {

    }
}
