/*
 * Opens a date picker dialog for the sign-up form. The form fragment is set as the picker's
 * listener, and once a date has been chosen the picker is seeded with it.
 */
package com.talmera.android.client.login.entrance;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class BirthdateClickListener implements View.OnClickListener {
    final SignupStep1Fragment fragment;

    BirthdateClickListener(SignupStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();

        DatePickerFragment datePickerDialogFragment = new DatePickerFragment();
        datePickerDialogFragment.setListener(fragment);
        // Only onBirthdateSelected sets year here, and year stays 0 until then, so a first tap
        // passes no arguments. Month carries the zero-based value that method stores.
        if (fragment.year > 0) {
            Bundle args = new Bundle();
            args.putInt("Date", fragment.day);
            args.putInt("Month", fragment.month);
            args.putInt("Year", fragment.year);
            datePickerDialogFragment.setArguments(args);
        }
        datePickerDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
        ft.commit();
    }
}
