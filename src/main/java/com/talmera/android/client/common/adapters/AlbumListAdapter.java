/*
 * List adapter for album rows that keeps its items in the albums list it was given and grows that
 * list one page at a time. onItemsLoaded appends each page, records the new size with
 * setLoadedCount and uses totalCount to decide whether more pages are wanted. findViews asks the
 * append listener for the next page. getView takes the row from the superclass and then sets its
 * download indicator from the offline download state. Cover images use the small size, and
 * buildViewHolder is static, so its id-to-field mapping works without an adapter instance.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.RotatedTextView;
import com.talmera.android.client.downloadmanager.util.DownloadStatus;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class AlbumListAdapter extends BaseAlbumAdapter {
    private static final String TAG5 = AlbumListAdapter.class.getCanonicalName();
    /**
     * Assigned in the constructor; every method here reads it.
     */
    protected List<Album> albums;
    protected final DaisySpiceManager spiceManager;
    private final boolean loadingEnabled = false;

    public AlbumListAdapter(Context context, int resource, List albums, DaisySpiceManager dataSource) {
        super(context, R.layout.listview_row_album, albums, dataSource);
        setResourceId(R.drawable.u_placeholder_container_s);
        this.albums = albums;
        this.spiceManager = dataSource;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public void onItemsLoaded(List list) {
        // A null page adds nothing but still re-runs the check against totalCount below.
        if (list != null) {
            albums.addAll(list);
            // The loaded count is the full list size after the append, not the page size.
            setLoadedCount(albums.size());
            notifyDataSetChanged();
        }
        // Appending is turned off once totalCount is reached, and kept on while albums remain.
        if (albums.size() >= totalCount) {
            // E.g. with totalCount 45, 40 rows keep appending, and a final 5 make 45 and stop it;
            // with totalCount still 0, every call stops it.
            setKeepOnAppending(false);
        } else {
            setKeepOnAppending(true);
        }
    }

    @Override
    protected void findViews() {
        AppLog.log(false, TAG5, "appendMoreData");
        // Only delegates; the next page must be fetched by the append listener.
        appendListener.onAppendRequested();
    }

    @Override
    public List<Album> getItems() {
        return albums;
    }

    @Override
    public ImageViewHolder createViewHolder(View convertView, int position) {
        // Position is ignored; every row uses the same holder mapping.
        return buildViewHolder(convertView);
    }

    public static AlbumViewHolder buildViewHolder(View view) {
        //Starting the holder:
        AlbumViewHolder holder = new AlbumViewHolder();

        //Setting views:
        holder.playButton = (BeatsPlayerView)view.findViewById(R.id.my_albums_play_button);
        holder.title2 = (TextView) view.findViewById(R.id.my_albums_title);
        holder.artist = (TextView)view.findViewById(R.id.my_albums_second_row);
        holder.selectionOverlay = view.findViewById(R.id.album_labels);
        holder.selectButton = (ImageButton)view.findViewById(R.id.my_albums_overflow_menu);
        holder.downloadStatus = (DownloadStatusImageView) view.findViewById(R.id.my_albums_downloaded);
        holder.setImageView((ImageView) view.findViewById(R.id.my_albums_cover));
        holder.ribbon = (RotatedTextView) view.findViewById(R.id.essential_marker);
        holder.menuButton = (ImageButton)view.findViewById(R.id.my_albums_delete_check);

        // Runs last, once every field above has been looked up in the view.
        holder.bindViews(view);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);

        // The tag must be an AlbumViewHolder, as buildViewHolder creates, or the cast fails.
        AlbumViewHolder holder = (AlbumViewHolder) row.getTag();

        Album album = getAlbum(position);

        //Download State
        if(album != null) {
                        // Only a non-null album updates the indicator; otherwise it is left
                        // unchanged.
                        DownloadStatus downloadStatus = OfflineDownloadHelper.getItemDownloadStatus(getContext(),
                    album, true);
            holder.downloadStatus.setCoverId(album.getId());

            // A full download maps to state 1; partial, in progress or queued maps to 0; anything
            // else maps to -1.
            if (downloadStatus == DownloadStatus.DOWNLOADED) {
                AppLog.log(false, TAG5, "\t Downloaded.");
                holder.downloadStatus.setDownloadState(1);
            } else if (isPartiallyDownloaded(downloadStatus)
                    || OfflineDownloadHelper.isItemDownloadingOrQueued(album)) {
                AppLog.log(false, TAG5, "\t Downloading.");
                holder.downloadStatus.setDownloadState(0);
            } else {
                AppLog.log(false, TAG5, "\t Not Downloaded.");
                holder.downloadStatus.setDownloadState(-1);
            }
        }

        return row;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    public Album getAlbum(int position) {
        // No position mapping here: an out-of-range position throws from the list.
        return albums.get(position);
    }

    @Override
    public String getImageUrl(int position){
        return albums.get(position).getImageUrl();
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.listview_row_album_with_companions;
    }

    protected boolean isExplicit(int position) {
        return albums.get(position).isParentalAdvisory();
    }

    protected boolean isPartiallyDownloaded(DownloadStatus downloadStatus) {
        // Only PARTIAL counts; being protected, subclasses can widen this check.
        return downloadStatus == DownloadStatus.PARTIAL;
    }

}
