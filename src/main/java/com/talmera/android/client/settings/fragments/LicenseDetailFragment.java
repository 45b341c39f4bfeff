/*
 * Shows the license text of one library picked from the licenses list, with the library name as
 * the activity title. The index arrives as the "position" argument and is stored by setArguments.
 * onCreate uses it to read the matching entries of the parallel libraries and library_details
 * string arrays, and onCreateView then puts the details into the layout and sets up the action
 * bar.
 */
package com.talmera.android.client.settings.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;

public class LicenseDetailFragment extends BaseFragment {

    private int position;
    private String libraryName;
    private String libraryDetails;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Without a position argument the index stays 0, so the first library is shown.
        if(args != null && args.containsKey("position")) {
            position = args.getInt("position");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = this.getResources();

        // Both arrays are read at the same position, so they must stay in the same order and
        // position must be below both lengths, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        libraryName = resources.getStringArray(R.array.libraries)[position];
        libraryDetails = resources.getStringArray(R.array.library_details)[position];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_license_details, container, false);

        ((TextView)rootView.findViewById(R.id.details)).setText(libraryDetails);

        setupActionBar();

        return rootView;

    }

    /**
     * Setup the action bar
     */
    private void setupActionBar() {

        // Set action bar
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        // Replaces any custom action bar view with the plain title and a home button. The hosting
        // activity must be an ActionBarActivity for the cast above.
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        hideChrome();
        setActivityTitle(libraryName);
    }
}
