/*
 * Receives the companion albums requested by showCompanionAlbums and binds them into the hidden
 * rows that updateCompanionRow created. Before touching anything, it checks that the row container
 * still belongs to the same holder, so a list row recycled during the request is left alone. After
 * binding, the contents switch from the animated fixed height to WRAP_CONTENT.
 */
package com.talmera.android.client.common.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.CompanionViewHolder;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.AlbumsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class CompanionAlbumsCallback extends RetryingRequestListener<AlbumsResponse> {
    final BaseAlbumAdapter owner;
    final CompanionViewHolder holder;
    final LinearLayout layout;

    CompanionAlbumsCallback(BaseAlbumAdapter owner, CompanionViewHolder holder, LinearLayout layout) {
        this.owner = owner;
        this.holder = holder;
        this.layout = layout;
    }

    public void onRequestSuccess(AlbumsResponse response) {
        this.handleResponse(response);
    }

    @Override
    public void onRequestFailure(SpiceException error) {
        super.onRequestFailure(error);
        Log.e(BaseAlbumAdapter.TAG, "Could not retrieve companion albums", error);
        this.holder.loader.hide();
    }

    public void handleResponse(AlbumsResponse response) {
        CompanionViewHolder currentHolder = this.owner.findHolderForView(this.layout, R.id.listview_row_companion_enabled);
        // If the ancestor row now carries a different holder, or no such ancestor is found, the
        // update is skipped and the loader stays as it is.
        if (currentHolder != null && currentHolder == this.holder) {
            this.holder.loader.hide();
            List data = response.getData();
            int albumIndex = 0;
            int childCount = this.layout.getChildCount();
            int size = data.size();

            // The loop stops at whichever runs out first: with 3 rows and 2 albums, rows 0 and 1
            // are shown and bound while row 2 stays invisible. A row without an AlbumViewHolder is
            // made visible and passed to onCompanionBound without using up an album.
            for (int i = 0; i < childCount && albumIndex < size; ++i) {
                View child = this.layout.getChildAt(i);
                AlbumViewHolder rowHolder = (AlbumViewHolder) child.getTag();
                child.setVisibility(View.VISIBLE);
                if (rowHolder == null) {
                    this.owner.onCompanionBound(child, data, albumIndex);
                } else {
                    int nextIndex = albumIndex + 1;
                    Album album = (Album) data.get(albumIndex);
                    child.setOnClickListener(new AlbumDetailClickListener(this.owner, album));
                    this.owner.bindAlbumRow(rowHolder, album, new CompanionActionOverlayClickListener(this.owner, album));
                    // Stores the album id in the row holder's title.
                    rowHolder.title = album.getId();

                    // An image binding error is only logged, so the remaining rows still get
                    // bound.
                    try {
                        this.owner.bindModelView(rowHolder, album.getImageUrl());
                    } catch (Exception exception) {
                        Log.e(BaseAlbumAdapter.TAG, Log.getStackTraceString(exception));
                    }

                    albumIndex = nextIndex;
                }
            }

            ViewGroup.LayoutParams layoutParams = this.holder.contents.getLayoutParams();
            // -2 is WRAP_CONTENT; it replaces the fixed height left by the expand animation so the
            // section fits its rows.
            layoutParams.height = -2;
            this.holder.contents.setLayoutParams(layoutParams);
        } else {
            Log.i(BaseAlbumAdapter.TAG, "View was recycled, canceling companion update.");
        }

    }
}
