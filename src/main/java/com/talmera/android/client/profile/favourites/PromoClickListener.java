/*
 * Carries the URL fixed when the promotion was bound and passes it to the adapter's
 * promoClickListener on click.
 */
package com.talmera.android.client.profile.favourites;

import android.view.View;

class PromoClickListener implements View.OnClickListener {
    final ProfileSectionAdapter outerAdapter;
    String url;

    public PromoClickListener(ProfileSectionAdapter profileSectionAdapter, String url) {
        outerAdapter = profileSectionAdapter;
        this.url = url;
    }



    @Override
    public void onClick(View v) {
        outerAdapter.promoClickListener.onValue(url);

    }
}
