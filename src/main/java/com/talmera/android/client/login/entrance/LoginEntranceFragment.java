/*
 * Drives the entrance screen: a login text, a sign-up text and a panel of email, Facebook and
 * Twitter buttons that slides up over a darkened background. The package's listeners read
 * isAnimating and presenter and call showPanel, hidePanel and showLoader. The method buttons pass
 * steps 1, 2 and 3 to presenter.onStep, and the login text passes step 4. isPanelOpen records
 * whether the panel is up, and isAnimating blocks clicks mid-slide. Showing the loader disables
 * the three method buttons and hiding it enables them again, so they can't be tapped while it
 * shows.
 */
package com.talmera.android.client.login.entrance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.CustomizableTextView;
import com.talmera.android.client.analytics2.AdXTracker;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

public class LoginEntranceFragment extends BaseLoginFragment {

    private static final String TAG = LoginEntranceFragment.class.getCanonicalName();
    private ViewGroup container;
    private Button facebookButton;
    private Button twitterButton;
    private Button emailButton;
    private LinearLayout slidingButtons;
    private View darkener;
    private CustomizableTextView signupButton;
    /**
     * Package-private so the listeners in this package can read it. It is set and cleared only by
     * PanelAnimatorListener and closePanel, and it gates every click while the panel slides.
     */
    boolean isAnimating;
    /**
     * Becomes true as soon as showPanel starts its animation and false when closePanel runs, not
     * when a slide ends.
     */
    private boolean isPanelOpen;
    /**
     * Shared by the opening and the closing animator sets, so both update isAnimating the same
     * way.
     */
    private Animator.AnimatorListener animatorListener = new PanelAnimatorListener(this);

