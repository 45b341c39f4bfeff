/*
 * Shows one web page in a WebView under an action bar titled for it. Both the page and the title
 * come from the "url" and "title" arguments, which AboutItemClickListener supplies.
 */
package com.talmera.android.client.settings.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;

public class WebViewFragment extends BaseFragment {

    private String url;
    private String title;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_signup_tos_webview,
                container, false);

        // Arguments are required, and a missing key yields null for that value.
        url = getArguments().getString("url");
        title = getArguments().getString("title");

        //Setup webview
        webView = (WebView) view.findViewById(R.id.content_web_view);
        webView.loadUrl(url);

        setupActionBar();

        return view;
    }

    private void setupActionBar() {
        // The host activity must be an ActionBarActivity for this cast. The custom view is turned
        // off so the standard title shows.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        hideChrome();
        // Runs after hideChrome and applies the title read from the arguments.
        setActivityTitle(title);
    }
}
