/*
 * Opens the license details for a tapped row of the licenses list through the hosting
 * MainBeatsActivity, which must be the activity's type. The row index is passed under the
 * "position" key that LicenseDetailFragment reads.
 */
package com.talmera.android.client.settings.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;

class LicenseItemClickListener implements AdapterView.OnItemClickListener {
    final LicensesFragment fragment;

    LicenseItemClickListener(LicensesFragment licensesFragment) {
        this.fragment = licensesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Rows at or past the number of detail entries are ignored; with 12 names and 10 details,
        // taps on rows 10 and 11 do nothing.
        if(position <  fragment.libraryCount) {
            Bundle b = new Bundle();
            b.putInt("position", position);
            ((MainBeatsActivity)fragment.getActivity()).showDetailFragment(LicenseDetailFragment.class, b);
        }
    }

}
