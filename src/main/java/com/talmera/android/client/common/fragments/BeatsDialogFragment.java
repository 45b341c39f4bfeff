/*
 * Base dialog fragment that drops the default frame and applies the shared dialog style to every
 * instance.
 */
package com.talmera.android.client.common.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talmera.android.client.R;

/**
 * Dialog fragment that applies the shared dialog style.
 *
 */
public class BeatsDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BeatsDialog);
    }
}
