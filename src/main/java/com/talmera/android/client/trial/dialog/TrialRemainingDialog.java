/*
 * Dialog fragment warning that a trial ends today or tomorrow. newInstance stores the period name,
 * promo cost and interval duration in the arguments, and onCreateView reads them back to choose
 * listeners, texts and icon for one shared layout. ONE_DAY wires the Day listeners, which set the
 * one-day flag, and TWO_DAYS wires the other pair, which set the two-day flag. In both cases a tap
 * on the whole view dismisses, and the subscribe button opens the upgrade page or is hidden when
 * the component is disabled.
 */
package com.talmera.android.client.trial.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BeatsDialogFragment;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.navigation.activities.TrialPeriod;

public class TrialRemainingDialog extends BeatsDialogFragment {

    public static TrialRemainingDialog newInstance( TrialPeriod dialogType, String promoCost, String intervalDuration ){
        Bundle bundle = new Bundle();
        // The enum is stored by name and rebuilt with valueOf, so the instance must be created
        // through newInstance; otherwise getArguments is null.
        bundle.putString("dialog_type", dialogType.name() );
        bundle.putString("promo_cost", promoCost);
        bundle.putString("duration", intervalDuration);

        TrialRemainingDialog dialog = new TrialRemainingDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String trialPeriodName = bundle.getString("dialog_type");
        // valueOf throws IllegalArgumentException if the stored name matches no TrialPeriod
        // constant.
        TrialPeriod trialPeriod = TrialPeriod.valueOf( trialPeriodName );
        String promoCost = bundle.getString("promo_cost");
        String intervalLength = bundle.getString("duration");
        View view = inflater.inflate(R.layout.dialog_one_day_remaining, container );

        Dialog dialog = getDialog();

        // Any period other than these two gets no listeners, no text and no icon beyond what the
        // layout itself provides.
        switch (trialPeriod) {
            case ONE_DAY:
                setupOneDayButton(view, dialog);
                bindText(view, R.string.trial_ends_today, R.string.signup_promo_cta_last_day_year, promoCost, intervalLength, "Today");
                setIcon(view, R.drawable.error_large_icon);
                break;
            case TWO_DAYS:
                setupSubscribeButton(view, dialog);
                bindText(view, R.string.trial_ends_tomorrow, R.string.signup_promo_cta_second_last_day_year, promoCost, intervalLength, "Tomorrow");
                setIcon(view, R.drawable.clock_icon);
                break;
        }

        // Tapping outside the dialog and pressing back both cancel it. A cancel does not run the
        // click listeners, so neither warning flag is set that way.
        dialog.setCanceledOnTouchOutside(true);
        setCancelable(true);
        return view;
    }

    /**
     * Always sets the title; the body depends on the promo values, as described at the branch
     * below.
     */
    private void bindText(View view, int title, int promoBody, String promoCost, String intervalLength, final String timeText) {
        CustomizableTextView titleTv = (CustomizableTextView) view.findViewById(R.id.dialog_day_remaining_title_tv);
        CustomizableTextView bodyTv  = (CustomizableTextView) view.findViewById(R.id.dialog_day_remaining_body_tv);


        titleTv.setText( title );

        // Both values present: promo body formatted with the cost (the interval only gates this
        // branch). Cost null: generic body formatted with timeText, e.g. "Today". Cost present but
        // interval null: neither branch runs and the layout's body text stays.
        if ( promoCost != null && intervalLength != null ) {
            bodyTv.setText(getString(promoBody, promoCost));
        } else if ( promoCost == null ){
            bodyTv.setText( getString(R.string.one_day_remaining_body, timeText ));
        }
    }

    private void setIcon( View view, int iconRes ) {
        final ImageView exclamationImage = (ImageView) view.findViewById(R.id.dialog_day_remaining_icon_iv);
        exclamationImage.setImageResource(iconRes);
    }

    /**
     * The whole view dismisses through the two-day listener. The subscribe button gets its
     * listener only when the component is enabled, and is otherwise removed from layout with GONE.
     */
    private void setupSubscribeButton(View view, Dialog dialog) {
        final TrialRemainingDialog fragment = this;

        DismissOnClickListener dismissListener = new DismissOnClickListener(fragment, dialog);
        SubscribeOnClickListener subscribeListener = new SubscribeOnClickListener(fragment, dialog);

        view.setOnClickListener(dismissListener);

        View subscribeView = view.findViewById(R.id.dialog_one_day_remaining_subscribe_now);
        final BeatsApplication app = BeatsApplication.getInstance();
        // A component is created on every call, and only its enabled flag is read here.
        if (app.createComponent().isEnabled() ) {
            subscribeView.setOnClickListener(subscribeListener);
        } else{
            subscribeView.setVisibility( View.GONE );
        }
    }


    /**
     * Same wiring as setupSubscribeButton, but uses the Day listeners so that the one-day flag is
     * recorded instead.
     */
    private void setupOneDayButton(View view, Dialog dialog) {
        final TrialRemainingDialog fragment = this;

        DismissDayClickListener dismissListener = new DismissDayClickListener(fragment, dialog);
        SubscribeDayClickListener subscribeListener = new SubscribeDayClickListener(fragment, dialog);

        view.setOnClickListener(dismissListener);

        View subscribeView = view.findViewById(R.id.dialog_one_day_remaining_subscribe_now);
        final BeatsApplication app = BeatsApplication.getInstance();
        if (app.createComponent().isEnabled() ) {
            subscribeView.setOnClickListener(subscribeListener);
        } else{
            subscribeView.setVisibility( View.GONE );
        }
    }

}
