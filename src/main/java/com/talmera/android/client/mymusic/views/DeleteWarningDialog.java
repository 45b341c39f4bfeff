package com.talmera.android.client.mymusic.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talmera.android.client.R;

/**
 * Special dialog designed to warn the user about a deletion.
 *
 * This class brings up 2 buttons [No] and [Yes] with delete warning message and calls back the listener methods
 */
public class DeleteWarningDialog {

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Context context;
    DeleteListener listener;
    private LayoutInflater inflater;

    /**
     * The context must be an Activity, because the cast that gets its LayoutInflater fails
     * otherwise.
     */
    public DeleteWarningDialog(Context context) {
        this.context = context;
        inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Shows a warning dialog with customized text
     * @param message String to show to the user
     */
    public void showWarning(String message) {
        // Each call inflates a fresh layout and builds a new dialog, replacing the one held
        // before.
        View dialogLayout = inflater.inflate(R.layout.dialog_warning_deletion, null);
        builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);

        TextView warningTextView = (TextView)dialogLayout.findViewById(R.id.warning_message);
        warningTextView.setText(message);
        builder.setPositiveButton(R.string.yes, new ConfirmDeleteListener(this));
        builder.setNegativeButton(R.string.no, new CancelDeleteListener(this));

        dialog = builder.create();
        dialog.show();
    }

    /**
     * This only acts on the dialog from the latest showWarning; calling it before any showWarning
     * throws, because dialog is still null.
     */
    public void dismiss() {
        // hide and cancel the dialog that is currently shown
        dialog.hide();
        dialog.cancel();
    }

    public void setListener(DeleteListener deleteListener) {
        listener = deleteListener;
    }
}