    public LoginEntranceFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN,
                "entrance_main");

        EventTracker.getInstance().recordEvent(impressionEvent);
        AdXTracker.sendEvent(getActivity().getApplicationContext(), "sv_entrance_main");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AppLog.log(false, TAG, "onCreateView");
        // The inflated view is kept across view recreation. A view can have only one parent, so it
        // is detached from the old one before being returned again, and listeners are wired only
        // on the first inflate.
        if (this.container != null) {
            // reuse the view inflated earlier
            ViewGroup parent = (ViewGroup) this.container.getParent();
            if (parent != null) {
                parent.removeView(this.container);
            }
        } else {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_signup_or_login, container, false);
            this.container.setOnClickListener(new EntranceContainerClickListener(this));
            slidingButtons = (LinearLayout) this.container.findViewById(R.id.sliding_buttons);
            darkener = this.container.findViewById(R.id.darkener);

            facebookButton = (Button) this.container.findViewById(R.id.fbButton);
            facebookButton.setOnClickListener(new MethodClickListener(this, 2));

            twitterButton = (Button) this.container.findViewById(R.id.twitterButton);
            twitterButton.setOnClickListener(new MethodClickListener(this, 3));

            emailButton = (Button) this.container.findViewById(R.id.emailButton);
            emailButton.setOnClickListener(new MethodClickListener(this, 1));

            signupButton = (CustomizableTextView) this.container.findViewById(R.id.signupButton);
            signupButton.setOnClickListener(new SignupPanelClickListener(this));

            CustomizableTextView loginButton = (CustomizableTextView) this.container.findViewById(R.id.loginButton);
            loginButton.setOnClickListener(new LoginClickListener(this));

            // loader comes from BaseLoginFragment; until it is assigned, showLoader and hideLoader
            // change nothing.
            loader = (BeatsLoader) this.container.findViewById(R.id.loader_interstitial);
        }

        return this.container;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding the loader here also re-enables the method buttons for when the screen is shown
        // again.
        hideLoader();
    }

    /**
     * Rebinds the sign-up text so that a tap goes straight to presenter step 1 instead of opening
     * the panel.
     */
    public void bindSignupToFirstStep() {
        AppLog.log(false, TAG, "disableMethodButtons");
        if (signupButton != null) {
            // Replaces the panel opener, so later taps skip the panel. Before the view exists this
            // does nothing.
            signupButton.setOnClickListener(new ModeSelectClickListener(this));
        }
    }

    /**
     * Does nothing while the panel is open, so the sign-up screen event is recorded once per
     * opening.
     */
    final void showPanel() {
        if (!isPanelOpen) {
            ImpressionEvent impressionEvent = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN,
                    "signup_main");

            EventTracker.getInstance().recordEvent(impressionEvent);
            AdXTracker.sendEvent(getActivity().getApplicationContext(), "sv_signup_main");

            float parentHeight = this.container.getHeight();
            // Places the panel just below the container's bottom edge, then slides it up by the
            // panel dimension. For example, a 1200px container and a 400px panel slide from y 1200
            // to y 800 while the darkener fades to half opacity.
            slidingButtons.setY(parentHeight);

            float buttonPanelHeight = getResources()
                    .getDimension(R.dimen.login_method_button_panel_height);

            float buttonsPosition = parentHeight - buttonPanelHeight;

            ObjectAnimator animIn = ObjectAnimator.ofFloat(slidingButtons, "y", buttonsPosition);
            ObjectAnimator darkenerIn = ObjectAnimator.ofFloat(darkener, "alpha", 0.5f);

            AnimatorSet panelAnimatorSet = new AnimatorSet();
            panelAnimatorSet.playTogether(animIn, darkenerIn);
            panelAnimatorSet.addListener(animatorListener);
            panelAnimatorSet.start();

            // Set right after start, so a second call during the slide is ignored.
            isPanelOpen = true;
        }
    }

    /**
     * Hiding goes through closePanel(true), so both paths share the open check and the state
     * reset.
     */
    final void hidePanel() {
        closePanel(true);
    }

    @Override
    public void closePanel(boolean animate) {
        // This runs only when the panel is open. closePanel(false) closes the panel state
        // without animating it away.
        if (isPanelOpen) {
            if (animate) {

                float parentHeight = this.container.getHeight();
                float buttonPanelHeight = getResources()
                        .getDimension(R.dimen.login_method_button_panel_height);

                // Target is the container height plus the panel height, e.g. 1200 + 400 = 1600,
                // which puts the panel fully below the edge while the darkener fades to 0.
                float buttonsPosition = parentHeight + buttonPanelHeight;

                ObjectAnimator animIn = ObjectAnimator.ofFloat(slidingButtons, "y", buttonsPosition);
                ObjectAnimator darkenerIn = ObjectAnimator.ofFloat(darkener, "alpha", 0.f);

                AnimatorSet panelAnimatorSet = new AnimatorSet();
                panelAnimatorSet.playTogether(animIn, darkenerIn);
                panelAnimatorSet.addListener(animatorListener);
                panelAnimatorSet.start();
            }
            // Both flags reset straight away, before any close animation finishes.
            isAnimating = false;
            isPanelOpen = false;
        }
    }

    @Override
    public boolean handleBackPress() {
        AppLog.log(false, TAG, "onBackPressed: " + isPanelOpen);
        // An open panel consumes the back press by closing with animation. Otherwise the loader is
        // hidden and false is returned, so the caller handles back.
        boolean handled = false;
        if (isPanelOpen) {
            hidePanel();
            handled = true;
        } else {
            hideLoader();
        }
        return handled;
    }

    @Override
    public void showLoader() {
        if (loader != null) {
            loader.show();
            disableMethodButtons();
        }
    }

    @Override
    public void hideLoader() {
        if (loader != null) {
            loader.hide();
            enableMethodButtons();
        }
    }

    private void enableMethodButtons() {
        if (emailButton != null) {
            emailButton.setEnabled(true);
        }

        if (facebookButton != null) {
            facebookButton.setEnabled(true);
        }

        if (twitterButton != null) {
            twitterButton.setEnabled(true);
        }
    }

    private void disableMethodButtons() {
        if (emailButton != null) {
            emailButton.setEnabled(false);
        }

        if (facebookButton != null) {
            facebookButton.setEnabled(false);
        }

        if (twitterButton != null) {
            twitterButton.setEnabled(false);
        }
    }
}
