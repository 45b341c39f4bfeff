/*
 * Builds one full-size featured page per recommendation for a pager container. instantiateItem
 * creates a fresh DiscoverFeaturedView, binds it through bindItem, adds it to the container and
 * returns the view itself as the page key, which isViewFromObject and destroyItem rely on.
 * bindItem fills each page by music type much like the list adapter does. It also sets tags on the
 * page view and hands album and playlist ids to the player through setReferenceTrackIds. Since
 * pages are never reused, a field left unset for an item keeps the new view's initial state.
 */
package com.talmera.android.client.home.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.home.model.HomeImageLoader;
import com.talmera.android.client.home.views.DiscoverFeaturedView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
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

public class FeaturedPagerAdapter extends PagerAdapter {

    private static final String TAG = FeaturedPagerAdapter.class.getCanonicalName();

    /**
     * Indexed by position in instantiateItem; getCount reports its size.
     */
    private List<Recommendation> recommendations;
    private HomeImageLoader clickHandler;
    /**
     * Serves as the context for new page views and supplies the localized playlist label.
     */
    private MainBeatsActivity activity;
    /**
     * Music objects whose page shows the verified badge, matched with contains.
     */
    private Collection<DaisyObjectWithId> verifiedObjects;

    public FeaturedPagerAdapter(MainBeatsActivity activity, List<Recommendation> recommendations,
                                Collection<DaisyObjectWithId> verifiedObjects, HomeImageLoader clickHandler) {
        this.activity = activity;
        this.recommendations = recommendations;
        this.verifiedObjects = verifiedObjects;
        this.clickHandler = clickHandler;
    }

