/*
 * Validates one FancyEditText and shows the result in an error TextView and, for passwords, a
 * strength TextView. The constructor attaches a FancyFieldTextWatcher given this instance. start()
 * queues a FancyValidateRunnable on a Handler, and stop() cancels it. That runnable reads the
 * package-private fields directly and posts the UI outcome back through the activity's
 * runOnUiThread. markValid and markInvalid swap the field background, set the field's validated
 * flag and keep valid in step with what the user sees.
 */
package com.talmera.android.client.login.validation;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.FancyEditText;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.listeners.LoginLoadingListener;

/**
 * Validation wrapper class.
 *
 */
public class FancyFieldWatcher {
    LoginActivity activity;
    FancyEditText inputView;
    TextView errorView;
    TextView strengthView;
    FieldType fieldType;
    /**
     * Set from the constructor, then by markValid/markInvalid and by FancyValidateRunnable.
     * isValid returns it.
     */
    boolean valid;
    boolean required;
    Handler handler;
    Runnable task;
    LoginLoadingListener validator;

    public FancyFieldWatcher(final LoginActivity activity, final FancyEditText inputView, final TextView errorView, final FieldType fieldType, final boolean valid, final boolean required) {
        this.activity = activity;
        this.inputView = inputView;
        this.errorView = errorView;
        this.fieldType = fieldType;
        this.valid = valid;
        this.required = required;
        // A no-argument Handler binds to the Looper of the thread that constructs the watcher, so
        // construction must happen on a Looper thread, and the validation task runs there.
        this.handler = new Handler();
        this.task = new FancyValidateRunnable(this);

        inputView.addTextWatcher(new FancyFieldTextWatcher(this));
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    public void start() {
        // Removing before posting leaves at most one pending validation from this watcher, however
        // often start() is called.
        handler.removeCallbacks(task);
        handler.post(task);
    }

    final void showNoNetworkError() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(R.string.error_validating_no_network);
        activity.resetFragmentState();
    }

    @SuppressWarnings("deprecation")
    public void markValid(TextView errorView, FancyEditText fancyEditText) {
        errorView.setVisibility(View.GONE);
        // Android's View.setBackground exists from API 16, so this level picks between
        // FancyEditText's two background setters.
        if (Build.VERSION.SDK_INT >= 16) {
            fancyEditText.setEditTextBackground(activity.getResources().getDrawable(R.drawable.selector_login_field_bg));
        } else {
            fancyEditText.setEditTextBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_login_field_bg));
        }
        fancyEditText.setValidated(true);
        valid = true;
    }

    @SuppressWarnings("deprecation")
    public void markInvalid(TextView errorView, FancyEditText fancyEditText, String errorMsg) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
        // On API 16 and up the same drawable goes to setEditTextBackground, otherwise to
        // setEditTextBackgroundDrawable.
        Drawable field_bg = activity.getResources().getDrawable(R.drawable.form_error);
        if (Build.VERSION.SDK_INT >= 16) {
            fancyEditText.setEditTextBackground(field_bg);
        } else {
            fancyEditText.setEditTextBackgroundDrawable(field_bg);
        }
        fancyEditText.setValidated(false);
        valid = false;
    }

    /**
     * Must be set before a PASSWORD field is validated, because FancyShowErrorRunnable and
     * FancyShowStrengthRunnable use strengthView without a null check.
     */
    public void setStrengthView(TextView strengthView) {
        this.strengthView = strengthView;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * When non-null, the result runnables call onLoadingChanged(false) after updating the views.
     * When null, no callback is made.
     */
    public void setValidator(LoginLoadingListener listener) {
        this.validator = listener;
    }
}
