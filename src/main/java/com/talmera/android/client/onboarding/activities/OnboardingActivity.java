/*
 * Hosts the onboarding flow in a title-less screen around one OnboardingFragment, which is created
 * on first launch and looked up again after recreation. The relaunch and go-back flags arrive in
 * the launching intent and survive recreation through the saved-instance bundle under the same
 * keys. Pause and resume are passed on to the fragment, and back handling depends on both flags.
 */
package com.talmera.android.client.onboarding.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.onboarding.flow.OnboardingFragment;

public class OnboardingActivity extends BaseActivity {

    public static final String RELAUNCH_EXTRA = OnboardingActivity.class.getCanonicalName()
            + ".relaunch";
    public static final String GO_BACK_ALLOWED_EXTRA = OnboardingActivity.class.getCanonicalName()
            + ".go_back_allowed";

    private boolean relaunch;
    private boolean paused;
    private OnboardingFragment onboardingFragment = null;
    private boolean goBackAllowed = true;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_onboarding);
        relaunch = getIntent().getBooleanExtra(RELAUNCH_EXTRA, false);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager has already restored the fragment, so only its
        // reference and the saved flags are read back here.
        if (savedInstanceState == null) {
            onboardingFragment = OnboardingFragment.newInstance(relaunch);
            transaction.add(R.id.onboarding_fragment, onboardingFragment,
                    "onboarding_fragment_tag");
        } else {
            relaunch = savedInstanceState.getBoolean(RELAUNCH_EXTRA);
            goBackAllowed = savedInstanceState.getBoolean(GO_BACK_ALLOWED_EXTRA);
            onboardingFragment = (OnboardingFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.onboarding_fragment);
        }
        transaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause while finishing does not count as abandoning the flow; only pauses that leave
        // the activity alive are reported.
        if (!isFinishing()) {
            onboardingFragment.onAbandon();
        }
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is set only in onPause, so the first resume after creation does not call
        // markResumed.
        if (paused) {
            onboardingFragment.markResumed();
        }
    }

    @Override
    public void onBackPressed() {
        // A relaunched flow starts MainBeatsActivity only when going back is allowed, and finishes
        // in both cases.
        if (relaunch) {
            if (goBackAllowed) {
                startActivity(new Intent(this, MainBeatsActivity.class));
            }
            finish();
        } else {
            BeatsApplication.finishCurrentActivity();
        }
    }

    public void setGoBackAllowed(final boolean goBackAllowed) {
        this.goBackAllowed = goBackAllowed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(GO_BACK_ALLOWED_EXTRA, goBackAllowed);
        outState.putBoolean(RELAUNCH_EXTRA, relaunch);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key, so super never handles it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
