/*
 * Builds and shows AlertDialogs bound to one Context, chosen at construction or taken from the
 * current activity. The create methods return a configured, non-cancelable builder, or null when
 * there is no context. showDialog posts the builder's show to BeatsApplication's main handler and
 * drops null builders, so callers can pass a create result straight through. Most show methods
 * take this path, while showUpgradeDialog calls show directly on the calling thread.
 */
package com.talmera.android.client.common.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;

public class DialogHelper {

    private static final String logTag = DialogHelper.class.getSimpleName();
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses whatever activity BeatsApplication reports as current at construction; if that is null,
     * create methods return null and most show methods do nothing.
     */
    public DialogHelper() {
        this(BeatsApplication.getCurrentActivity());
    }

    public void showDialog(AlertDialog.Builder dialogBuilder) {
        if (dialogBuilder != null) {
            // Posting defers show to mainHandler, so this returns before the dialog appears.
            BeatsApplication.mainHandler.post(new ShowDialogRunnable(this, dialogBuilder));
        }
    }

    public void showStreamContentionDialog() {
        // Without a context there are no resources to load strings from, so nothing is shown.
        if (context == null) {
            return;
        }
        // The listener's onClick is empty, and passing null for both negative-button arguments
        // leaves a single button.
        DialogInterface.OnClickListener listener = new NeutralClickListener(this);
        Resources res = context.getResources();
        showDialog(createTwoButtonDialog(res.getString(R.string.stream_contention_title), res.getString(R.string.stream_contention_message), res.getString(R.string.stream_contention_ok), listener, null, null));
    }

    /**
     * One neutral button whose click finishes the current activity through ActionClickListener,
     * styled with LaunchThemeDialog.
     */
    public void showMessageDialog(String title, String message) {
        //TODO ok text to resources
        showDialog(createThemedDialog(title, message, "Ok", new ActionClickListener(this), R.style.LaunchThemeDialog));
    }

    public void showUpgradeDialog(boolean hardUpgrade) {
        DialogInterface.OnClickListener listener = new UpgradeClickListener(this);
        // A hard upgrade gets only the upgrade button, so the dialog cannot be declined; a soft
        // upgrade adds a cancel button with a null listener, which just closes it.
        if(hardUpgrade) {
            createDialog(context.getString(R.string.upgrade_required_title),
                    context.getString(R.string.upgrade_required_message),
                    context.getString(R.string.upgrade_button), listener).show();
        } else {
            createTwoButtonDialog(context.getString(R.string.upgrade_available_title),
                    context.getString(R.string.upgrade_available_message),
                    context.getString(R.string.upgrade_button),
                    listener,
                    context.getString(R.string.upgrade_button_cancel),
                    null).show();
        }
    }

    public void showSdCardMountedDialog() {
        if (context == null) {
            return;
        }
        // The listener's onClick is empty, so the button only closes the dialog.
        DialogInterface.OnClickListener listener = new DismissClickListener(this);
        Resources res = context.getResources();
        showDialog(createTwoButtonDialog(res.getString(R.string.sdcard_mounted_title), res.getString(R.string.sdcard_mounted_body), res.getString(R.string.stream_contention_ok), listener, null, null));
    }

    public AlertDialog.Builder createDialog(String title, String text, String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        if (context == null) {
            builder = null;
        } else {
            builder = new AlertDialog.Builder(context);
            // Back-button and outside-touch dismissal are blocked, so the button is the only way
            // to close the dialog.
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(text);
            builder.setNeutralButton(buttonText, listener);
        }
        return builder;
    }

    public AlertDialog.Builder createThemedDialog(String title, String text, String buttonText, DialogInterface.OnClickListener listener, int theme) {
        AlertDialog.Builder builder;
        if (context == null) {
            builder = null;
        } else {
            // theme is a style resource id handed to the builder, for example
            // R.style.LaunchThemeDialog from showMessageDialog.
            builder = new AlertDialog.Builder(context, theme);
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(text);
            builder.setNeutralButton(buttonText, listener);
        }
        return builder;
    }

    public AlertDialog.Builder createTwoButtonDialog(String title, String text, String buttonText, DialogInterface.OnClickListener okListener, String noButtonText, DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder;
        if (context == null) {
            builder = null;
        } else {
            builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle(title);
            builder.setMessage(text);
            builder.setPositiveButton(buttonText, okListener);
            // A negative button is added when either its text or its listener is given; both null,
            // as in the stream-contention and SD-card dialogs, leaves only the positive button.
            if (noButtonText != null || noListener != null) {
                builder.setNegativeButton(noButtonText, noListener);
            }
        }

        return builder;
    }
}
