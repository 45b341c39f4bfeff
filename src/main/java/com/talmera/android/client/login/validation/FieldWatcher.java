/*
 * Validates a plain TextView: the same flow as FancyFieldWatcher but with standard View background
 * calls and no required or validated state. A text-changed listener receives this watcher. start()
 * posts a ValidateRunnable through the Handler, and stop() removes it. The runnable writes valid
 * and posts ResetViewsRunnable, ShowErrorRunnable or ShowStrengthRunnable to the UI thread. These
 * read the public fields directly.
 */
package com.talmera.android.client.login.validation;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.login.listeners.LoginLoadingListener;

public class FieldWatcher {
    public LoginActivity activity;
    protected Handler handler;
    protected Runnable task;
    public TextView inputView;
    public TextView errorView;
    /**
     * Has no setter here and is not set in the constructor. ShowErrorRunnable and
     * ShowStrengthRunnable dereference it for PASSWORD fields, so it must be assigned before those
     * run.
     */
    protected TextView strengthView;
    public FieldType fieldType;
    public boolean valid;
    /**
     * When non-null, ValidateRunnable reports onLoadingChanged(true) after each check, and
     * ShowErrorRunnable reports false after showing an error.
     */
    public LoginLoadingListener validator;

    public FieldWatcher(final LoginActivity activity,
                        final TextView inputView,
                        final TextView errorView,
                        final FieldType fieldType,
                        final boolean valid) {
        this.activity = activity;
        this.inputView = inputView;
        this.errorView = errorView;
        this.fieldType = fieldType;
        this.valid = valid;
        // Binds to the constructing thread's Looper, so that thread must have one. Validation then
        // runs there.
        this.handler = new Handler();
        this.task = new ValidateRunnable(this);

        // Registered last, so every field the listener may reach is already assigned.
        this.inputView.addTextChangedListener(new FieldTextWatcher(this));
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    public void start() {
        // Cancelling first keeps a single pending validation, no matter how many edits call
        // start().
        handler.removeCallbacks(task);
        handler.post(task);
    }

    @SuppressWarnings("deprecation")
	public void markValid(TextView errorView, TextView inputView) {
        errorView.setVisibility(View.GONE);
        // View.setBackground is available from API 16. Older releases need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            inputView.setBackground(activity.getResources().getDrawable(R.drawable.selector_login_field_bg));
        } else {
            inputView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_login_field_bg));
        }
        valid = true;
    }

    @SuppressWarnings("deprecation")
	public void markInvalid(TextView errorView, TextView inputView, String errorMsg) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMsg);
        Drawable field_bg = activity.getResources().getDrawable(R.drawable.form_error);
        if (Build.VERSION.SDK_INT >= 16) {
            inputView.setBackground(field_bg);
        } else {
            inputView.setBackgroundDrawable(field_bg);
        }
        // Set after the views change, so isValid matches what the user sees.
        valid = false;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValidator(LoginLoadingListener listener) {
        this.validator = listener;
    }
}
