/*
 * Builds the licenses screen. onCreate copies the library names from a string array resource and
 * counts the detail entries, and onCreateView fills a list view with those names through
 * LicenseListAdapter, attaches LicenseItemClickListener and sets the action bar title.
 * libraryCount is package-visible because the click listener uses it to decide which rows open a
 * detail screen.
 */
package com.talmera.android.client.settings.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.settings.licenses.LicenseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the libraries whose license details can be shown.
 */
public class LicensesFragment extends BaseFragment {

    private List<String> libraryNames = new ArrayList<String>();
    private LicenseListAdapter adapter;
    private LoadingFooterListView listView;
    /**
     * Number of entries in library_details, read by LicenseItemClickListener; only rows below it
     * open details.
     */
    int libraryCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] libraries = getResources().getStringArray(R.array.libraries);

        for (int i = 0; i < libraries.length; i++) {
            libraryNames.add(libraries[i]);
        }
        // Counted apart from the names, so rows beyond the details array are listed but cannot be
        // opened.
        libraryCount = getResources().getStringArray(R.array.library_details).length;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_licenses, container, false);

        listView = (LoadingFooterListView)rootView.findViewById(R.id.content_listview);

        adapter = new LicenseListAdapter(getActivity(), libraryNames, libraryCount);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LicenseItemClickListener(this));

        setupActionBar();

        return rootView;

    }

    /**
     * Setup the action bar
     */
    private void setupActionBar() {

        // Set action bar
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

        // Same action bar setup as the detail screen, but with the licenses heading as the title;
        // getActivity must return an ActionBarActivity.
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        hideChrome();
        setActivityTitle(getString(R.string.settings_about_licenses));
    }


}