    @Override
    public int getCount() {
        return recommendations.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new view is built for every page and nothing is recycled, so no field needs clearing
        // from an earlier item.
        DiscoverFeaturedView discoverFeaturedView = new DiscoverFeaturedView(activity);

        final Recommendation recommendation = recommendations.get(position);
        bindItem(discoverFeaturedView, recommendation);

        // Pages fill the container in both directions, unlike the list adapter's fixed square
        // cells.
        container.addView(discoverFeaturedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return discoverFeaturedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the same view instantiateItem added, so removing it detaches that page.
        container.removeView((DiscoverFeaturedView) object);
    }

    private void bindItem(DiscoverFeaturedView discoverFeaturedView, final Recommendation recommendation) {

        BeatsPlayerView beatsPlayerView = discoverFeaturedView.getBeatsPlayerView();

        DaisyObjectWithId musicObject = recommendation.getMusicObject();
        if (musicObject != null) {

            String id;
            FrameLayout userInfo = discoverFeaturedView.getUserInfo();

            switch (musicObject.getType()) {
                case TRACK:
                    Track track = (Track) musicObject;
                    // The page view's tag holds the album id for a track and the Playlist object
                    // for a playlist; album pages set no tag.
                    discoverFeaturedView.setTag(track.getAlbumId());
                    discoverFeaturedView.getMediaTitle().setText(track.getTitle());
                    discoverFeaturedView.setOnClickListener(
                            clickHandler.createNavigationListener(DaisyBaseType.TRACK, track.getId()));
                    discoverFeaturedView.getUserName().setText(track.getArtistDisplayName());
                    discoverFeaturedView.getMediaTypeBy().setText(R.string.homescreen_song_by);
                    clickHandler.loadProfileImage(DaisyObjectWithId.getImageUrl("tracks", track.getId(), "discovery"),
                            discoverFeaturedView.getBackgroundImage());
                    clickHandler.loadImage(track.getId(), Track.getImageUrl(track.getId()), discoverFeaturedView.getMediaArt());
                    ArrayList<RefsMetaDataDetails> artists = track.getArtistRef();
                    // With no artist refs, userInfo keeps the fresh view's initial tag and
                    // listener.
                    if (artists != null && artists.size() > 0) {
                        id = artists.get(0).getId();
                        clickHandler.loadEntityImage(DaisyBaseType.ARTIST, id, discoverFeaturedView.getUserProfileImage());
                        userInfo.setTag(id);
                        userInfo.setOnClickListener(clickHandler.createNavigationListener(DaisyBaseType.ARTIST, id));
                    }
                    // Tracks give both ids to the player, while album and playlist pages below
                    // pass only the collection id through setReferenceTrackIds.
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
                    // The artist id sets the tag and profile image whatever the refs hold; only
                    // the click listener requires a non-empty artist ref list.
                    id = album.getArtistId();
                    userInfo.setTag(id);
                    clickHandler.loadEntityImage(DaisyBaseType.ARTIST, id,
                            discoverFeaturedView.getUserProfileImage());
                    beatsPlayerView.setReferenceTrackIds(album.getId());
                    beatsPlayerView.getPlayButton().setTag(album);
                    if (album.getRefs() != null && album.getRefs().getArtists() != null && album.getRefs().getArtists().size() > 0){
                        userInfo.setOnClickListener(clickHandler.createNavigationListener(DaisyBaseType.ARTIST, id));
                    }
                    break;

                case PLAYLIST:
                    Playlist playlist = (Playlist) musicObject;
                    discoverFeaturedView.setTag(playlist);

                    discoverFeaturedView.setOnClickListener(
                            clickHandler.createNavigationListener(DaisyBaseType.PLAYLIST, playlist.getId()));
                    discoverFeaturedView.getMediaTitle().setText(playlist.getTitle());
                    userInfo.setTag(playlist.getUserId());
                    discoverFeaturedView.getUserName().setText(playlist.getUserDisplayName());
                    // When someone else authored the playlist, append their first name and last initial
                    String authorSuffix = "";
                    if (!playlist.getAuthorId().equals(playlist.getUserId())){
                        // For an author named "Alex Kim Lee" this yields the suffix " Alex K.";
                        // words after the second are ignored, and a single word gives " Alex ".
                        String []str = playlist.getAuthorName().split("\\s+");
                        String lastName = "";
                        if (str.length > 1){
                            lastName =  str[1].charAt(0)+".";
                        }
                        authorSuffix = " "+str[0]+" "+lastName;
                    }
                    discoverFeaturedView.getMediaTypeBy().setText(activity.getString(R.string.homescreen_playlist_by)+authorSuffix);
                    clickHandler.loadProfileImage(DaisyObjectWithId.getImageUrl("playlists", playlist.getId(), "discovery"),
                            discoverFeaturedView.getBackgroundImage());
                    clickHandler.loadImage(playlist.getId(), Playlist.getImageUrl(playlist.getId()), discoverFeaturedView.getMediaArt());
                    // The user ref's type, not a fixed ARTIST type, picks both the profile image
                    // source and the navigation target.
                    clickHandler.loadEntityImage(playlist.getRefs().getUser().getRefType(), playlist.getUserId(),
                            discoverFeaturedView.getUserProfileImage());
                    beatsPlayerView.setReferenceTrackIds(playlist.getId());
                    beatsPlayerView.getPlayButton().setTag(playlist);
                    userInfo.setOnClickListener(clickHandler.createNavigationListener(playlist.getRefs().getUser().getRefType(), playlist.getRefs().getUser().getId()));
                    break;

            }

            // Set once after the switch for whichever type was bound; an unmatched type still gets
            // this listener.
            beatsPlayerView.getPlayButton().setOnClickListener(clickHandler.createPlayListener(musicObject));

            // Looked up by id because the badge may be absent from the layout; its visibility
            // follows contains on the verified collection.
            View authorProfileImageVerified = discoverFeaturedView.findViewById(R.id.author_profile_image_verified);
            if (authorProfileImageVerified != null){
                authorProfileImageVerified.setVisibility(verifiedObjects.contains(recommendation.getMusicObject()) ? View.VISIBLE: View.GONE);
            }

        }
    }
}
