/*
 * Shows a list of tracks, one row each with title, artist, album art and a delete button. getView
 * calls the ModelListAdapter base for the row, fills the holder built in createViewHolder from the
 * item, and binds a new DeleteClickListener to that track. A delete tap tells the RemovalListener
 * given to setRemovalListener, then removeTrack drops the track from the kept list and from the
 * adapter. Rows use the small image size.
 */
package com.talmera.android.client.download.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ModelListAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Track;

import java.util.List;

@SuppressLint("ViewConstructor")
public class DownloadQueueAdapter extends ModelListAdapter<Track> {

    private final String tag = DownloadQueueAdapter.class.getCanonicalName();
    private final boolean showDelete;
    /**
     * Package-private so DeleteClickListener can read it; while it is null, delete taps do
     * nothing.
     */
    RemovalListener removalListener;
    /**
     * The list passed to the base constructor. getImageUrl indexes it by row position, so it must
     * stay in step with the adapter's items.
     */
    List<Track> tracks;

    public DownloadQueueAdapter(Context context, int resource, List<Track> tracks) {
        super(context, R.layout.listview_row_track, tracks);
        showDelete = false;
        this.tracks = tracks;
        setResourceId(R.drawable.u_placeholder_container_s);
    }

    @Override
    public ImageViewHolder createViewHolder(View v, int position) {
        DownloadViewHolder viewHolder = new DownloadViewHolder();
        viewHolder.titleView = (TextView) v.findViewById(R.id.track_name);
        viewHolder.artistView = (TextView) v.findViewById(R.id.track_artist);
        viewHolder.setImageView((ImageView) v.findViewById(R.id.track_art));
        viewHolder.deleteButton = (ImageButton) v.findViewById(R.id.track_delete_downloads);
        viewHolder.bindViews(v);
        return viewHolder;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View view = super.getView(position, v, parent);
        // The cast needs the row's tag to be the DownloadViewHolder made by createViewHolder.
        DownloadViewHolder viewHolder = (DownloadViewHolder) view.getTag();

        Track item = getItem(position);
        viewHolder.getImageView().setVisibility(View.VISIBLE);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.artistView.setText(item.getArtistDisplayName());
        // A new listener on each bind ties the button to the track now in this row. It replaces
        // the listener from any earlier use of the view.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));

        return view;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    @Override
    public String getImageUrl(int position) {
        // Gives the album image URL.
        return tracks.get(position).getAlbumImageUrl();
    }

    @Override
    public int getLayoutResource(int viewType) {
        return R.layout.listitem_download_queue;
    }

    public void setRemovalListener(RemovalListener listener) {
        removalListener = listener;
    }

    /**
     * A null track is only logged. Otherwise the track is dropped from the kept list, which may
     * already lack it, then from the adapter, and the view is refreshed.
     */
    public void removeTrack(Track track) {
        // Logs before the null check below.
        AppLog.log(false, tag, "removeTrack: " + (track != null ? track.getTitle() : null));
        if (track != null) {
            if (tracks != null && !tracks.isEmpty()) {
                tracks.remove(track);
            }
            remove(track);
            notifyDataSetChanged();
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }

}
