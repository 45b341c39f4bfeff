/*
 * Forwards a click on an album row's action overlay to the owning adapter's actionOverlayListener,
 * passing the row position and two flags fixed when this listener was built. Clicks do nothing
 * while the app is in offline mode, and a missing listener or view is only logged.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.model.AppPreferences;

public class ActionOverlayItemClickListener implements View.OnClickListener {
    final BaseAlbumAdapter owner;
    boolean selectable;
    boolean selectable2;
    int position;

    /**
     * Both flags default to false, so the overlay listener receives false for each.
     */
    public ActionOverlayItemClickListener(BaseAlbumAdapter owner, int position) {
        this.owner = owner;
        this.selectable = false;
        this.selectable2 = false;
        this.position = position;
    }

    public ActionOverlayItemClickListener(BaseAlbumAdapter owner, int position, boolean selectable, boolean selectable2) {
        this.owner = owner;
        this.selectable = false;
        this.selectable2 = false;
        this.position = position;
        this.selectable = selectable;
        this.selectable2 = selectable2;
    }

    @Override
    public void onClick(View view) {
        AppLog.log(false, BaseAlbumAdapter.TAG, "OnActionOverlayItemClick - onClick: " + this.position);
        // In offline mode the click is dropped silently, with only the position logged above.
        if(!AppPreferences.isOfflineMode()) {
            if(this.owner.actionOverlayListener != null) {
                if(view != null) {
                    this.owner.actionOverlayListener.onItemClick(view, this.position, this.selectable, this.selectable2);
                } else {
                    AppLog.log(false, BaseAlbumAdapter.TAG, "\t view is NULL");
                }
            } else {
                AppLog.log(false, BaseAlbumAdapter.TAG, "\t actionOverlayListener is NULL");
            }
        }

    }

}
