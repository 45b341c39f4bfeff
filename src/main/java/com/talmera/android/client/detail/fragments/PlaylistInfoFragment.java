/*
 * Shows a playlist's details: title with an explicit marker, track count and duration, subscriber
 * count, creator, description, a featured-artist grid and a subscriber grid. Artists are fetched
 * page by page through one shared ArtistsRequestCallback, and followers through a
 * UsersDataCallback. Both write into this fragment's package-private fields (artists, subscribers,
 * singleUserId) and then call showArtists or showSubscribers. The click listeners read the same
 * fields and route navigation through the host activity, either the main activity or the full
 * player. The root view is built once and reused.
 */
package com.talmera.android.client.detail.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.profile.favourites.ArtistGridAdapter;
import com.talmera.android.client.profile.favourites.FavouriteUsersAdapter;
import com.talmera.androidsdk.ImageType;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistResponse;
import com.talmera.androidsdk.model.DaisyBase;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;

import java.util.ArrayList;
import java.util.List;

public class PlaylistInfoFragment extends TrackGroupFragment {
    protected TextView subscriberCountView;
    /**
     * True when the playlist's user ref is of type USER, in which case the description is shown as
     * plain text instead of being parsed as HTML. Stays false when there is no user ref.
     */
    private boolean isUserRef;
    /**
     * Inflated once and kept, so later onCreateView calls return the same, already bound view.
     */
    private View rootView;
    final String tag = PlaylistInfoFragment.class.getSimpleName();
    protected TextView descriptionView;
	private final boolean loadingMore = false;

	private TextView moreSubscribersButton;
    
	/**
	 * These package-private fields are shared with ArtistsRequestCallback and the click listeners,
	 * which read and write them directly.
	 */
	LinearLayout featuredArtistsSection;
	GridView artistGrid;
	/**
	 * Null until a first artists page with at least one artist arrives. Later pages are appended
	 * to this list in place.
	 */
	List<Artist> artists;
	TextView moreArtistsButton;
	/**
	 * One listener serves every artists page request made through loadArtists.
	 */
	private RetryingRequestListener<ArtistResponse> artistsCallback = new ArtistsRequestCallback(this);

	private GridView subscriberGrid;
	/**
	 * Declared as an ArrayList because listeners put it into bundles with putParcelableArrayList.
	 * It is filled by UsersDataCallback.
	 */
	ArrayList<UserData> subscribers;
	/**
	 * Set only when the reported follower total is exactly 1, so that SubscriberClickListener can
	 * jump straight to that profile.
	 */
	String singleUserId;

	AdapterView.OnItemClickListener artistItemClickListener = new ArtistItemClickListener(this);
	AdapterView.OnItemClickListener userItemClickListener = new UserItemClickListener(this);
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

		AppLog.log(false, tag, "onCreateView");

		// On a reused view nothing in the else branch runs again, so there is no rebinding and no
		// new fetch.
		if (this.rootView != null) {
	        // the view is reused, so detach it from its previous parent first
	        Utils.removeFromParent(rootView);
		}else{

			this.rootView = inflater.inflate(R.layout.fragment_playlist_info, container, false);

			// trackGroup comes from TrackGroupFragment and must be a Playlist here, or the cast
			// throws.
			final Playlist playlist = (Playlist)trackGroup ;

			titleView = (TextView) rootView.findViewById(R.id.music_object_name);
	        titleView.setText(playlist.getTitle());
			Drawable explicitIcon = null;
			if (playlist.isParentalAdvisory()){
				explicitIcon = getResources().getDrawable(R.drawable.u_explicit);
			}

			// A null drawable clears the end icon, so non-explicit playlists show no marker.
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, explicitIcon, null);

			subtitleView = (TextView) rootView.findViewById(R.id.music_object_full_details);
	        subtitleView.setText(String.format(getString(R.string.playlist_container_track_details), playlist.getTotalTracks(), playlist.getFormattedDuration()));

			subscriberCountView = (TextView) rootView.findViewById(R.id.music_object_subscriber_count);
			// Creating this listener also starts a follower fetch through loadSubscribers.
			subscriberCountView.setOnClickListener(new SubscriberClickListener(this, playlist.getId(), playlist.getTotalSubscribers()));
				showSubscriberCount(playlist.getTotalSubscribers());

	        RefsMetaDataDetails user = playlist.getRefs().getUser();
	        imageView = (ImageView)rootView.findViewById(R.id.music_object_artist_icon);

	        if(user != null) {
				// trackGroupId is replaced with the user ref's id, which is then used to build the
				// cover image URL.
				trackGroupId = user.getId();

				//set the image
	        	DaisyBase.DaisyBaseType type = user.getRefType();

	        	switch (type){
	        	case USER:
	        		isUserRef = true;
				break;
	        	default:
	        		isUserRef = false;
				break;
	        	}

	        	String urlForIntent = DaisyObjectWithId.getImageUrlForIntent(type, trackGroupId, ImageType.COVER.name());
	        	loadImage(imageView, urlForIntent, ImageSize.SMALL);

	        }

	        LinearLayout metaArtist = (LinearLayout)rootView.findViewById(R.id.music_object_artist_wrapper);
	        metaArtist.setOnClickListener(new PlaylistCreatorClickListener(this,playlist));

