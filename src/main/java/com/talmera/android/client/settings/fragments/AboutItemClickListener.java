/*
 * Routes taps on the about screen's items. Two items open a WebViewFragment with a URL and a title
 * read from string resources, and the licenses item opens LicensesFragment instead; both are shown
 * through the hosting MainBeatsActivity.
 */
package com.talmera.android.client.settings.fragments;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

class AboutItemClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    AboutItemClickListener(AboutFragment host) {
        super();
        fragment = host;
    }

    @Override
    public void onClick(View aButton) {


        String webViewUrl = null;
        String titleText = null;
        Bundle bundle = new Bundle();

        // Each branch picks the resource pair for one tapped view, and the licenses branch returns
        // early because it needs no bundle. An id matching no case leaves url and title null and
        // falls through to the web view call.
        switch ( aButton.getId() )
        {
            case R.id.aboutbeats_tos:
                webViewUrl = fragment.getActivity().getString(R.string.privacypolicy_url);
                titleText = fragment.getActivity().getString(R.string.settings_about_privacypolicy);
                break;
            case R.id.aboutbeats_legal:
                webViewUrl = fragment.getActivity().getString(R.string.tos_url);;
                titleText = fragment.getActivity().getString(R.string.settings_about_legal);
                break;
            case R.id.licenses:
                ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(LicensesFragment.class);
                return;
        }

        // WebViewFragment reads these two keys back from its arguments.
        bundle.putString("url", webViewUrl);
        bundle.putString("title", titleText);

        // Show it in the detail view.
        ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(WebViewFragment.class, bundle);
    }
}
