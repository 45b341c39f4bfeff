/*
 * Click handler bound to one fixed category; every click on its view asks the owning fragment to
 * open that section.
 */
package com.talmera.android.client.browse;

import android.view.View;

class BrowseClickListener implements View.OnClickListener {
    final BrowseMainFragment owner;
    final BrowseCategory category;

    BrowseClickListener(BrowseMainFragment owner, BrowseCategory category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        owner.openSection(category);
    }
}
