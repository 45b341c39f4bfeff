/*
 * Appending adapter for a playlist's tracks in edit mode, with a checkbox per row and drag
 * reordering. Tracks are fetched in pages through the playlist API, and TracksRequestListener adds
 * each page and calls findViews again while more remain. Selection state sits in package fields
 * that TrackCheckListener updates on click. moveTrack and clearSelection keep that state in step
 * with reordering and resets.
 */
package com.talmera.android.client.playlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendingAdapter;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.Utils;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamableStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PlaylistTrackAdapter extends AppendingAdapter {

    /**
     * Log tag shared with TrackCheckListener and TracksRequestListener.
     */
    final static String TAG = PlaylistTrackAdapter.class.getCanonicalName();

    private final DaisySpiceManager requestManager;
    private final String playlistId;

    private List<Track> tracks;

    PlaylistEditCallback selectionListener;

    /**
     * Selected tracks keyed by list position; the sorted keys let moveTrack shift ranges of
     * positions.
     */
    TreeMap<Integer, Track> selectedTracks;
    /**
     * Checkboxes checked by the user, kept so that clearSelection can uncheck them.
     */
    Set<CheckBox> selectedBoxes;
    List<String> selectedIds;
    int selectedCount;
    /**
     * Count before the latest check, used to detect the first selection.
     */
    int previousSelectedCount;

    /**
     * Told when a page fails to load, or when loading ends with no more pages.
     */
    ScrollCallback callback;

    public void onItemSelected(Object object) {
        onTrackSelected((Track)object);
    }

    @Override
    public Object getItem(int position) {
        return getTrack(position);
    }

    public PlaylistTrackAdapter(Context context,
                                int resourceId,
                                Playlist playlist,
                                List<Track> tracks,
                                DaisySpiceManager requestManager) {

        super(context, resourceId, tracks);

        setResourceId(R.drawable.u_placeholder_container_s);
        this.tracks = tracks;
        this.playlistId = playlist.getId();
        this.requestManager = requestManager;

        // If the playlist's total equals the number of tracks passed in, appending is turned off.
        // Otherwise the counts are recorded and the next page is requested at once.
        int totalTracks = playlist.getTotalTracks();
        int loadedTracks = this.tracks.size();
        if (totalTracks == loadedTracks) {
            setKeepOnAppending(false);
        } else {
            setTotalCount(totalTracks);
            setLoadedCount(loadedTracks);
            // findViews needs playlistId and requestManager, which are assigned above. It does not
            // read the selection fields created below.
            findViews();
        }

        selectedCount = 0;
        previousSelectedCount = 0;

        selectedTracks = new TreeMap<Integer, Track>();
        selectedIds = new ArrayList<String>();
        selectedBoxes = new HashSet<CheckBox>();
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns track in given position.
     *
     * @param position Requested track position
     * @return Track placed on given position
     */
    public Track getTrack(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        view = super.getView(position, view, parent);

        if (view != null) {

            TrackViewHolder viewHolder = (TrackViewHolder)view.getTag();
            Track track = getTrack(position);

            TextView title = viewHolder.titleView;
            TextView artist = viewHolder.artistView;

            title.setText(track.getTitle());
            artist.setText(track.getArtistDisplayName());

            // Tracks that are not streamable stay in the list but are faded to 20% opacity.
            if (track.isStreamable()) {
                title.setAlpha(1f);
                artist.setAlpha(1f);
            } else {
                title.setAlpha(.2f);
                artist.setAlpha(.2f);
            }

            String trackId = track.getId();

            // The tag is the track id; TrackCheckListener reads it back only for logging.
            viewHolder.checkBox.setTag(trackId);

            // Checked state comes from the position map, not from the recycled checkbox, so a
            // reused row shows this position's state.
            if (selectedTracks.containsKey(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // A new listener is made on every bind and captures the current track and position.
            viewHolder.checkBox.setOnClickListener(new TrackCheckListener(this, track, trackId, position));
        }

        return view;
    }

    @Override
    public ImageViewHolder createViewHolder(View v, int position) {

        TrackViewHolder viewHolder = new TrackViewHolder();

        viewHolder.setImageView((ImageView)v.findViewById(R.id.lv_row_edit_pl_cover));
        viewHolder.titleView = (TextView)v.findViewById(R.id.lv_row_edit_pl_track);
        viewHolder.artistView = (TextView)v.findViewById(R.id.lv_row_edit_pl_artist);
        viewHolder.moveIcon = (ImageView)v.findViewById(R.id.lv_row_edit_pl_move_icon);
        viewHolder.checkBox = (CheckBox)v.findViewById(R.id.lv_row_edit_pl_check_box);

        return viewHolder;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    @Override
    public String getImageUrl(int position) {
        return tracks.get(position).getImageUrl();
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.listview_row_edit_playlist;
    }

    @Override
    protected void findViews() {
        // Notifies the append listener when one is set, then issues the request in every case.
        if (appendListener != null) {
            appendListener.onAppendRequested();
        }

        PlaylistApi playlistService = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
        PlaylistParams params = buildRequestParams();

        TracksRequestListener listener = new TracksRequestListener(this);
        String requestId = Utils.buildKey(playlistId, loadedCount);

        // Runs through the request manager; the listener adds the page and decides whether to
        // fetch again.
        playlistService.fetchPlaylistTracks(params, listener, requestId).execute(requestManager);
    }

    @Override
    public List<Track> getItems() {
        return tracks;
    }

    @Override
    public void onItemsLoaded(List items) {
        if (items != null) {
            tracks.addAll(items);
            notifyDataSetChanged();

            // For example, 200 of 350 keeps appending on, while 350 of 350 turns it off.
            if (tracks.size() >= totalCount) {
                setKeepOnAppending(false);
            } else {
                setKeepOnAppending(true);
            }
        }
    }



    /**
     * Clear selection of tracks
     */
    public void clearSelection() {

        // Zeroing both counts makes the next check report a new selection start. No listener is
        // notified here.
        selectedTracks.clear();
        selectedCount = 0;
        previousSelectedCount = 0;

        // Unchecks only the boxes recorded on click; rows bound later read the emptied map.
        for (CheckBox checkbox : selectedBoxes) {
            checkbox.setChecked(false);
        }

        selectedBoxes.clear();
    }

    /**
     * Returns the live map. moveTrack replaces it, so a reference held from before a move no
     * longer tracks the selection.
     */
    public TreeMap<Integer, Track> getSelectedTracks() {
        return selectedTracks;
    }

    public void setSelectionListener(PlaylistEditCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * Builds a PlaylistParams with the requested filters.
     *
     * @return - The default PlaylistParams
     */
    private PlaylistParams buildRequestParams() {
        PlaylistParams params = new PlaylistParams(playlistId);

        // Asks for a limit of 200 tracks, starting at the number already loaded.
        params.setLimit(200);
        params.setOffset(loadedCount);

        // Enables all three streamability filters, in line with getView, which lists tracks that
        // are not streamable in faded form.
        params.addFilter(StreamableStatus.STREAMABLE, true);
        params.addFilter(StreamableStatus.NEVER_STREAMABLE, true);
        params.addFilter(StreamableStatus.FUTURE_STREAMABLE, true);

        return params;
    }

    /**
     * Update the position of each selected track and perform a move in the list
     *
     * @param srcIndex source position before the move
     * @param destIndex dest position after the move
     */
    public void moveTrack(int srcIndex, int destIndex) {

        // Removes the moved entry first, then shifts the entries between source and destination.
        // For example, a move from 5 to 2 shifts selections at 2 to 4 up to 3 to 5. An equal
        // source and destination leaves the other selections where they are.
        Track track = selectedTracks.remove(srcIndex);
        TreeMap<Integer, Track> newMap = new TreeMap<Integer, Track>();

        if (srcIndex > destIndex) {
            for (Map.Entry<Integer, Track> entry : selectedTracks.entrySet()) {
                Integer pos = entry.getKey();
                Track t = entry.getValue();
                if (pos >= destIndex && pos < srcIndex) {
                    newMap.put(pos + 1, t);
                } else {
                    newMap.put(pos, t);
                }
            }
        } else {
            // Moving down, from 2 to 5 for example, shifts selections at 3 to 5 down to 2 to 4.
            for (Map.Entry<Integer, Track> entry : selectedTracks.entrySet()) {
                Integer pos = entry.getKey();
                Track t = entry.getValue();
                if (pos <= destIndex && pos > srcIndex) {
                    newMap.put(pos - 1, t);
                } else {
                    newMap.put(pos, t);
                }
            }
        }

        selectedTracks = newMap;
        // The moved track is put back at its destination only if it was selected.
        if (track != null) {
            selectedTracks.put(destIndex, track);
        }
        // Rebinding refreshes the checkboxes and gives rows listeners with their new positions.
        this.notifyDataSetChanged();
    }

    public void onTrackSelected(Track track) {

        // Ignore
    }

    /**
     * A dragged track leaves the position it is at, or is put at the position it is dropped on.
     */
    public void refreshTrack(Track track, int position) {
        // Compares by identity: the track leaves only if this exact object is at the position.
        // Otherwise it is inserted there, which requires the position to be at most the list size.
        if (position < tracks.size() && tracks.get(position) == track) {
            tracks.remove(position);
        } else {
            tracks.add(position, track);
        }
    }

    public void removeTrack(Track track, int position) {

        // The position must be within the list; the track is removed only when the same object is
        // at that position.
        Track track2 = tracks.get(position);

        if (track2 == track) {
            tracks.remove(position);
        }
    }
}
