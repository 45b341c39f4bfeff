/*
 * Shows a gender list dialog for the sign-up form on each tap of the selector, taking its items
 * from the gender_array resource.
 */
package com.talmera.android.client.login.entrance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talmera.android.client.R;

class GenderSelectorClickListener implements View.OnClickListener {
    final SignupStep1Fragment fragment;
    private DialogInterface.OnClickListener genderDialogListener;

    GenderSelectorClickListener(SignupStep1Fragment fragment) {
        this.fragment = fragment;
        // One item listener is made per selector and given this object, so every dialog built in
        // onClick reports the picked item through it.
        genderDialogListener = new GenderClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder genderDialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.select_gender)
                .setItems(R.array.gender_array, genderDialogListener);

        genderDialog.create().show();
    }
}
