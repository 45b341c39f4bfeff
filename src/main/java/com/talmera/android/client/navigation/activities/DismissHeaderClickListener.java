/*
 * Handles the close tap for one header view: it turns the find-friends preference off, removes the
 * header from the right drawer's list, and hides it.
 */
package com.talmera.android.client.navigation.activities;

import android.view.View;

import com.talmera.android.client.common.model.AppPreferences;

/**
 * The close button of the notification feed's find-friends header: it removes the header and
 * keeps it from showing again.
 */
class DismissHeaderClickListener implements View.OnClickListener {

    final MainBeatsActivity activity;
    final View header;

    DismissHeaderClickListener(MainBeatsActivity activity, View header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // Saving the choice keeps the header away on later screens; the two lines below only
        // change the views currently shown.
        AppPreferences.setShouldShowFindFriendsHeader(false);
        // The list header is removed from the list; the empty-feed header is only hidden.
        activity.rightDrawerList.removeHeaderView(header);
        header.setVisibility(View.GONE);
    }
}
