/*
 * Handles a tap on the predictive panel's bottom search trigger by asking the parent
 * SearchFragment to restore a search for the fragment's current query, with source PREDICTIVE and
 * flag false.
 */
package com.talmera.android.client.search;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

class ExplicitSearchClickListener implements View.OnClickListener {
    private final PredictiveSearchFragment fragment;

    ExplicitSearchClickListener(PredictiveSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppLog.log(false, fragment.logTag, "OnExplicitSearchClick - onClick: "+ fragment.query);
        ((SearchFragment)(fragment.getParentFragment())).restoreSearch(fragment.query, SearchSource.PREDICTIVE, false);
    }
}
