/*
 * Builds the About settings screen. It inflates the layout, wires the terms, legal and licenses
 * rows to one AboutItemClickListener, and shows the app's version name. It also switches the
 * host's action bar back to the standard home-and-title form. In offline mode the terms and legal
 * rows are greyed out and get no listener, while licenses stays clickable.
 */
package com.talmera.android.client.settings.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.views.CustomizableTextView;

public class AboutFragment extends BaseFragment{

    private TextView tosView;
    private TextView legalView;
    private TextView licensesView;
    private TextView versionView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle infoState) {
        View view = inflater.inflate(R.layout.fragment_settings_about, container, false);
        
        tosView = (TextView) view.findViewById(R.id.aboutbeats_tos);
        legalView = (TextView) view.findViewById(R.id.aboutbeats_legal);
        licensesView = (TextView) view.findViewById(R.id.licenses);

        final AboutItemClickListener listener = new AboutItemClickListener(this);
        if (AppPreferences.isOfflineMode()){
            disableView(tosView);
            disableView(legalView);
            licensesView.setOnClickListener(listener);
        } else{
            tosView.setOnClickListener(listener);
            legalView.setOnClickListener(listener);
            licensesView.setOnClickListener(listener);
        }

        versionView = (TextView) view.findViewById(R.id.tv_aboutbeats_version_value);
        showVersion();

        setupActionBar();

        return view;
    }

    /**
     * Expects a CustomizableTextView; the cast throws ClassCastException for any other view type.
     * Disabling alone does not change the colour, so the text is also set to the disabled colour.
     */
    private void disableView(View view) {
        view.setEnabled(false);
        ((CustomizableTextView)view).setTextColor(getResources().getColor(R.color.download_text_disabled));
    }

    private void showVersion() {
        BeatsApplication app = BeatsApplication.getInstance();
        String packageName = app.getPackageName();
        PackageManager packageManager = app.getPackageManager();
        String version;
        try {
            // Reads versionName for the app's own package with flags 0, which requests only basic
            // package info.
            version = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found, show the "unknown" text
            version = app.getString(R.string.string_unknown);
        }
        versionView.setText(version);
    }

    private void setupActionBar() {
        // The cast requires the host activity to be an ActionBarActivity. Custom display is turned
        // off and home and title display turned on, so any custom bar view set by the host is
        // hidden and the title set below shows.
        android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        hideChrome();
        setActivityTitle(getString(R.string.settings_about));

    }

}
