/*
 * Sends a click on an overlay to the owning adapter's actionListener, passing the clicked view's
 * parent and the stored position. If the listener or the parent is missing, it only logs. The
 * position is fixed when the listener is created.
 */
package com.talmera.android.client.profile.favourites;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

public class OverlayClickListener implements View.OnClickListener{
    final ProfileBaseAdapter fragment;
    int position ;

    public OverlayClickListener(ProfileBaseAdapter fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppLog.log(false, ProfileBaseAdapter.TAG, "onClick: " + position);
        if (fragment.actionListener != null) {
            // The receiver gets the parent container rather than the overlay view itself.
            if (((View)view.getParent()) != null)
                fragment.actionListener.onItemClick(((View)view.getParent()), position);
            else
                AppLog.log(false, ProfileBaseAdapter.TAG, "\t Parent View is NULL");
        } else  {
            AppLog.log(false, ProfileBaseAdapter.TAG, "\t actionOverlayListener is NULL");
        }
    }

}
