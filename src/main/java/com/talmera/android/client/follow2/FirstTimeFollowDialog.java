/*
 * Translucent, title-less dialog fragment whose layout button is wired to
 * DialogFollowClickListener. Tapping that button dismisses the dialog and opens find friends, and
 * a touch outside the dialog also dismisses it.
 */
package com.talmera.android.client.follow2;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

public class FirstTimeFollowDialog extends DialogFragment {

    public static FirstTimeFollowDialog newInstance() {
        return new FirstTimeFollowDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is built for
        // the no-title translucent theme to apply.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_first_time_follow, container, false);
        // The cast requires a MainBeatsActivity host, and any other activity throws
        // ClassCastException here.
        MainBeatsActivity activity = (MainBeatsActivity) getActivity();
        view.findViewById(R.id.button).setOnClickListener(new DialogFollowClickListener(this, activity));
        return view;
    }


}
