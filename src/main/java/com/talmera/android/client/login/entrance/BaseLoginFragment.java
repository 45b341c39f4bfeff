/*
 * Base class for the login-entrance fragments. It holds an optional loader, a country-error view
 * and a presenter, all shared with subclasses and click listeners. Subclasses assign loader and
 * call bindCountryError. Until loader is set, showLoader, hideLoader and handleBackPress do
 * nothing with it. onFlowResult and closePanel are empty hooks for subclasses to override.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.listeners.LoginProgressListener;

public class BaseLoginFragment extends BaseFragment {

    private final String className = BaseLoginFragment.class.getCanonicalName();

    private final boolean countryErrorShown = false;
    protected BeatsLoader loader;
    protected View countryErrorView;

    protected LoginProgressListener presenter;

    public BaseLoginFragment() {
    }

    public void showLoader() {
        if (loader != null) {
            loader.show();
        }
    }

    public void hideLoader() {
        if (loader != null) {
            loader.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is dropped before super.onDestroy, so listeners that check presenter for
        // null stop forwarding steps. The loader is hidden as well.
        if (presenter != null) {
            presenter = null;
        }
        hideLoader();
        super.onDestroy();
    }

    /**
     * The dismiss button is wired to restart LoginActivity only when both views exist in the
     * layout. countryErrorView is kept even if the button is missing.
     */
    protected void bindCountryError(View rootView) {
        countryErrorView = rootView.findViewById(R.id.signup_invalid_country);
        View dismissButton = rootView.findViewById(R.id.signup_dismiss_country_error);

        if (dismissButton != null && countryErrorView != null) {
            dismissButton.setOnClickListener(new RestartLoginClickListener(this));
        }
    }

    /**
     * bindCountryError must have found the view first. Hides the loader, shows the error and
     * closes the soft keyboard.
     */
    public void showCountryError() {
        hideLoader();
        countryErrorView.setVisibility(View.VISIBLE);
        Utils.hideSoftKeyboard(getActivity());
    }

    public void onFlowResult(boolean success, String message) {
    }

    protected void onFlowResultWithoutMessage(boolean success) {
        onFlowResult(success, null);
    }

    public void closePanel(boolean animate) {
    }

    /**
     * When the loader is showing, hides it, cancels the pending login and returns true, so a back
     * press first aborts the request. Otherwise returns false for the caller to handle. Assumes
     * the host is a LoginActivity.
     */
    public boolean handleBackPress() {
        boolean handled;
        if (loader != null && loader.getVisibility() == View.VISIBLE) {
            hideLoader();
            ((LoginActivity) getActivity()).cancelLogin();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Drops a leading 1 only when the raw string is longer than 10 characters, then strips every
     * non-digit. The length test counts punctuation: "1 (555) 123-4567" has 16 characters, loses
     * the 1 and becomes "5551234567". "15551234567" has 11 characters and also becomes
     * "5551234567". phone must not be null.
     */
    protected final String normalizePhone(String phone) {
        int phoneLength = phone.length();
        if (phoneLength > 10 && phone.charAt(0) == '1') {
            phone = phone.substring(1);
        }
        return phone.replaceAll("\\D", "");
    }

    public void setPresenter(LoginProgressListener progressListener) {
        this.presenter = progressListener;
    }
}