	        TextView authorView = (TextView) rootView.findViewById(R.id.music_object_by);
			// The "by" line is filled only when author and user differ. Otherwise it keeps the
			// layout's text.
			if (!playlist.getAuthorId().equals(playlist.getUserId())) {
				String author = " " + playlist.getAuthorName();
				authorView.setText(getString(R.string.by) + author);
			}

	        durationView =  (TextView) rootView.findViewById(R.id.music_object_artist);
	        durationView.setText(playlist.getArtistDisplayName());

            descriptionView = (TextView) rootView.findViewById(R.id.container_info_description);
	        if (isUserRef) {
                descriptionView.setText(playlist.getDescription());
            } else {
                descriptionView.setText(Html.fromHtml(playlist.getDescription()));
            }

	        if(playlist.getDescription().isEmpty()){
	        	LinearLayout descriptionSelection = (LinearLayout)rootView.findViewById(R.id.container_description_section);
	        	// INVISIBLE hides the section but keeps its space in the layout.
	        	descriptionSelection.setVisibility(View.INVISIBLE);
	        }
			
			// These views are looked up before the fetches below start, because the callbacks
			// write to them.
			featuredArtistsSection = (LinearLayout)rootView.findViewById(R.id.ll_featured_artists);
			artistGrid = (GridView)rootView.findViewById(R.id.gv_artist_grid);
			subscriberGrid = (GridView)rootView.findViewById(R.id.gv_subscribers_grid);
		   	moreArtistsButton = (TextView)rootView.findViewById(R.id.tv_btn_more);
			moreSubscribersButton = (TextView)rootView.findViewById(R.id.subscribers_btn_more);
	        loadFirstArtistPage();
			loadSubscribers(playlist.getId(), playlist.getTotalSubscribers());
		}

        return rootView;
    }

	@Override
	public String getSubtitle() {
		return getResources().getString(R.string.fragment_title_playlist_info);
	}



	/**
	 * Routes a bundle to the host activity. The main activity shows fragmentType as a detail page.
	 * The full player receives the subscribers bundle, with showBaseProfile telling it whether a
	 * single profile is meant, and ignores fragmentType. Other hosts do nothing.
	 */
	void navigateTo(final Class fragmentType, final Bundle bundle, boolean showBaseProfile){
		Activity activity = getActivity();
		if(activity instanceof MainBeatsActivity){
			((MainBeatsActivity)activity).showDetailFragment(fragmentType, bundle);
		}else if (activity instanceof FullPlayerActivity){
			((FullPlayerActivity)activity).returnSubscribers(bundle, showBaseProfile);
		}
	}

	final void loadSubscribers(String pid, final int total){

		// Results arrive in a new UsersDataCallback that starts from the given total.
		ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class).fetchPlaylistFollowers(new PlaylistParams(pid), new UsersDataCallback(this, total)).bindTo(lifecycleHelper);

	}

	void showSubscribers(List<UserData> subscribers){

		if (subscribers!= null) {
			FavouriteUsersAdapter adapter = new FavouriteUsersAdapter(
					getActivity(),
					R.layout.fragment_playlist_info,
					R.id.artist_long_bio,
					subscribers
			);
			subscriberGrid.setAdapter(adapter);
			subscriberGrid.setOnItemClickListener(userItemClickListener);

			// The more button appears only when the list exceeds what the adapter shows. It is
			// never hidden again here.
			if (subscribers.size() > adapter.getMaxCount()) {
					Playlist playlist = (Playlist) trackGroup;
					moreSubscribersButton.setVisibility(View.VISIBLE);
					moreSubscribersButton.setOnClickListener(new SubscribersMoreClickListener(this, playlist.getId(), playlist.getTotalSubscribers()));
			}
		}
	}
	
	void showSubscriberCount(int count){
		if(subscriberCountView != null){
			subscriberCountView.setText(String.format(getString(R.string.playlist_subscriber_count), count));
		}
	}

	/**
	 * Rebuilds the grid adapter from the current list. It is called for the first page and again
	 * on each resume, so appended pages show up after returning to the fragment.
	 */
	final void showArtists() {
		if( artists != null){
			ArtistGridAdapter adapter = new ArtistGridAdapter(
					getActivity(),
					R.layout.fragment_playlist_info,
					R.id.artist_long_bio,
					artists
			);
			artistGrid.setAdapter(adapter);
			artistGrid.setOnItemClickListener(artistItemClickListener);
			if(artists.size() > adapter.getMaxCount()){
				moreArtistsButton.setVisibility(View.VISIBLE);
				moreArtistsButton.setOnClickListener(new ArtistsMoreClickListener(this, artists));
			}
		}
	}

	private void loadFirstArtistPage() {
		loadArtists(0);
	}

	/**
	 * offset is the number of artists already loaded, which is 0 for the first page.
	 */
	final void loadArtists(int offset){
		Playlist playlist = (Playlist)trackGroup ;
		PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
		PlaylistParams playlistParams = new PlaylistParams(playlist.getId());
		playlistParams.setOffset(offset);
		playlistApi.fetchPlaylistArtists(playlistParams, artistsCallback).bindTo(lifecycleHelper);
	}

	@Override
	public void onResume() {
		super.onResume();
		hideChrome();
		setActivityTitle(getString(R.string.playlist_info));
		// Rebinds the artist grid with whatever has loaded so far. Does nothing while artists is
		// null.
		showArtists();
	}
}
