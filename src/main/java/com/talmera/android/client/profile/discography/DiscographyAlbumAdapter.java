/*
 * Lists an artist's albums and splits each loaded page into canonical albums, which are shown, and
 * non-canonical ones, which are held aside but still counted. The constructor seeds both lists
 * from the first page and stores the reported total. onItemsLoaded appends each later page the
 * same way and turns further paging on or off. getView lets the superclass build the row, then
 * binds the album data, the essential ribbon and the companion row. getItemViewType picks row type
 * 1 for albums that have companions.
 */
package com.talmera.android.client.profile.discography;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ActionOverlayItemClickListener;
import com.talmera.android.client.common.adapters.AlbumListAdapter;
import com.talmera.android.client.common.adapters.AlbumViewHolder;
import com.talmera.android.client.downloadmanager.util.DownloadStatus;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

public class DiscographyAlbumAdapter extends AlbumListAdapter {
    private final String className = DiscographyAlbumAdapter.class.getCanonicalName();

    /**
     * Never displayed; it exists only so that onItemsLoaded can count every album fetched, not
     * just the visible ones.
     */
    private List<Album> nonCanonicalAlbums;
    private final boolean isEssentialsOnly = false;

    public DiscographyAlbumAdapter(Context context, List<Album> items, int totalItems, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_album, items, spiceManager);

        //Initialize list, keeping only the canonical albums
        this.albums = new ArrayList<>();
        // Non-canonical albums from the first page are counted here, as are those from later
        // pages.
        this.nonCanonicalAlbums = new ArrayList<>();
        for (Album album : items) {
            if(album.getCanonical())
                this.albums.add(album);
            else
                this.nonCanonicalAlbums.add(album);
        }

        // The server-side total that onItemsLoaded compares against the combined size of both
        // lists.
        this.setTotalCount(totalItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
        final Album album = getAlbum(position);
        bindAlbumRow(holder, album, new ActionOverlayItemClickListener(this, position));
        holder.position = 0;
        // The album's companion count decides what the companion row shows, matching the view type
        // that getItemViewType chose for this position.
        this.updateCompanionRow(album, album.getTotalCompanionAlbums(), holder);
        holder.title = album.getId();
        return view;
    }

    @Override
    protected void bindAlbumRow(AlbumViewHolder holder, Album album, View.OnClickListener actionOverlayListener) {
        super.bindAlbumRow(holder, album, actionOverlayListener);

        final View v = holder.ribbon;
        // Both branches set the visibility, so a recycled row never keeps a ribbon from an
        // essential album. GONE also frees the ribbon's space.
        v.setVisibility(album.getIsEssential() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemsLoaded(List items) {
        // callback sending data
        if (items != null) {
            for (Album album : (List<Album>) items) {
                if (album.getCanonical())
                    this.albums.add(album);
                else
                    this.nonCanonicalAlbums.add(album);
            }
            // Only a non-null page refreshes the list, but the paging check below still runs when
            // the page is null.
            notifyDataSetChanged();
        }

        // Both lists are counted because only canonical albums are shown. For example, with a
        // total of 30, 20 canonical plus 10 non-canonical albums reach 30 and appending stops,
        // while 20 alone would keep requesting pages.
        if (this.albums.size() + this.nonCanonicalAlbums.size() >= this.totalCount) {
            this.setKeepOnAppending(false);
        } else {
            this.setKeepOnAppending(true);
        }
    }

    @Override
    protected boolean isPartiallyDownloaded(DownloadStatus status) {
        // Discography rows never report a partial download state.
        return false;
    }

    @Override
    public int getItemViewType (int position){
        Album a = getAlbum(position);
        // A null album at the position falls to type 0.
        return a != null && a.getTotalCompanionAlbums() > 0 ? 1 : 0;
    }
}
