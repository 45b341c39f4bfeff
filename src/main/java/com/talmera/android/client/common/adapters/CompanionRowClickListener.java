/*
 * Toggles a companion section when its bar is clicked, using the alphas of the two buttons as its
 * state.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.CompanionViewHolder;

class CompanionRowClickListener implements View.OnClickListener {
    final BaseAlbumAdapter owner;

    CompanionRowClickListener(BaseAlbumAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CompanionViewHolder holder = this.owner.findHolderForView(view, R.id.listview_row_companion_enabled);
        if (holder != null) {
            // A fully visible collapse button means the section is open, so it closes, and a fully
            // visible expand button opens it; during a fade neither alpha is exactly 1, so the
            // click is ignored.
            if (holder.collapseButton.getAlpha() == 1.0F) {
                BaseAlbumAdapter.access$2200(this.owner, holder);
            } else if (holder.expandButton.getAlpha() == 1.0F) {
                BaseAlbumAdapter.access$2300(this.owner, holder);
            }
        }

    }
}
