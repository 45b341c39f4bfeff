/*
 * Binds featured recommendations into square cells of a list-style view and recycles
 * DiscoverFeaturedView instances between positions. getView reuses or creates a cell, sizes it to
 * itemSize on both axes, and hands it to bindItem. bindItem switches on the music object's type
 * (track, album or playlist) to fill titles, byline, images, player ids and click listeners
 * through the shared HomeImageLoader. Because cells are recycled, each bound field is overwritten
 * for every item, which is why some branches reset a listener or tag to null. The verified
 * collection decides whether the badge shows.
 */
package com.talmera.android.client.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.home.model.HomeImageLoader;
import com.talmera.android.client.home.views.DiscoverFeaturedView;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyBase.DaisyBaseType;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Recommendation;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeaturedAdapter extends ArrayAdapter<Recommendation> {

    private static final String TAG = FeaturedAdapter.class.getCanonicalName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * Same list passed to the superclass; getCount and getView index it directly rather than going
     * through ArrayAdapter's getItem.
     */
    private List<Recommendation> recommendations;
    /**
     * Supplies image loading and the navigation and play click listeners for every bound cell.
     */
    private HomeImageLoader clickHandler;
    /**
     * Music objects whose cells show the verified badge, checked with contains each time a cell is
     * bound.
     */
    private Collection<DaisyObjectWithId> verifiedObjects;

    /**
     * Width and height in pixels for each cell; it stays 0 until setItemSize is called and is
     * reapplied on every getView.
     */
    private int itemSize;

    public FeaturedAdapter(Context context, List<Recommendation> recommendations,
                           Collection<DaisyObjectWithId> verifiedObjects, HomeImageLoader clickHandler) {
        // The layout and text-view ids given here are not used for inflation, since getView is
        // overridden and builds its own DiscoverFeaturedView.
        super(context, R.layout.view_discover_featured, android.R.layout.simple_list_item_1, recommendations);

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        this.recommendations = recommendations;
        this.verifiedObjects = verifiedObjects;

        this.clickHandler = clickHandler;
    }

    @Override
    public int getCount() {
        return recommendations.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiscoverFeaturedView discoverFeaturedView;

        // A new cell stores itself as its own tag, so a recycled convertView yields the same
        // DiscoverFeaturedView through getTag.
        if (convertView == null) {
            discoverFeaturedView = new DiscoverFeaturedView(getContext());
            discoverFeaturedView.setTag(discoverFeaturedView);
            convertView = (View) discoverFeaturedView;
        } else {
            discoverFeaturedView = (DiscoverFeaturedView) convertView.getTag();
        }

        final Recommendation recommendation = recommendations.get(position);

        // Layout params are set on each call so every cell, new or recycled, is square at the
        // current itemSize; for example 240 gives a 240 by 240 cell.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        bindItem(discoverFeaturedView, recommendation);

        return convertView;
    }

    private void bindItem(DiscoverFeaturedView discoverFeaturedView, final Recommendation recommendation) {

        BeatsPlayerView beatsPlayerView = discoverFeaturedView.getBeatsPlayerView();

        DaisyObjectWithId musicObject = recommendation.getMusicObject();
        // A recommendation with no music object is not bound at all, so neither the play listener
        // nor the badge is touched.
        if (musicObject != null) {

            String id;
            FrameLayout userInfo = discoverFeaturedView.getUserInfo();

            // A type other than TRACK, ALBUM or PLAYLIST matches no case, so only the play
            // listener and verified badge below are updated.
            switch (musicObject.getType()) {
                case TRACK:
                    Track track = (Track) musicObject;
                    discoverFeaturedView.getMediaTitle().setText(track.getTitle());
                    discoverFeaturedView.setOnClickListener(
                            clickHandler.createNavigationListener(DaisyBaseType.TRACK, track.getId()));
                    discoverFeaturedView.getUserName().setText(track.getArtistDisplayName());
                    discoverFeaturedView.getMediaTypeBy().setText(R.string.homescreen_song_by);
                    clickHandler.loadProfileImage(DaisyObjectWithId.getImageUrl("tracks", track.getId(), "discovery"),
                            discoverFeaturedView.getBackgroundImage());
                    clickHandler.loadImage(track.getId(), Track.getImageUrl(track.getId()), discoverFeaturedView.getMediaArt());
                    ArrayList<RefsMetaDataDetails> artists = track.getArtistRef();
                    // A track with no artist refs clears userInfo's tag and listener, so a
                    // recycled cell does not keep the values from the item it showed last.
                    if (artists != null && artists.size() > 0) {
                        id = artists.get(0).getId();
                        clickHandler.loadEntityImage(DaisyBaseType.ARTIST, id, discoverFeaturedView.getUserProfileImage());
                        userInfo.setTag(id);
                        userInfo.setOnClickListener(clickHandler.createNavigationListener(DaisyBaseType.ARTIST,
                                id));
                    } else {
                        userInfo.setTag(null);
                        userInfo.setOnClickListener(null);
                    }
                    // Track cells pass both the track id and its album id to the player view;
                    // album and playlist cells below pass null for the track.
                    beatsPlayerView.setTrackIds(track.getId(), track.getAlbumId());
                    beatsPlayerView.getPlayButton().setTag(track);
                    break;

                case ALBUM:
                    Album album = (Album) musicObject;
                    discoverFeaturedView.setOnClickListener(
                            clickHandler.createNavigationListener(DaisyBaseType.ALBUM, album.getId()));
                    discoverFeaturedView.getMediaTitle().setText(album.getTitle());
                    discoverFeaturedView.getUserName().setText(album.getArtistDisplayName());
                    discoverFeaturedView.getMediaTypeBy().setText(R.string.homescreen_album_by);
                    clickHandler.loadProfileImage(DaisyObjectWithId.getImageUrl("albums", album.getId(), "discovery"),
                            discoverFeaturedView.getBackgroundImage());
                    clickHandler.loadImage(album.getId(), Album.getImageUrl(album.getId()), discoverFeaturedView.getMediaArt());
                    // The album's artist id sets the tag and profile image even when no artist
                    // refs exist; only the click listener depends on the refs check below.
                    id = album.getArtistId();
                    userInfo.setTag(id);
                    clickHandler.loadEntityImage(DaisyBaseType.ARTIST, id,
                            discoverFeaturedView.getUserProfileImage());
                    beatsPlayerView.setTrackIds(null, album.getId());
                    beatsPlayerView.getPlayButton().setTag(album);
                    if (album.getRefs() != null && album.getRefs().getArtists() != null && album.getRefs().getArtists().size() > 0){
                        userInfo.setOnClickListener(clickHandler.createNavigationListener(DaisyBaseType.ARTIST,
                                id));
                    } else {
                        userInfo.setOnClickListener(null);
                    }
                    break;

                case PLAYLIST:
                    Playlist playlist = (Playlist) musicObject;

                    discoverFeaturedView.setOnClickListener(
                            clickHandler.createNavigationListener(DaisyBaseType.PLAYLIST, playlist.getId()));

                    discoverFeaturedView.getMediaTitle().setText(playlist.getTitle());
                    userInfo.setTag(playlist.getUserId());
                    discoverFeaturedView.getUserName().setText(playlist.getUserDisplayName());
                    // When someone else authored the playlist, append their first name and last initial
                    String authorSuffix = "";
                    if (!playlist.getAuthorId().equals(playlist.getUserId())){
                        // Splitting on runs of whitespace, an author name "Alex Kim Lee" gives
                        // [Alex, Kim, Lee] and a suffix of " Alex K."; only the first two words
                        // are read, and a one-word name "Alex" gives " Alex ".
                        String []str = playlist.getAuthorName().split("\\s+");
                        String lastName = "";
                        if (str.length > 1){
                            lastName =  str[1].charAt(0)+".";
                        }
                        authorSuffix = " "+str[0]+" "+lastName;
                    }
                    // The localized playlist label comes first, then the suffix, which stays empty
                    // when the author id equals the user id.
                    discoverFeaturedView.getMediaTypeBy().setText(context.getString(R.string.homescreen_playlist_by)+authorSuffix);
                    clickHandler.loadProfileImage(DaisyObjectWithId.getImageUrl("playlists", playlist.getId(), "discovery"),
                            discoverFeaturedView.getBackgroundImage());
                    clickHandler.loadImage(playlist.getId(), Playlist.getImageUrl(playlist.getId()), discoverFeaturedView.getMediaArt());
                    // The profile image and the userInfo click both use the user ref's own type
                    // rather than a fixed ARTIST type.
                    clickHandler.loadEntityImage(playlist.getRefs().getUser().getRefType(), playlist.getUserId(),
                            discoverFeaturedView.getUserProfileImage());
                    beatsPlayerView.setTrackIds(null, playlist.getId());
                    beatsPlayerView.getPlayButton().setTag(playlist);
                    userInfo.setOnClickListener(clickHandler.createNavigationListener(playlist.getRefs().getUser().getRefType(), playlist.getRefs().getUser().getId()));
                    break;

            }

            // Set after the switch, so each bound type gets a play listener built from the music
            // object itself.
            beatsPlayerView.getPlayButton().setOnClickListener(
                    clickHandler.createPlayListener(musicObject));

            // The badge view is looked up by id and may be absent from the layout, hence the null
            // check.
            View authorProfileImageVerified = discoverFeaturedView.findViewById(R.id.author_profile_image_verified);
            if (authorProfileImageVerified != null){
                authorProfileImageVerified.setVisibility(verifiedObjects.contains(recommendation.getMusicObject()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Takes effect the next time getView runs for a cell; already-bound cells keep their old size
     * until they are rebound.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }
}
