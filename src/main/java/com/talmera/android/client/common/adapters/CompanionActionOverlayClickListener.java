/*
 * Forwards a click on a companion album's select button to the owning adapter's
 * actionOverlayListener, passing the clicked view's parent and the album instead of a position.
 * Offline mode suppresses the click, and a missing listener or parent is only logged.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.androidsdk.model.DaisyObjectWithId;

public class CompanionActionOverlayClickListener implements View.OnClickListener {
    final BaseAlbumAdapter owner;
    private DaisyObjectWithId item;

    public CompanionActionOverlayClickListener(BaseAlbumAdapter owner, DaisyObjectWithId item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AppLog.log(false, BaseAlbumAdapter.TAG, "OnCompanionActionOverlayItemClick - onClick: " + this.item);
        if(!AppPreferences.isOfflineMode()) {
            if(this.owner.actionOverlayListener != null) {
                // The parent is handed on instead of the button, so the listener receives the
                // companion row container.
                if((View)view.getParent() != null) {
                    this.owner.actionOverlayListener.onItemClick((View)view.getParent(), this.item);
                } else {
                    AppLog.log(false, BaseAlbumAdapter.TAG, "\t Parent View is NULL");
                }
            } else {
                AppLog.log(false, BaseAlbumAdapter.TAG, "\t actionOverlayListener is NULL");
            }
        }

    }
}
