/*
 * Adapts a list of HomePageListItemData rows into home-screen rows, each with two album slots and
 * one playlist module. getView inflates or reuses a row, caches its subviews in a ViewHolder, and
 * bindItem fills the albums and the playlist, starting image loads and, for playlists without a
 * description, an artist request whose FeaturedArtistsCallback writes the description back into
 * the playlist. Click listeners keep this adapter and open detail fragments through its
 * MainBeatsActivity or start playback. Paging runs through the base PagedListAdapter:
 * requestMoreData asks the load listener for more, and onItemsLoaded appends results until
 * totalCount is reached.
 */
package com.talmera.android.client.home.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.adapters.PagedListAdapter;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.common.views.CircleCropTransformation;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.home.model.HomePageListItemData;
import com.talmera.android.client.home.views.HomescreenAlbumModuleView;
import com.talmera.android.client.home.views.HomescreenPlaylistModuleView;
import com.talmera.android.client.home.views.PlaylistCoverCollageView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.contexts.ContainerType;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.android.client.profile.detail.ProfileFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.DaisyBase.DaisyBaseType;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Playlist.ACCESSLEVEL;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("ViewConstructor")
public class HomeModuleAdapter extends PagedListAdapter
{
	/**
	 * Used by the image loaders and by the private-playlist listeners to show their toasts.
	 */
	final Context context;
	/**
	 * Same object as context, cast at construction; listeners in this package call
	 * showDetailFragment on it to open detail screens.
	 */
	final MainBeatsActivity activity;

    private final boolean compact;
    static final String TAG = HomeModuleAdapter.class.getCanonicalName();

    /**
     * The same list handed to the base class; onItemsLoaded appends to it while getCount and
     * getItemAt read it.
     */
    private List<HomePageListItemData> items;
    /**
     * Objects that get the verified badge, tested with contains against the playlist or album
     * being bound.
     */
    private Collection<DaisyObjectWithId> verifiedItems;
    private LayoutInflater inflater;
    /**
     * Height given to each newly inflated row background; zero until setItemHeight is called.
     */
    private int itemHeight;
	
	@Override
	public Object getItem(int position) {
		// Returns the row data itself, as getItemAt does, and throws for a position outside the
		// list.
		return getItemAt(position);
	}

    public HomeModuleAdapter(Context context, int layoutRes,
                             List<HomePageListItemData> data,
                             Collection<DaisyObjectWithId> verifiedItems,
                             DaisySpiceManager spiceManager)
    {
        super(context, layoutRes, data, spiceManager);

        compact = false;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = data;
        this.verifiedItems = verifiedItems;
        // The cast throws ClassCastException unless the context is a MainBeatsActivity, so
        // construction needs that activity as context.
        this.activity = (MainBeatsActivity)context;
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the base class returns null a new row is inflated and its ViewHolder stored as the
		// tag; otherwise the tag is read back as a ViewHolder, so any view the base returns must
		// carry one.
		View view = super.getView(position, convertView, parent);
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.view_homescreen_module, parent, false);
			initViewHolder(view, holder);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every call rebinds the whole row, because a reused view still shows the data of the
		// position it last displayed.
		bindItem(holder, view, position);

