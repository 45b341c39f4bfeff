/*
 * Handles the cancel tap on the first sign-up step by calling returnToLoginRegister on the host
 * activity, which must be a LoginActivity or the cast throws.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

import com.talmera.android.client.login.activities.LoginActivity;

class CancelClickListener implements View.OnClickListener {
    final SignupStep1Fragment fragment;

    CancelClickListener(SignupStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((LoginActivity) fragment.getActivity()).returnToLoginRegister();
    }
}
