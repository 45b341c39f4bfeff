/*
 * Track list page for the artist. Unlike the album pages, it shows a shuffle header row and loads
 * with fetchArtistTracks without a format filter. A tapped row opens that track's album. Results
 * come back through TracksCallback.
 */
package com.talmera.android.client.profile.discography2;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.mymusic.views.SongSummaryRow;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.discography.DiscographySongsAdapter;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;

import java.util.ArrayList;

/**
 * Fragment for list of Tracks
 *
 */
public class TracksFragment extends DiscographyListFragment<Track> {

    static final String TAG = TracksFragment.class.getCanonicalName();

    /**
     * Created once and reused, so the header and its listener survive when setupListView runs
     * again.
     */
    private SongSummaryRow placeholderView;
    private final boolean pending = false;

    public TracksFragment(){
        super();
    }

    @Override
    protected View createHeaderView() {
        if (placeholderView == null) {
            placeholderView = new SongSummaryRow(getActivity().getApplicationContext());
            placeholderView.setOnClickListener(new ShuffleClickListener(this));
        }
        return placeholderView;

    }

    @Override
    protected void onItemSelected(int position) {
        // position is shifted by one for the header row
        final Track track = adapter.getItem(position - 1);
        // Only the album's id, title and type are known from the track, so an album shell is sent
        // and flagged with TRACK_GROUP_SHELL, together with the track id.
        final Album hackAlbum = new Album();
        hackAlbum.setId(track.getAlbumId());
        hackAlbum.setTitle(track.getAlbumName());
        hackAlbum.setType(DaisyTypeWithId.ALBUM);
        final Bundle extras = new Bundle();
        extras.putParcelable(ExtraKey.TRACK_GROUP.toString(), hackAlbum);
        extras.putBoolean(ExtraKey.TRACK_GROUP_SHELL.toString(), true);
        extras.putString(ExtraKey.TRACK_ID.toString(), track.getId());
        ((MainBeatsActivity) getActivity()).showDetailFragment(AlbumFragment.class, extras);
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.tracks_failed_to_load);
    }

    @Override
    protected BaseAlbumAdapter createAdapter(){
        // ShuffleClickListener casts the list adapter to this type, so the two must stay in step.
        return new DiscographySongsAdapter(getActivity(), getArtistId(), new ArrayList<Track>(),lifecycleHelper);
    }

    @Override
    protected RequestExecutable buildRequest(ArtistApi api, String artistId, String cacheKey) {
        // No format name is sent; totalItems and the sort name are sent as they are for albums.
        return api.fetchArtistTracks(new TracksCallback(this), artistId, cacheKey, totalItems, getSortOptionName()).execute(lifecycleHelper);
    }
}