		return view;
	}

	private void bindItem(ViewHolder holder, View view, int position) {
		HomePageListItemData item = getItemAt(position);
		// A null entry leaves the row showing whatever it held before.
		if (item != null) {
			// initialize the album modules
			initAlbums(holder, item.albums, item.getIds());

			// initialize the playlist module
			initPlaylist(holder, item.playlist, position);
		}
	}

	private void initViewHolder(View view, ViewHolder holder) {
		holder.firstPlaylistView = (HomescreenPlaylistModuleView) view.findViewById(R.id.homescreen_module_playlist_layout1);
		// The second playlist layout is looked up only on large or landscape screens; elsewhere
		// the field stays null, which initPlaylist checks before hiding it.
		if (ViewUtils.isLargeOrLandscape()) {
			holder.secondPlaylistView = (HomescreenPlaylistModuleView) view.findViewById(R.id.homescreen_module_playlist_layout2);
		}
		holder.albumsLayout = (LinearLayout) view.findViewById(R.id.homescreen_module_albums_layout);
		holder.firstAlbumView = (HomescreenAlbumModuleView) view.findViewById(R.id.home_album_item1);
		holder.secondAlbumView = (HomescreenAlbumModuleView) view.findViewById(R.id.home_album_item2);
		holder.background = (LinearLayout) view.findViewById(R.id.item_background);
		// The height is applied only here, so rows inflated before setItemHeight keep the height
		// that was set when they were created.
		holder.background.setLayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
	}


    // <<<<<<<<<<<<<<<<<<<<<<<<< Playlist Block

    private void initPlaylist(ViewHolder holder, Playlist playlist, int position) {
        // Example: on a large screen row 3 is odd, so it shows the second layout and hides the
        // first; row 2, or any row on a small portrait screen, shows the first and hides the
        // second when it exists.
        AppLog.log(false, TAG, "initPlaylist");
        // on large or landscape screens, odd rows show the second playlist layout
        HomescreenPlaylistModuleView playlistView = holder.firstPlaylistView;
		if (ViewUtils.isLargeOrLandscape() && position % 2 != 0) {
			holder.secondPlaylistView.setVisibility(View.VISIBLE);
			holder.firstPlaylistView.setVisibility(View.GONE);
			playlistView = holder.secondPlaylistView;
		} else {
			holder.firstPlaylistView.setVisibility(View.VISIBLE);
			if (holder.secondPlaylistView != null) {
				holder.secondPlaylistView.setVisibility(View.GONE);
			}
		}

        // Title Label
        playlistView.getTitle().setText(playlist.getName());

        // Description or featured artists
        TextView featuredArtistsTextView = playlistView.getFeaturedArtists();
        // The row's playlist, so that FeaturedArtistsCallback fills in only a row still showing it.
        featuredArtistsTextView.setTag(playlist);
        // The text is cleared first so a recycled row does not show another playlist's line while
        // the request runs. Once the callback stores a description on the playlist, later binds
        // take the else branch and send no request.
        if (playlist.getDescription() == null || playlist.getDescription().isEmpty()) {
            // no description at present, load the featured artists now
            featuredArtistsTextView.setText("");
            loadFeaturedArtists(playlist, featuredArtistsTextView);
        } else {
            // don't load the featured artists, just set the description
            featuredArtistsTextView.setText(playlist.getDescription());
        }

        String authorId = playlist.getAuthorId();
        String userId = playlist.getUserId();
        String ownerId;
        // When the author is the playlist's own user the label is the by-string alone; otherwise a
        // space and the author name are appended to it.
        if (authorId.equals(userId)){
            ownerId = "";
        } else {
            ownerId = " " + playlist.getAuthorName();
        }

        ByAuthorModuleView authorModuleView = playlistView.getUserImageNameView();
        authorModuleView.getByTextView().setText(getContext().getResources().getString(R.string.homescreen_playlist_by) + ownerId);

        // The badge depends on whether this playlist object is in verifiedItems, so it relies on
        // how that collection and Playlist compare entries.
        boolean artistIsVerified = verifiedItems.contains(playlist);
        authorModuleView.findViewById(R.id.author_profile_image_verified).setVisibility(artistIsVerified? View.VISIBLE : View.GONE);

        String userName = playlist.getUserDisplayName();
        TextView userNameView = authorModuleView.getAuthorNameTextView();
        userNameView.setText(userName);

        BeatsPlayerView playerView = playlistView.getBeatsPlayerView();
        View coverOverlayView = playlistView.getCoverOverlayView();
        String playlistId = playlist.getId();

		// Single-cover layouts reset the image to the placeholder before loading so a recycled
		// view does not keep the old cover; other layouts get a collage fed with the playlist's
		// track ids.
		if ( ViewUtils.isLargeOrLandscape() ){
			ImageView coverImageView = playlistView.getCoverImage();
			if (coverImageView != null) {
				coverImageView.setImageResource(R.drawable.u_placeholder_container_m);
				loadPlaylistImage(playlistId, coverImageView);
			}
		} else {
			loadCoverImageTracks(playlist, playlistView.getCoverImageCollage());
		}

        // Only public playlists get playback wiring: the player view is reset and given the
        // playlist id, play starts or toggles it and the cover opens its detail screen. Other
        // access levels get listeners that only show a toast.
        if (playlist.getAccess() == ACCESSLEVEL.PUBLIC) {
            playerView.reset();
            playerView.setReferenceTrackIds(playlist.getId());
            playerView.getPlayButton().setOnClickListener(new PlayClickListener(this, ContainerType.PLAYLIST, playlistId));
            coverOverlayView.setOnClickListener(new TrackGroupClickListener(this, Playlist.class, playlist));
        } else {
            playerView.getPlayButton().setOnClickListener(new PrivatePlaylistPlayListener(this));
            coverOverlayView.setOnClickListener(new PrivatePlaylistOpenListener(this));
        }

        //Profile
        // Load the profile image of the playlist's user
        DaisyBaseType scope = playlist.getRefs().getUser().getRefType();
        // The user reference's type sets both the scope of the image URL and, through
        // classForType, the fragment opened when the author block is tapped.
        String authorsUserId = playlist.getRefs().getUser().getId();
        ImageView view = authorModuleView.getAuthorProfileImageView();
        loadOwnerImage(authorsUserId, scope, view, R.drawable.artist_profile_circle_empty_sm);
		authorModuleView.setOnClickListener(new TypedPageClickListener(this, authorsUserId, scope));
    }

    /**
     * GENRE maps to GenreFragment, CURATOR to CuratorFragment and every other type to
     * ProfileFragment; TypedPageClickListener calls this when an author block is tapped.
     */
    Class<? extends BaseUserProfileFragment<?,?>> classForType(DaisyBaseType type) {
        switch (type) {
            case GENRE:
                return GenreFragment.class;
            case CURATOR:
                return CuratorFragment.class;
            default:
                return ProfileFragment.class;
        }
    }

	private void loadCoverImageTracks(Playlist playlist, PlaylistCoverCollageView imageView){
		// Without refs, a track list or at least one track, the collage is not updated and keeps
		// its previous content.
		if( ( playlist.getRefs() != null ) && ( playlist.getRefs().getTracks() != null) && (playlist.getRefs().getTracks().size() > 0) ){
			List<RefsMetaDataDetails> tracks = playlist.getRefs().getTracks();
			ArrayList<String> trackIds = new ArrayList<>()	;
			for (RefsMetaDataDetails trackRef : tracks) {
				trackIds.add(trackRef.getId());
			}
			// If the layout has no collage view the ids are gathered but not set.
			if( imageView != null ){
				imageView.setTrackIds(trackIds);
			}
		}
	}

    // >>>>>>>>>>>>>>>>>>>>>>>>> Playlist Block


    // >>>>>>>>>>>>>>>>>>>>>>>>> Album Block

    private void initAlbums(ViewHolder holder, ArrayList<Album> albums, String[] suggestionReasons) {
        // Slot i is visible when there are more than i albums, otherwise INVISIBLE so it keeps its
        // space; one album shows the first slot and hides the second. The second loop indexes this
        // two-slot array, so albums must hold at most two entries.
        HomescreenAlbumModuleView[] albumViews = {holder.firstAlbumView, holder.secondAlbumView};
        for (int i = 0; i < albumViews.length; i++) {
            albumViews[i].setVisibility(i < albums.size() ? View.VISIBLE : View.INVISIBLE);
        }
        for (int i = 0; i < albums.size(); i++) {
            Album album = albums.get(i);
            String suggestionReason = "";
            // Reasons are matched to albums by index; a null array or one shorter than the album
            // list gives an empty string, so with two albums and one reason the second slot shows
            // none.
            if (suggestionReasons != null && i < suggestionReasons.length) {
                suggestionReason = suggestionReasons[i];
            }
            initHomescreenAlbumModule(albumViews[i], album, suggestionReason);
        }
    }

    private void initHomescreenAlbumModule(HomescreenAlbumModuleView albumLayout, Album album, String suggestionReason) {
        // A null album leaves the slot's previous content in place.
        if (album != null) {
            ImageView coverImageView = albumLayout.getAlbumCover();
            coverImageView.setImageResource(R.drawable.u_placeholder_container_m);
            String albumId = album.getId();

            loadAlbumImage(albumId, coverImageView);

            // Title Label
            albumLayout.getTitle().setText(album.getTitle());

            // Set Suggestion Reason
            albumLayout.getSurfacingReason().setText(suggestionReason);

            ByAuthorModuleView authorModuleView = albumLayout.getAuthorModule();
            // Only the first artist reference is shown and linked; albums without artist
            // references show the various-artists label and the empty circle placeholder.
            if (album.getRefs() != null && album.getRefs().getArtists() != null && album.getRefs().getArtists().size() > 0) {
                RefsMetaDataDetails artistRef = (RefsMetaDataDetails) album.getRefs().getArtists().get(0);
                albumLayout.getArtist().setText(artistRef.getDisplay());

                boolean artistIsVerified = verifiedItems.contains(album);
                authorModuleView.findViewById(R.id.author_profile_image_verified).setVisibility(artistIsVerified? View.VISIBLE : View.GONE);
                loadArtistImage(artistRef.getId(), albumLayout.getArtistImage(), R.drawable.artist_profile_circle_empty_sm);
                authorModuleView.setOnClickListener(new ArtistClickListener(this, artistRef));
            } else {
                albumLayout.getArtist().setText(R.string.various_artists);
                albumLayout.getArtistImage().setImageResource(R.drawable.artist_profile_circle_empty_sm);
                // Clearing the listener keeps a recycled slot from still opening the artist it
                // showed before.
                authorModuleView.setOnClickListener(null);
            }

            // Reset first, then given the album id as reference, the same order used for public
            // playlists.
            albumLayout.getBeatsPlayerView().reset();
            albumLayout.getBeatsPlayerView().setReferenceTrackIds(albumId);
            albumLayout.getBeatsPlayerView().getPlayButton().setOnClickListener(new PlayClickListener(this, ContainerType.ALBUM, albumId));
            albumLayout.setOnClickListener(new TrackGroupClickListener(this, Album.class, album));
        }
    }

    // >>>>>>>>>>>>>>>>>>>>> Utility
    public void loadPlaylistImage(String playlistId, ImageView playlistImageView) {
        // Requests the large size; any exception while building the URL or starting the load is
        // logged, and the view keeps what it showed, which in initPlaylist is the placeholder.
        try {
            String url = ImageLoaderHelper.buildSizedUrl(Playlist.getImageUrl(playlistId), ImageLoaderHelper.getLargeImageSize());
            ImageLoader.with(context).load(url).into(playlistImageView);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public void loadAlbumImage(String albumId, ImageView albumImageView) {

        try {
            // Medium size, with the placeholder shown while loading; if building the request
            // throws, the placeholder is set directly so the slot does not keep a recycled cover.
            String url = ImageLoaderHelper.buildSizedUrl(Album.getImageUrl(albumId), ImageSize.MEDIUM);

            ImageLoader.with(context)
                    .load(url)
                    .placeholder(R.drawable.u_placeholder_container_m)
                    .into(albumImageView);

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            albumImageView.setImageResource(R.drawable.u_placeholder_container_m);
        }
    }

    public void loadArtistImage(String artistId, ImageView artistImageView, int placeHolder) {
        try {
            // Small, circle-cropped image; any exception is ignored, leaving the view as it was.
            String url = ImageLoaderHelper.buildSizedUrl(Artist.getImageUrl(artistId), ImageSize.SMALL);

            ImageLoader.with(context).load(url)
                    .placeholder(placeHolder)
                    .transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_PROFILE_XS))
                    .into(artistImageView);

        } catch (Exception e) {
        }
    }
	
	public void loadOwnerImage( String authorsUserId, DaisyBaseType userScope, ImageView authorImageView, int placeHolder){
		// The URL is built from the reference type, the user id and the literal "default", then
		// loaded small and circle-cropped; exceptions are not caught here and reach the caller.
		String url = ImageLoaderHelper.buildSizedUrl(DaisyObjectWithId.getImageUrlForIntent(userScope, authorsUserId, "default"), ImageSize.SMALL);

		ImageLoader.with(context).load(url)
                .placeholder(placeHolder)
				.transform(new CircleCropTransformation(ProfileImageSize.CIRCLE_PROFILE_XS))
				.into(authorImageView);
	}


	@Override
	public int getCount() {
		// A null list counts as empty.
		return (items != null) ? items.size() : 0;
	}
	
	public HomePageListItemData getItemAt(int position) {
		// No bounds check; a position outside the list throws from List.get.
		return items.get(position);
	}

	public void loadFeaturedArtists(Playlist playlist, TextView descriptionTextView) {
		// The request runs on the inherited dataSource, and its result goes to a
		// FeaturedArtistsCallback for this playlist and view, which sets the text only if the
		// view's tag is still this playlist.
		PlaylistParams playlistParams = new PlaylistParams(playlist.getId());

		PlaylistApi playlistApi = ApiRegistryProvider.getInstance().get(PlaylistApi.class);

		Log.i(TAG, "fetchArtistsForPlaylist() and manager is started:" + dataSource.isStarted());
		playlistApi.fetchArtists(playlistParams, new FeaturedArtistsCallback(this, playlist, descriptionTextView)).execute(dataSource);
	}


	@Override
	public void onItemsLoaded(List data) {
        // A null page changes nothing. Example: with totalCount 20, pages of 12 and 8 bring the
        // list to 20, so appending is turned off.
        if (data != null) {
            items.addAll(data);
            if (items.size() >= totalCount) {
                setKeepOnAppending(false);
            }
        }
	}

    @Override
    protected void requestMoreData() {
        // Fetching the next page is left to the load listener's onLoadMore.
        loadListener.onLoadMore();
    }

    @Override
    protected List<HomePageListItemData> getItems() {
        return items;
    }

    /**
     * Affects only rows inflated after the call, since initViewHolder reads the height at
     * inflation.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }
}
